/*
 * Glide ImageView target that applies an optional ColorMatrix as a color filter to each drawable
 * it shows. onResourceReady may first wrap a nearly square still image in a SquaringDrawable, then
 * filters it and hands it to the superclass for display. It then keeps that drawable so a later
 * setColorMatrix, onStart or onStop can refilter, start or stop it. Each time a filter is applied,
 * a new ColorMatrixColorFilter is built from the stored matrix. A null matrix leaves drawables
 * unfiltered.
 */
package com.mivorio.dev518376.app501044;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * Glide target that provides access to setting a ColorMatrix.
 */
public class ColorMatrixTarget extends GlideDrawableImageViewTarget {
    private ColorMatrix colorMatrix;
    private GlideDrawable drawable;
    /**
     * Loop count applied each time the ready drawable is started or re-shown; LOOP_FOREVER keeps
     * animated images repeating.
     */
    private int animationLoopCount = GlideDrawable.LOOP_FOREVER;

    /**
     * Default constructor
     *
     * @param imageView ImageView to hold drawable.
     * @param cm        Color filter to apply, or null
     */
    public ColorMatrixTarget(ImageView imageView, ColorMatrix cm) {
        super(imageView);
        this.colorMatrix = cm;
    }

    /**
     * Stores the matrix even before any drawable is ready; onResourceReady then applies it to the
     * first resource. A null matrix is only stored and does not remove a filter already set.
     */
    public final void setColorMatrix(ColorMatrix cm) {
        this.colorMatrix = cm;

        // If the drawable is ready, let it know immediately.
        if (this.drawable != null && this.colorMatrix != null) {
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
            // The drawable is mutated before its filter changes, following the Drawable rule for
            // drawables that may share constant state.
            this.drawable.mutate();
            this.drawable.setColorFilter(cmcf);

            this.drawable.setLoopCount(this.animationLoopCount);
            // The drawable is set on the view again so the new filter is shown.
            this.showDrawable(this.drawable);
        }
    }

    private void showDrawable(GlideDrawable drawable) {
        this.view.setImageDrawable(drawable);
    }

    @Override
    public final void setResource(GlideDrawable resource) {
        // Shows the resource exactly as given; filtering happens earlier, in onResourceReady.
        this.showDrawable(resource);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(GlideDrawable resource,
            GlideAnimation<? super GlideDrawable> glideAnimation) {
        // a nearly square image in a nearly square view is wrapped to the view's width
        if (!resource.isAnimated()) {
            // Example: a 1000x980 view gives 1.0204 and a 500x520 image gives 0.9615. Both are
            // within 0.05 of 1, so the image is wrapped. A 1000x900 view gives 1.111, so its image
            // is not wrapped.
            float imageBoundsRelativeRatio = (float)view.getWidth() / view.getHeight();
            float resourceRelativeRatio = (float)resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            if (Math.abs(imageBoundsRelativeRatio - 1f) <= 0.05f &&
                    Math.abs(resourceRelativeRatio - 1f) <= 0.05f) {
                // The wrapped drawable is the one filtered, displayed and stored below.
                resource = new SquaringDrawable(resource, view.getWidth());
            }
        }

        if (resource != null && this.colorMatrix != null) {
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(cmcf);
        }

        super.onResourceReady(resource, glideAnimation);

        // The drawable is stored after display so setColorMatrix, onStart() and onStop() act on
        // it.
        drawable = resource;
        // The loop count is set and the drawable started only after it is stored, so onStop can
        // stop it.
        resource.setLoopCount(this.animationLoopCount);
        resource.start();
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        // Drawables shown through this path get the current matrix too; a null drawable just
        // clears the view.
        if (drawable != null && this.colorMatrix != null) {
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(cmcf);
        }
        this.view.setImageDrawable(drawable);
    }

    @Override
    public final void onStart() {
        // Before the first resource is ready there is nothing to start, so this does nothing.
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    @Override
    public final void onStop() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }
}
