/*
 * Keeps the running Application in a static field that onCreate sets; getInstance returns null
 * before that point.
 */
package com.mivorio.dev518376.app501044;

import android.app.Application;

/**
 * The app's Application; getInstance() gives the running one to code that has no Context.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, and the process has one Application, so the field is written
        // once.
        instance = this;
    }
}
