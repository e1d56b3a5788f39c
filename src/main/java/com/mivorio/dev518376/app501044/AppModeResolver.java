/*
 * Reads two appearance values from a Context: the theme's primary colour attribute and the
 * night-mode bits of the current configuration.
 */
package com.mivorio.dev518376.app501044;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

public final class AppModeResolver {
    /**
     * The theme's primary colour.
     */
    public static int resolveThemeColor(Context context) {
        TypedValue value = new TypedValue();
        // Passing true follows theme references to the end, so value.data holds the colour itself
        // rather than the id of another attribute.
        context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * The app's mode: the configuration's night mode, Configuration.UI_MODE_NIGHT_NO, _YES or
     * _UNDEFINED.
     */
    public static int resolve(Context context) {
        // The mask keeps only the night-mode bits of uiMode and drops the UI-type bits that share
        // the same int.
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
