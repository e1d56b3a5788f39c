package com.mivorio.dev518376.app501044;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Glide target that provides access to setting a ColorMatrix.
 */
public class ColorMatrixTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {
    private ColorMatrix colorMatrix;
    private com.bumptech.glide.load.resource.drawable.GlideDrawable drawable;
    private int animationLoopCount = -1;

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
     * A null matrix leaves the current drawable's filter unchanged. A new matrix takes effect at
     * once if a drawable was already delivered.
     */
    public final void setColorMatrix(ColorMatrix cm) {
        this.colorMatrix = cm;

        // If the drawable is ready, let it know immediately.
        if (this.drawable != null && this.colorMatrix != null) {
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
            // mutate() keeps the filter from affecting other drawables that share the same
            // constant state.
            this.drawable.mutate();
            this.drawable.setColorFilter(cmcf);

            this.drawable.setLoopCount(this.animationLoopCount);
            this.showDrawable(this.drawable);
        }
    }

    private void showDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public final void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
        this.showDrawable((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource);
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
    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
        ImageView imageView = (ImageView) view;
        // a nearly square image in a nearly square view is wrapped to the view's width
        if (!resource.isAnimated()) {
            // A zero height yields infinity or NaN, which fails the 5% test below. For example, a
            // 100x104 view has a ratio of 0.96 and passes.
            float imageBoundsRelativeRatio = (float)imageView.getWidth() / imageView.getHeight();
            float resourceRelativeRatio = (float)resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            if (Math.abs(imageBoundsRelativeRatio - 1f) <= 0.05f &&
                    Math.abs(resourceRelativeRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, imageView.getWidth());
            }
        }

        if (resource != null && this.colorMatrix != null) {
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(cmcf);
        }

        super.onResourceReady(resource, glideAnimation);

        // The drawable is stored after display so setColorMatrix, b() and c() act on it.
        drawable = resource;
        resource.setLoopCount(this.animationLoopCount);
        resource.start();
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        // A placeholder gets the same color filter as loaded images.
        if (drawable != null && this.colorMatrix != null) {
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(cmcf);
        }
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public final void onStart() {
        // This starts the last delivered drawable. It does nothing before the first image arrives.
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    @Override
    public final void onStop() {
        // This stops the last delivered drawable. It does nothing before the first image arrives.
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }
}
