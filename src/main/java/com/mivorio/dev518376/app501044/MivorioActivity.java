/*
 * Base class for each screen. onCreate applies a style over the theme, lets the subclass set its
 * layout, sets up the action bar from the subclass's answers and logs one analytics event per
 * fresh start. onResume schedules onDelayedAdLoad once per instance. Up navigation starts the
 * first parent class that loads from getParentClassNamesArray, with CLEAR_TOP, and finishes this
 * screen. The abstract methods run inside super.onCreate, so they must not rely on fields that a
 * subclass sets after calling super.
 */
package com.mivorio.dev518376.app501044;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme overrides, content view, action bar, Up navigation, analytics
 * and the delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Delay between the screen showing and onDelayedAdLoad.
     */
    private static final long AD_LOAD_DELAY_MS = 1000;

    /**
     * Per-instance flag, so the delayed ad load is posted on the first onResume only; a recreated
     * activity is a new instance and posts again.
     */
    private boolean adLoadScheduled = false;

    /**
     * Decides whether a screen has a parent screen to go Up to.
     */
    public static class ParentReachability {
        /**
         * A parent is reachable when the screen's parent class names name an existing class other
         * than the screen itself. The style name does not change the answer.
         */
        public boolean isReachable(Activity activity, String style) {
            return parentClass(activity) != null;
        }

        /**
         * Walks the names in order and returns the first one that loads and is not the screen's
         * own class; names that fail to load are skipped. The cast means any activity passed here
         * must extend MivorioActivity, or a ClassCastException follows.
         */
        static Class<?> parentClass(Activity activity) {
            for (String name : ((MivorioActivity) activity).getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                }
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before the content view is inflated so that the layout picks up the override;
        // force=true lets its values replace the theme's.
        getTheme().applyStyle(getDetailOverridesResId(), true);
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // The Up arrow shows only when a parent class can be found; onOptionsItemSelected asks
            // the same question again before acting.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
        // A null savedInstanceState means a fresh start, so rotation or recreation does not log
        // the screen a second time.
        if (savedInstanceState == null) {
            AnalyticsTracker.trackEvent(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!adLoadScheduled) {
            adLoadScheduled = true;
            // new Handler() binds to the looper of the calling thread, which is the main thread in
            // onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the load when the screen is already closing by the time the delay
                    // ends.
                    if (!isFinishing()) {
                        onDelayedAdLoad();
                    }
                }
            }, AD_LOAD_DELAY_MS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button with a reachable parent is handled here; every other item goes to
        // the default handling.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // Builds the parent from the class-name list with the same lookup that
            // ParentReachability.isReachable uses.
            Intent up = new Intent(this, ParentReachability.parentClass(this));
            // CLEAR_TOP removes the activities above an existing parent instance in the task, so
            // Up does not stack a second copy of the parent.
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(up);
            // This screen is closed either way, including when no parent instance was in the task
            // to clear back to.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when the theme gives no action bar.
     */
    protected final void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    /**
     * The style applied over the theme before the content view is set.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Sets the screen's layout; called from onCreate.
     */
    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    /**
     * Called once, some time after the screen has shown.
     */
    public void onDelayedAdLoad() {
    }
}
