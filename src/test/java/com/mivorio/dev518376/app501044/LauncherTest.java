/*
 * Asserts that the app declares exactly two launcher screens and that each, started with the
 * launcher intent, shows its manifest label as the action-bar title.
 */
package com.mivorio.dev518376.app501044;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void eachLauncherScreenStartsWithItsTitle() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> screens = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly two: adding or removing a launcher entry in the manifest means changing this
        // number.
        assertEquals(2, screens.size());
        for (ResolveInfo info : screens) {
            AppCompatActivity screen = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(AppCompatActivity.class), launcher).setup().get();
            // labelRes is the label's resource id from the manifest; a label written as literal
            // text leaves it 0, and getString would then throw.
            assertEquals(screen.getString(info.activityInfo.labelRes), screen.getSupportActionBar().getTitle().toString());
        }
    }
}
