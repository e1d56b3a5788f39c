/*
 * Escapes URIs before they are handed to another app, either always or when the caller's flags ask
 * for it.
 */
package com.mivorio.dev518376.app501044;

import android.net.Uri;

public final class IntentFactory {
    /**
     * Characters kept as they are when escaping: the URI's reserved delimiters and existing escapes.
     */
    private static final String ALLOWED = ":/?#[]@!$&'()*+,;=%";

    /**
     * Makes a URI ready to hand to another app: with flag 8 set, characters not allowed in a URI are
     * escaped; otherwise it is returned as it is.
     */
    public static Uri prepareUri(Uri uri, int flags) {
        return BitFlags.isFlag8Set(flags) ? toExternalUri(uri) : uri;
    }

    /**
     * The URI with characters not allowed in a URI escaped.
     */
    public static Uri toExternalUri(Uri uri) {
        // Example: a space becomes %20 while ':' and '/' stay, and an existing %41 is not escaped
        // again because '%' is in the allowed set.
        return Uri.parse(Uri.encode(uri.toString(), ALLOWED));
    }
}
