/*
 * Async task that opens one asset through the cache's context, decodes it on a worker thread and
 * stores it in the cache, then sets it on the view on the main thread. The view's tag acts as a
 * claim: the caller tags the view with the asset path before the lookup, and the result is shown
 * only while the tag still matches, so a view reused for another asset is not overwritten.
 */
package com.mivorio.dev518376.app501044;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the BitmapCache, and shows it in the ImageView while
 * the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<BitmapCache, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(BitmapCache... caches) {
        // The cache is the task's only execute argument, passed in by BitmapCache.getBitmap.
        BitmapCache cache = caches[0];
        try {
            InputStream in = cache.getContext().getAssets().open(assetPath);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    // An undecodable asset ends as null and nothing is cached, so the next lookup
                    // of that path tries again.
                    return null;
                }
                BitmapDrawable drawable = new BitmapDrawable(cache.getContext().getResources(), bitmap);
                cache.put(assetPath, drawable);
                return drawable;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset also ends as null, which leaves the view as it was.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a later result for the same path is
            // ignored.
            imageView.setTag(null);
        }
    }
}
