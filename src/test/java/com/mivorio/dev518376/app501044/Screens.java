/*
 * Helpers that drive the app under Robolectric the way a user would. They wait on the main looper
 * until a condition holds, long-press a view and choose a context menu entry by its string
 * resource, and read a stream or a bundled asset fully into a byte array so that tests can compare
 * contents.
 */
package com.mivorio.dev518376.app501044;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user or the host would.
 */
final class Screens {
    /**
     * Runs the main looper until the condition holds, giving background loads time to finish.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms so that background threads can work, then idles the main looper
        // to run what they posted. The wait is capped at 200 rounds, about two seconds plus the
        // work done. If the condition already holds, the loop never runs.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more here, so a condition that is still false after the
        // last round fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Long-presses the view and picks the context menu item with the given title.
     */
    static void pickFromContextMenu(View view, int titleRes) {
        assertTrue(view.performLongClick());
        // Idling lets the long click's context menu dialog be created and shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // This assumes the newest dialog is the framework's context menu, an
        // android.app.AlertDialog whose list rows are MenuItems.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String title = RuntimeEnvironment.getApplication().getString(titleRes);
        for (int i = 0; i < list.getCount(); i++) {
            // The match is on the localized title text, so the first row with that title wins.
            if (title.equals(((MenuItem) list.getItemAtPosition(i)).getTitle().toString())) {
                // The row is passed by its index among the list's child views, which matches
                // position i for rows laid out from the top.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no context menu item " + title);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop reads until end of stream (-1) and appends only the n bytes actually read each
        // time.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here, so callers hand it over and must not reuse it.
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String path) throws IOException {
        // The path is relative to the assets root, for example Gallery67320/gallery_0/photo_1.jpg.
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }
}
