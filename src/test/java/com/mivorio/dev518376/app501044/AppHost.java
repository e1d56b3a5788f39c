/*
 * Finds launcher activities the way a home screen would, runs each one through its full start-up
 * lifecycle, then prints the title, how many grid thumbnails hold an image, and the web view's
 * last URL. It asserts nothing; the printed lines are its result. The grid counts rely on
 * Screens.idleUntil to let the asset loads finish first.
 */
package com.mivorio.dev518376.app501044;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this machine: plays the launcher's part under Robolectric. It starts each
 * MAIN/LAUNCHER activity that the package manager resolves and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        // Limiting the query to the app's package keeps other packages' launcher entries out.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // Naming the resolved class makes the intent explicit, as a launcher does, while
            // keeping the MAIN action and the LAUNCHER category.
            Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // setup runs create, start, postCreate, resume and visible, so the screen is in the
            // state a user would first see.
            AppCompatActivity screen = (AppCompatActivity) Robolectric
                    .buildActivity(Class.forName(info.activityInfo.name).asSubclass(AppCompatActivity.class), intent)
                    .setup().get();
            // Each launcher screen needs a support action bar here, or this line throws a
            // NullPointerException.
            System.out.println(info.activityInfo.name + ": title \"" + screen.getSupportActionBar().getTitle() + "\"");
            RecyclerView grid = screen.findViewById(R.id.recycler);
            if (grid != null) {
                // Waits until the last laid-out cell has a drawable; other cells may still be
                // loading, and the count below shows how many have finished.
                Screens.idleUntil(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(
                        grid.getChildCount() - 1).findViewById(R.id.thumbnail)).getDrawable() != null);
                int shown = 0;
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                        shown++;
                    }
                }
                System.out.println("  grid: " + grid.getChildCount() + " thumbnails, " + shown + " with their image");
            }
            WebView web = screen.findViewById(R.id.webView1);
            if (web != null) {
                // Robolectric's WebView shadow records the last URL passed to load without
                // rendering it.
                System.out.println("  web view loads " + shadowOf(web).getLastLoadedUrl());
            }
        }
    }
}
