/*
 * Starts another screen from an activity on behalf of callers that already hold both the activity
 * and a prepared intent.
 */
package com.mivorio.dev518376.app501044;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    /**
     * Starts the screen the intent names from the given activity.
     */
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
