/*
 * Reads the store-build flag from the app's resources and hands URIs to other apps through
 * intents. The link helpers need only the Context or Activity they are given, while isRestricted
 * reaches the resources through the running MivorioApplication, so it must not run before that
 * Application's onCreate.
 */
package com.mivorio.dev518376.app501044;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * The store build's setting, and the hand-off of links to other apps.
 */
public final class AppStoreHelper {
    /**
     * Whether the app's store build forbids setting the wallpaper, as the app ships it.
     */
    public static boolean isRestricted() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.store_restricted);
    }

    /**
     * Views the URL in another app; throws ActivityNotFoundException when no app takes it.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts the intent that an intent-style URI encodes; false when it can't be parsed or started.
     */
    public static boolean openIntentUri(Activity activity, Uri uri) {
        try {
            // URI_INTENT_SCHEME turns the intent-style string, with its action, component and
            // extras, back into an Intent; a malformed string raises URISyntaxException.
            activity.startActivity(Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME));
            return true;
        } catch (URISyntaxException e) {
            // A parse failure and a missing handler both end as false instead of an exception, so
            // callers test the result rather than catch.
            return false;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The intent for an sms or smsto URI: smsto writes to the number, sms views it.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        // Example: smsto:123 gives ACTION_SENDTO, while sms:123 or any other scheme gives
        // ACTION_VIEW; the scheme argument decides, not the URI's own scheme.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }
}
