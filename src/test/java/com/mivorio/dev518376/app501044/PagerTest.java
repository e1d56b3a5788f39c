/*
 * Drives the photo pager screen: opening at the position given in index_position, paging, the
 * options menu, the long-press dialog, Up to the gallery, and keeping the caption state across
 * recreation. The tests reach the screen's package-visible pagerAdapter and viewPager fields
 * directly and read each page's fragment view through the adapter.
 */
package com.mivorio.dev518376.app501044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {
    private static ActivityController<Gallery67320_Content> start(Intent intent) {
        // setup runs the full lifecycle, so the pager and its first pages exist before any check.
        return Robolectric.buildActivity(Gallery67320_Content.class, intent).setup();
    }

    private static View page(Gallery67320_Content screen, int position) {
        // A page's view exists only after the pager has created its fragment, so the tests move to
        // a position and idle before reading that page.
        return ((PhotoViewerFragment) screen.pagerAdapter.instantiateItem(screen.viewPager, position)).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesThroughThePhotosFromTheGivenOne() throws Exception {
        // Opening at 2 shows the extra is honoured rather than the screen defaulting to the first
        // photo.
        Gallery67320_Content screen = start(new Intent().putExtra("index_position", 2)).get();
        assertEquals(2, screen.viewPager.getCurrentItem());
        View page = page(screen, 2);
        assertEquals("Blue Triangle", text(page, R.id.title));
        assertEquals("A blue triangle on white.", text(page, R.id.caption));
        ImageView photo = page.findViewById(R.id.photo);
        // The photo loads asynchronously, so the test waits for its drawable.
        Screens.idleUntil(() -> photo.getDrawable() != null);

        screen.viewPager.setCurrentItem(1);
        // Idling lets the pager create page 1's fragment and view before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Green Square", text(page(screen, 1), R.id.title));

        Menu menu = shadowOf(screen).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        // The captions item is absent on this screen, leaving only wallpaper and share.
        assertNull(menu.findItem(R.id.captions));

        // A long press on the shown photo opens the wallpaper/share menu.
        page(screen, 1).findViewById(R.id.photo).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());

        // The home item goes through MivorioActivity's Up handling, which starts the parent screen
        // with CLEAR_TOP.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(Gallery67320.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Without the extra, the screen starts at position 0.
        assertEquals(0, start(new Intent()).get().viewPager.getCurrentItem());
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery67320_Content> controller = start(new Intent());
        // The caption starts hidden on first creation.
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption).getVisibility());
        // recreate saves and restores the instance state, as a configuration change would.
        controller.recreate();
        Gallery67320_Content screen = controller.get();
        // Page 2 is made after the recreation, from the caption state the screen restored.
        screen.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(screen, 2).findViewById(R.id.caption).getVisibility());
    }
}
