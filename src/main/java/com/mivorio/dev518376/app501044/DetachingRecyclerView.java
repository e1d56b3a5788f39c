/*
 * A RecyclerView that clears its adapter each time it is detached from the window; the three
 * constructors only forward to RecyclerView.
 */
package com.mivorio.dev518376.app501044;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true recycles the current item views before the adapter is set to null.
        swapAdapter(null, true);
    }
}
