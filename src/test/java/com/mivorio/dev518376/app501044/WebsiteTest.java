/*
 * Robolectric tests of the Website646715 browser screen. They cover which URL it loads for the
 * NAVIGATION_PAGE extra, its WebView settings, how its WebViewClient sends non-web links to other
 * apps or shows a toast when none can take them, and the error retry dialog. They also cover the
 * refresh menu, downloads, and Back after a renderer crash. Robolectric's WebView loads nothing,
 * so the tests call the client's callbacks themselves and read the shadow's last loaded URL to see
 * what the screen asked for.
 */
package com.mivorio.dev518376.app501044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    /**
     * This is the URL loaded when no page extra is given and when a requested page is refused.
     */
    private static final String SITE = "https://www.example.com/";

    private static Website646715 start(String page) {
        // A null page still puts the extra, holding null, so the screen falls back to SITE.
        Intent intent = new Intent().putExtra("com.mivorio.dev518376.app501044.NAVIGATION_PAGE", page);
        return Robolectric.buildActivity(Website646715.class, intent).setup().get();
    }

    private static String loaded(Website646715 screen) {
        return shadowOf(screen.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsTheSiteOrABundledPage() {
        Website646715 screen = start(null);
        assertEquals(SITE, loaded(screen));
        WebSettings settings = screen.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());

        // A page path is looked up under the bundled Website646715 asset folder.
        assertEquals("file:///android_asset/Website646715/index.html", loaded(start("/index.html")));
        // An encoded ".." segment does not resolve into the assets, and the screen loads SITE
        // instead.
        assertEquals(SITE, loaded(start("/a/%2E%2E/b")));
    }

    /** Hands the link to the client as the WebView would, and returns what started. */
    private static Intent follow(Website646715 screen, String url) {
        // True means the screen took the link itself instead of letting the WebView load it.
        assertTrue(shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, url));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void otherLinksGoToOtherApps() {
        Website646715 screen = start(null);
        Intent dial = follow(screen, "tel:+1 (555) 010-0199");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Spaces, brackets and dashes are dropped from the number: "+1 (555) 010-0199" becomes
        // "+15550100199", while the leading plus is kept.
        assertEquals("tel:+15550100199", dial.getDataString());
        // mailto, geo and market links are escaped; vnd.youtube ones are handed on as they are.
        assertEquals("mailto:info@example.com?subject=Hello%20there", follow(screen, "mailto:info@example.com?subject=Hello there").getDataString());
        assertEquals("geo:0,0?q=Main%20St", follow(screen, "geo:0,0?q=Main St").getDataString());
        assertEquals(Intent.ACTION_VIEW, follow(screen, "market://details?id=com.example").getAction());
        assertEquals("vnd.youtube:a b", follow(screen, "vnd.youtube:a b").getDataString());
        Intent sms = follow(screen, "sms:5550100");
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:5550100", sms.getDataString());
        Intent encoded = follow(screen, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        assertEquals("com.example.scanner", encoded.getPackage());
        assertEquals("zxing://scan/", encoded.getDataString());

        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        // A link on the site returns false, so the WebView loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(screen.webView, SITE + "about"));

        // From here on no activity resolves, so each start fails and the screen shows the matching
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        follow(screen, "tel:5550100");
        assertEquals(screen.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        follow(screen, "geo:1,2");
        assertEquals(screen.getString(R.string.no_app_found_to_open_map_location), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageOffersRetryAndRefreshReloads() {
        Website646715 screen = start(null);
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
        // Starting a page expands the refresh item's action view, and finishing collapses it.
        client.onPageStarted(screen.webView, SITE, null);
        assertTrue(refresh.isActionViewExpanded());
        // A load error replaces the page with about:blank and raises a retry dialog.
        client.onReceivedError(screen.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", SITE);
        assertEquals("about:blank", loaded(screen));
        client.onPageFinished(screen.webView, "about:blank");
        assertFalse(refresh.isActionViewExpanded());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is compared as literal English text, not as a string resource.
        assertEquals("Please check your connection and try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Retry reloads the URL that failed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SITE, loaded(screen));

        screen.webView.loadUrl("about:blank");
        // Refresh reloads SITE, not the about:blank page now showing.
        shadowOf(screen).clickMenuItem(R.id.refresh);
        assertEquals(SITE, loaded(screen));

        // A download is handed off as a VIEW intent carrying the reported MIME type.
        shadowOf(screen.webView).getDownloadListener().onDownloadStart(SITE + "a.pdf", "", "", "application/pdf", 10);
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("application/pdf", download.getType());

        // After a renderer crash Back has no page history to walk and closes the screen.
        client.onRenderProcessGone(screen.webView, null);
        // Back is sent as a down event followed by an up event, because the activity acts on the
        // key release.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}
