/*
 * ViewPager that records the last page requested through setCurrentPage before moving to it.
 */
package com.mivorio.dev518376.app501044;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screen's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The page that setCurrentPage asked for, until a page is selected.
     */
    Integer pageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int page, boolean smoothScroll) {
        // Stored before setCurrentItem so the value is already in place when that call's
        // page-change callbacks run.
        pageState = page;
        setCurrentItem(page, smoothScroll);
    }
}
