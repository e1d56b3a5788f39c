package com.mivorio.dev518376.app501044;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Glide target that only keeps its request in a {@link RequestHolder} and displays nothing.
 *
 * @param <Z> Type of the object (image/drawable) that is loaded
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {
    /**
     * The request lives in the holder, so this target keeps no request of its own.
     */
    private RequestHolder requestHolder;

    public ClearingTarget(RequestHolder requestHolder) {
        this.requestHolder = requestHolder;
    }

    @Override
    public final b_2 a() {
        return requestHolder.getRequest();
    }

    @Override
    public final void a(Drawable placeholder) {

    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        // The callback runs with Integer.MIN_VALUE for both values, and then this method always
        // throws.
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void a(b_2 request) {
        requestHolder.setRequest(request);
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {

    }

    @Override
    public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
    }

    @Override
    public final void b() {

    }

    @Override
    public final void b(Drawable placeholder) {

    }

    @Override
    public final void c() {

    }

    @Override
    public final void e_() {

    }
}
