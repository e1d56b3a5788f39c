/*
 * Activity that shows one WebView. It opens either a bundled asset page named by an intent extra,
 * the restored WebView state, or an online URL from resources. WebClient decides per link whether
 * the WebView loads it or another app does: intent, tel, sms, mailto, geo, market and vnd.youtube
 * URIs are launched, and other URLs load in place. When the current page fails, it loads
 * about:blank and offers a retry dialog. ChromeClient grants storage quota and answers geolocation
 * prompts. For geolocation it may request location permissions and keep the prompt's callback in
 * fields that onRequestPermissionsResult later answers. onResume and onPause forward to the
 * WebView and start or stop cookie sync; the resumed flag they set decides whether error dialogs
 * may be shown.
 */
package com.mivorio.dev518376.app501044;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646715 extends MivorioActivity {
    /**
     * Requested together under request code 1; onRequestPermissionsResult matches that code.
     */
    private static String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    WebView webView;
    /**
     * A single static checker shared by all instances of this activity.
     */
    private static MivorioActivity.ParentReachability parentChecker = new MivorioActivity.ParentReachability();

    /**
     * -1 means not yet resolved; onCreate resolves it once.
     */
    int appMode = -1;
    MenuItem refreshItem;
    private int lastRequestCode = -1;

    /**
     * URL of the last page started other than about:blank. Retry, the refresh item and error
     * matching all use it.
     */
    private String currentUrl;
    /**
     * While false, sms and smsto links go to openInExternalApp; while true they fall through to
     * the external-launch branch of handleUrl instead.
     */
    private boolean openExternally = false;
    private boolean loading = false;
    /**
     * True only between onResume and onPause; a load error shows its dialog only while this is
     * true.
     */
    private boolean resumed;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * The geolocation prompt that is waiting for a permission result, with its origin. Both must
     * be non-null for onRequestPermissionsResult to answer it.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved only when still unset, so a value already in the field is kept.
        if (appMode == -1) {
            appMode = AppModeResolver.resolve(this);
        }

        // set the title
        setToolbarTitle(R.string.Website646715_activity_title);

        // Necessary to keep cookies in sync. Note that we never use this
        // instance directly, just needed to create it.
        CookieSyncManager.createInstance(this);

        // install WebView
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        // Geolocation is enabled only when the flag is set; prompts are still answered by
        // ChromeClient, which denies them when the flag is off.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        // install WebView client
        webView.setWebViewClient(new WebClient());

        // bunch of cool flags
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name, giving
        // /data/data/<package>/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // persist cookies
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // Allow mixed mode and third party cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content instead of blocking all
            // of it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // enable zooming
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Built-in pinch zoom follows zoomEnabled, but the on-screen zoom buttons are never shown.
        webView.getSettings().setDisplayZoomControls(false);
        //enable zoom support
        webView.getSettings().setSupportZoom(zoomEnabled);
        //load wide view port
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        //enable large view port
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Each download is offered as ACTION_VIEW with the URL and MIME type. If no activity
        // accepts that intent, the URL goes to AppStoreHelper.openUrl instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // offer the URL to any app that can handle it
                Intent download = new Intent(Intent.ACTION_VIEW);
                download.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(download);
                } catch (ActivityNotFoundException ex) {
                    AppStoreHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // getStringExtra returns null when the extra is absent, so the check below handles both
        // null and empty.
        String navigationPage = "";

        Intent intent = this.getIntent();
        //do we have a custom url
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.mivorio.dev518376.app501044.NAVIGATION_PAGE");
        }

        String url;

        // navigation page bundled in the assets
        if (navigationPage != null && !navigationPage.equals("") && isAssetPath(navigationPage)) {
            url = "file:///android_asset/Website646715" + navigationPage;
            webView.loadUrl(url);
        } else {
            // Saved state is restored only when no asset page was requested; an asset page is
            // always loaded fresh.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                //load online url instead
                webView.loadUrl(getString(R.string.Website646715_webview_content));
            }
        }

    }

    /**
     * Checks that a navigation page path has no parent-directory segments.
     *
     * @param path path appended to the bundled asset folder
     * @return true if the path stays inside the asset folder
     */
    private static boolean isAssetPath(String path) {
        // Percent escapes are decoded, tabs and line breaks removed, and backslashes turned into
        // slashes before checking. For example "%2E%2E/x" becomes "../x", and "a\\..\\b" becomes
        // "a/../b"; both are rejected.
        String decoded = Uri.decode(path).replaceAll("[\\t\\n\\r]", "").replace('\\', '/');
        // Empty segments, such as the one before a leading slash, are allowed; only a segment
        // equal to ".." fails.
        for (String segment : decoded.split("/")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // Kept so the refresh item can be expanded while loading and collapsed in onPageFinished.
        refreshItem = menu.findItem(R.id.refresh);

        // A page may have started loading before the menu existed; this shows the loading state on
        // the new item.
        if (loading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    /**
     * Calls a no-argument WebView method by name, ignoring any failure.
     *
     * @param methodName name of the WebView method
     */
    private void invokeWebViewMethod(String methodName) {
        // webView is null after a renderer crash, and then nothing is called.
        if (webView != null) {
            try {
                // The public no-argument method is looked up by name; if it is missing,
                // inaccessible or throws, the call silently does nothing.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        invokeWebViewMethod("onPause");

        // Pairs with startSync in onResume.
        CookieSyncManager.getInstance().stopSync();

        // From here until onResume, load errors still blank the page but show no dialog.
        resumed = false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website646715_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The checker is always asked with the key "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Intercepts actions for our webview client experience
     */
    final class WebClient extends WebViewClient {
        /**
         * The last URL this client let load or launched. A request for about:blank reloads or
         * relaunches it; it starts as the empty string.
         */
        String lastLoadedUrl = "";


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }


        /**
         * Shows a retry dialog when the current page fails to load.
         *
         * @param view
         * @param failingUrl
         */
        private void handleLoadError(final WebView view, String failingUrl) {
            // Only a failure of currentUrl itself counts; failures of other URLs, such as
            // subresources, are ignored. The error page is replaced by about:blank, which
            // onPageStarted does not record, so Retry still reloads the failed URL.
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // The dialog is shown only while the activity is resumed and not finishing, since
                // it needs a live window.
                if (resumed) {
                    if (!isFinishing()) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website646715.this);
                        builder.setTitle("No Internet connection");
                        builder.setMessage("Please check your connection and try again.");
                        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (currentUrl != null)
                                    view.loadUrl(currentUrl);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog internetErrorDialog = builder.create();
                        internetErrorDialog.show();
                    }
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            // Both onReceivedError overloads funnel into handleLoadError with the failing URL.
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            //crashed by renderer
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded and swallowed: returning true stops the WebView from
            // loading it.
            if (url == null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            } else {
                return handleUrl(view, Uri.parse(url));
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        /**
         * Decides whether the WebView loads the URL itself or hands it to another app.
         *
         * @param view
         * @param uri
         * @return true if the WebView must not load the URL
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            // Intent URIs are checked before any scheme test. Returning true in each branch keeps
            // the WebView from loading the link.
            if (UriUtils.isIntentUri(uri)) {
                // Try to open it in an app; toast an error if that fails.
                boolean success = AppStoreHelper.openIntentUri(Website646715.this, uri);
                if (!success) {
                    String s = UriUtils.toDisplayString(uri);
                    Toast.makeText(Website646715.this.getApplicationContext(), getString(R.string.failed_to_open_url, s), Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The tel URI is normalized, then opened with ACTION_DIAL, which opens the dialer
                // with the number rather than placing the call.
                Uri telUri = UriUtils.normalizeTelUri(uri);
                launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(telUri, 5432), R.string.dialer_not_available);
                return true;

            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // Reached only while openExternally is false; otherwise sms links take the
                // external-launch branch below.
                Uri smsUri = IntentFactory.prepareUri(uri, 5432);
                openInExternalApp(smsUri, scheme);
                return true;

                // yes, we're using ACTION_VIEW for a mailto. kind of lame
            } else if ("mailto".equals(scheme)) {
                // mailto and geo links are opened with ACTION_VIEW; when no app accepts them, a
                // scheme-specific toast is shown.
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;

            } else if ("market".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;

            } else if ("vnd.youtube".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;

            } else if (openExternally) {
                // We should try to launch an external app.
                Uri maybeEscapedUri = null;
                String newUrl = null;
                try {

                    // Loads in place; lastLoadedUrl is updated so about:blank can return to it.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastLoadedUrl = url;
                        return false;
                    }

                    maybeEscapedUri = IntentFactory.toExternalUri(uri);
                    newUrl = maybeEscapedUri.toString();

                    try {
                        // A missing target app only shows a toast; the link is still treated as
                        // handled.
                        AppStoreHelper.openUrl(view.getContext(), newUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Website646715.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = newUrl;
                    return true;
                } catch (Exception e) {
                    // Opening failed; tell the user which url could not be opened
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(Website646715.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (maybeEscapedUri != null) {
                        String s = UriUtils.toDisplayString(maybeEscapedUri);
                        Toast.makeText(Website646715.this.getApplicationContext(), getString(R.string.failed_to_open_url, s), Toast.LENGTH_SHORT).show();
                        lastLoadedUrl = newUrl;
                        return true;
                    } else {
                        String s = UriUtils.toDisplayString(uri);
                        Toast.makeText(Website646715.this.getApplicationContext(), getString(R.string.failed_to_open_url, s), Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = url;
                    return true;
                }

            } else {
                String fileAssetUrl = "file:///android_asset/webkit/";
                // The bare asset webkit folder URL loads in place without being recorded in
                // lastLoadedUrl.
                if (fileAssetUrl.equals(url)) {
                    return false;
                } else if ("about:blank".equalsIgnoreCase(url)) {
                    // Go back to the last url instead of staying on the blank page.
                    Uri lastUri = Uri.parse(lastLoadedUrl);
                    boolean externalUri = false;
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        // These are the schemes handled by launching apps, plus "mivorio"; a last
                        // URL with any of them is relaunched through handleUrl rather than loaded.
                        if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                                || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                                || "sms".equals(lastScheme)|| "smsto".equals(lastScheme)) {
                            externalUri = true;
                        }
                    }
                    // if the uri is one of our intent-style uris, then launch again.
                    if (externalUri) {
                        handleUrl(view, lastUri);
                    } else {
                        // a regular url is simply reloaded
                        view.loadUrl(lastLoadedUrl);
                    }
                    // The blank page itself is never loaded by this branch.
                    return true;
                } else {
                    lastLoadedUrl = url;
                    return false;
                }
            }
        }

        private boolean openInExternalApp(Uri uri, String scheme) {
            // Recorded before the launch, so the URL is kept even when no app accepts it.
            lastLoadedUrl = uri.toString();
            try {
                Intent launchIntent = AppStoreHelper.createIntent(uri, scheme);
                startActivity(launchIntent);
                return true;
            } catch (Exception e) {
                Toast.makeText(Website646715.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }

        }

        /*
         * Launch the indicated intent action and uri. If errorMessage is non-zero,
         * then show a toast if we didn't get an activity.
         */
        private boolean launchIntentWithFallback(String action, Uri uri, int errorMessage) {
            // Recorded before the launch, as in openInExternalApp, so a later about:blank can
            // repeat it.
            lastLoadedUrl = uri.toString();
            try {
                Intent launchIntent = new Intent(action, uri);
                startActivity(launchIntent);
                return true;
            } catch (Exception e) {
                // Passing 0 fails silently with no toast.
                if (errorMessage != 0) {
                    Toast.makeText(Website646715.this.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Collapsing the refresh item ends the loading indicator started in onPageStarted.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();

            // Clearing history on the blank error page makes canGoBack false, so Back in onKeyDown
            // goes to the activity instead of to the failed page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps the real page for Retry and refresh.
            if (!url.equals("about:blank"))
                currentUrl = url;
            loading = true;
            updateRefreshItem();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches both requestPermissions calls in ChromeClient. Every result must
        // be granted; an empty result array counts as denied.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean granted = true;
            if (grantResults.length > 0) {
                for(int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                granted = false;
            }
            // The answer is not retained, so the page asks again next time. The pending fields are
            // then cleared so a later result cannot answer the same prompt twice.
            pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs with onPause: the WebView is resumed, cookie sync restarts and error dialogs are
        // allowed again.
        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (webView != null) {

            // Pairs with restoreState in onCreate, which is used only when no asset page was
            // requested.
            webView.saveState(outState);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back walks the WebView history first. The activity handles Back only when that history
        // is empty, or when the WebView is gone after a renderer crash.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // currentUrl is reloaded when known, because after a load error the WebView shows
            // about:blank and a plain reload would only reload the blank page.
            case R.id.refresh:
                if (webView != null) {
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Chrome client handling storage quota and geolocation prompts.
     */
    final class ChromeClient extends WebChromeClient {

        // grants twice the estimated size the page asks for
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Example: a page estimating 5,000,000 bytes is given a quota of 10,000,000 bytes.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // When both location permissions are already granted, the origin is allowed at
                // once, without being retained.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Website646715.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(Website646715.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // The callback is stored before asking, because the user's answer arrives later in
                // onRequestPermissionsResult or in the dialog listeners.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;
                // When Android suggests a rationale, a dialog explains first. OK requests the
                // permissions, while Cancel or dismissing the dialog denies the prompt directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Website646715.this, "android.permission.ACCESS_FINE_LOCATION") ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Website646715.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    String message = getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Website646715.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website646715.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener);
                    builder.setOnCancelListener(cancelListener);
                    Dialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Without a rationale, the permissions are requested straight away and the
                    // answer comes back with code 1.
                    ActivityCompat.requestPermissions(Website646715.this, locationPermissions, 1);
                }
            } else {
                // With geolocation turned off, every prompt is denied.
                callback.invoke(origin, false, false);
            }
        }
    }
}
