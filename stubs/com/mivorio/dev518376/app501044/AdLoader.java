// Stand-in for the ad network, which is not rebuilt here: it shows no ad and lets the screens run.
package com.mivorio.dev518376.app501044;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.AdPlacement placement) {
    }
}
