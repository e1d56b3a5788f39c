package com.mivorio.dev518376.app501044;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves bundled assets by content URI. The URI path minus its leading slash is the asset name, so
 * "/img/a.jpg" opens asset "img/a.jpg".
 */
public class FileAssetProvider extends ContentProvider {

    // Defines a handle to the Asset Manager object
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        // Get a handle to the asset manager
        this.assets = getContext().getAssets();
        return true;
    }

    private static String unableToOpenFileMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // Define a new file descriptor for the asset file
        AssetFileDescriptor descriptor = null;

        String assetName;

        // Strip the leading slash to get the asset name
        String urlString = uri.getPath();
        assetName = urlString.substring(1);
        if (null != assetName) {
            // Try to open an AssetFileDescriptor for the file
            try {
                // AssetManager.openFd only succeeds for assets stored uncompressed in the package.
                descriptor = assets.openFd(assetName);
            } catch (IOException ioe) {
                // Open failures are rethrown as FileNotFoundException, the only checked exception
                // this override may throw.
                throw new FileNotFoundException(unableToOpenFileMessage(uri));
            }
            return descriptor;
        }
        throw new FileNotFoundException(unableToOpenFileMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] args, String order) {
        // This query ignores all parameters except the uri

        String urlString = uri.getPath();
        long len = 0;
        // Any failure to open the asset is swallowed below, so a row is always returned and len
        // stays 0.
        String assetName = urlString.substring(1);
        if (null != assetName) {
            try {
                AssetFileDescriptor descriptor = assets.openFd(assetName);
                if (null != descriptor) {
                    len = descriptor.getLength();
                    try {
                        // Only the length was needed, so the descriptor is closed at once.
                        descriptor.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException ioe) {
            }
        }

        String nameField = "_display_name";
        String sizeField = "_size";
        String pathField = "_data";
        String[] qCols;
        // A length of 0 means the asset was unopenable or empty; the size column is then left out
        // rather than reported as zero.
        if (len == 0) {
            qCols = new String[] {nameField, "mime_type", pathField};
        } else {
            qCols = new String[] {nameField, sizeField,
                    "mime_type", pathField};
        }
        MatrixCursor matrixCursor = new MatrixCursor(qCols);
        if (len == 0) {
            // Name and data both hold the last path segment. The MIME type is fixed, matching
            // getType, whatever the asset really is.
            matrixCursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg",
                    uri.getLastPathSegment()});
        } else {
            matrixCursor.addRow(new Object[] {uri.getLastPathSegment(), len, "image/jpeg",
                    uri.getLastPathSegment()});
        }
        return matrixCursor;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        // Define a new file descriptor for the asset file
        AssetFileDescriptor descriptor = null;

        String assetName;

        // Strip the leading slash to get the asset name
        String urlString = uri.getPath();
        assetName = urlString.substring(1);
        if (null != assetName) {
            // Try to open an AssetFileDescriptor for the file
            try {
                descriptor = assets.openFd(assetName);
            } catch (IOException ioe) {
                throw new FileNotFoundException(unableToOpenFileMessage(uri));
            }
            return descriptor;
        }
        throw new FileNotFoundException(unableToOpenFileMessage(uri));
    }

    @Override
    public String getType(Uri uri) {
        // Return the type of content. Define this provider as returning a JPEG image
        return "image/jpeg";
    }

    // Standard methods subclass must implement, but these don't do anything here

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile (Uri url, String mode) {
        return null;
    }
}
