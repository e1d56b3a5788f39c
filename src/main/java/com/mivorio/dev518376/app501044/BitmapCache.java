/*
 * Process-wide singleton LRU cache of decoded asset images, sized to an eighth of the heap limit.
 * A miss starts the caller's ImageLoadTask, which decodes the asset and stores it back through
 * put, so later lookups of the same path hit.
 */
package com.mivorio.dev518376.app501044;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The process's one memory cache of decoded asset images, keyed by asset path.
 */
public final class BitmapCache {
    private static BitmapCache instance;

    private final Context context;
    /**
     * The budget is in KiB: maxMemory / 1024 / 8, so a 256 MiB heap limit gives 32768 KiB; sizeOf
     * must count in the same unit.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Each entry counts its bitmap's bytes in KiB; a 1000x1000 ARGB_8888 bitmap is
                    // 4,000,000 bytes, which gives 3906.
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    private BitmapCache(Context context) {
        this.context = context;
    }

    /**
     * synchronized so that two threads calling for the first time still build only one instance.
     */
    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton never holds on to an
            // activity.
            instance = new BitmapCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset, or null after setting the task going to load it.
     */
    public BitmapDrawable getBitmap(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // The lookup still returns null straight away; the task fills the cache later and sets
            // the image on its view itself.
            task.execute(this);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }

    Context getContext() {
        return context;
    }
}
