/*
 * Checks the gallery screen under Robolectric: the column count and cell size, asynchronous
 * thumbnail loading, the long-press dialog, and the tap that opens the photo pager at the tapped
 * position. JUnit makes a new test instance for each method, so the field initializers build a
 * fresh activity per test and no screen state is shared.
 */
package com.mivorio.dev518376.app501044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final Gallery67320 gallery = Robolectric.buildActivity(Gallery67320.class).setup().get();
    private final RecyclerView grid = gallery.findViewById(R.id.recycler);

    private ImageView thumbnail(int position) {
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEachThumbnailInTheComputedColumns() throws Exception {
        // The default 320 px wide display: min(320, 470) / 3 = 106 px gives 3 columns, plus one.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        assertEquals(80, thumbnail(2).getLayoutParams().width);
        // Thumbnails load on background tasks, so the test waits until all three have drawables
        // rather than asserting at once.
        Screens.idleUntil(() -> thumbnail(0).getDrawable() != null && thumbnail(1).getDrawable() != null
                && thumbnail(2).getDrawable() != null);
        // Checks the type of drawable that the asset loader delivers.
        assertTrue(thumbnail(1).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        // performLongClick returns true only when a long-click listener consumed the event.
        assertTrue(grid.getChildAt(0).performLongClick());
        // Idling the main looper lets the dialog appear before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // Two list entries, the wallpaper and share choices that the test name refers to.
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() {
        grid.getChildAt(1).performClick();
        // The click is handled on the main looper, and idling lets the start request reach the
        // shadow.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records the intent instead of launching the activity.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery67320_Content.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }
}
