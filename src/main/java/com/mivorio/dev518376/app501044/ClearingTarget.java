/*
 * Glide target that displays nothing and keeps its Request in a RequestHolder instead of in a
 * field of its own. getRequest and setRequest only pass through to the holder. Every load,
 * lifecycle and resource callback is an empty method, so a load bound to this target changes no
 * view.
 */
package com.mivorio.dev518376.app501044;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * Glide target that only keeps its request in a {@link RequestHolder} and displays nothing.
 *
 * @param <Z> Type of the object (image/drawable) that is loaded
 */
public final class ClearingTarget<Z> implements Target<Z> {
    /**
     * The holder owns the request, so getRequest returns whatever the holder currently holds,
     * including a request stored through another reference to the same holder.
     */
    private RequestHolder requestHolder;

    public ClearingTarget(RequestHolder requestHolder) {
        this.requestHolder = requestHolder;
    }

    @Override
    public final Request getRequest() {
        return requestHolder.getRequest();
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void setRequest(Request request) {
        requestHolder.setRequest(request);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onDestroy() {

    }
}
