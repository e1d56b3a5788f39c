/*
 * Asks the package manager, reached through the running MivorioApplication, whether any app takes
 * the set-picture-as or set-wallpaper intents, and starts the wallpaper handler.
 * openWallpaperHandler does no check of its own, so startActivity throws ActivityNotFoundException
 * when no app takes the intent.
 */
package com.mivorio.dev518376.app501044;

import android.app.Activity;
import android.content.Intent;

/**
 * Device checks for the wallpaper flow.
 */
public final class DeviceCompat {
    /**
     * Whether the device offers "Set picture as" (an app takes ACTION_ATTACH_DATA for images).
     */
    public static boolean supportsPictureChooser() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        // resolveActivity returns null when no activity matches the action and type.
        return attach.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Whether the device has its own wallpaper handler (an app takes ACTION_SET_WALLPAPER).
     */
    public static boolean hasWallpaperHandler() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openWallpaperHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
