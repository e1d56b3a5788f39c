package com.mivorio.dev518376.app501044;

import com.bumptech.glide.GlideBuilder;

/**
 * Glide module whose only setting is the decode format.
 */
@SuppressWarnings("unused")
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void a(GlideBuilder builder)
    {
        // Apply options to the builder here.
        builder.g= com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
