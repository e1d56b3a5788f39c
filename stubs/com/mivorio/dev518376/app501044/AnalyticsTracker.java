// Stand-in for the analytics service, which is not rebuilt here: it logs each event it is given.
package com.mivorio.dev518376.app501044;

import android.util.Log;

public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + (label != null ? " / " + label : ""));
    }

    public static void trackEvent(String category, String action) {
        trackEvent(category, action, null);
    }
}
