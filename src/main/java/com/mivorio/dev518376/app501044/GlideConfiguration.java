/*
 * A Glide module whose only setting makes decoders prefer 32-bit ARGB_8888 bitmaps over
 * lower-memory formats.
 */
package com.mivorio.dev518376.app501044;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

@SuppressWarnings("unused")
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder)
    {
        // Apply options to the builder here.
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * No custom loaders or decoders are registered, so Glide's defaults stay in effect.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
