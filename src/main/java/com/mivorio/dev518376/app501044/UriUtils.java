/*
 * Sorts and formats URIs for link handling: which ones are intent-style, which stay in the
 * WebView, and how numbers and text are made ready to show.
 */
package com.mivorio.dev518376.app501044;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public final class UriUtils {
    /**
     * Longest text that formatForDisplay keeps.
     */
    private static final int MAX_DISPLAY_LENGTH = 100;

    /**
     * Intent-style URIs: the intent scheme and the app's own mivorio scheme.
     */
    public static boolean isIntentUri(Uri uri) {
        String scheme = uri.getScheme();
        // The comparison is exact and case-sensitive; a URI without a scheme gives null and is not
        // intent-style.
        return "intent".equals(scheme) || "mivorio".equals(scheme);
    }

    /**
     * The URI as a person reads it, with its escapes decoded.
     */
    public static String toDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * The text on one line, cut to MAX_DISPLAY_LENGTH characters, for a toast.
     */
    public static String formatForDisplay(String text) {
        // Runs of whitespace, newlines included, become one space and the ends are trimmed before
        // the length test.
        String line = text.replaceAll("\\s+", " ").trim();
        // Text longer than 100 characters keeps its first 99 and gains the ellipsis, so the result
        // is exactly 100; a 150-character line gives 99 plus the ellipsis.
        return line.length() > MAX_DISPLAY_LENGTH ? line.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026" : line;
    }

    /**
     * A tel: URI with the number's visual separators taken out.
     */
    public static Uri normalizeTelUri(Uri uri) {
        // Example: tel:555-123 4567 becomes tel:5551234567.
        return Uri.parse("tel:" + PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()));
    }

    /**
     * The app's own pages (bundled assets and about: pages) stay in the WebView.
     */
    public static boolean shouldLoadInWebView(Uri uri) {
        return "about".equals(uri.getScheme()) || uri.toString().startsWith("file:///android_asset/");
    }
}
