package com.mivorio.dev518376.app501044;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Glide target that provides access to setting a ColorMatrix.
 */
public class ColorMatrixTarget extends com.bumptech.glide.f.b.c {
    private ColorMatrix colorMatrix;
    private com.bumptech.glide.load.resource.a.b drawable;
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

            this.drawable.a(this.animationLoopCount);
            this.showDrawable(this.drawable);
        }
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView) this.h).setImageDrawable(drawable);
    }

    @Override
    public final void a(Object resource) {
        this.showDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        a((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
    }

    public void a(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
        ImageView imageView = (ImageView) h;
        // a nearly square image in a nearly square view is wrapped to the view's width
        if (!resource.a()) {
            // A zero height yields infinity or NaN, which fails the 5% test below. For example, a
            // 100x104 view has a ratio of 0.96 and passes.
            float imageBoundsRelativeRatio = (float)imageView.getWidth() / imageView.getHeight();
            float resourceRelativeRatio = (float)resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            if (Math.abs(imageBoundsRelativeRatio - 1f) <= 0.05f &&
                    Math.abs(resourceRelativeRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource, imageView.getWidth());
            }
        }

        if (resource != null && this.colorMatrix != null) {
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(cmcf);
        }

        super.a(resource, glideAnimation);

        // The drawable is stored after display so setColorMatrix, b() and c() act on it.
        drawable = resource;
        resource.a(this.animationLoopCount);
        resource.start();
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }

    @Override
    public final void c(Drawable drawable) {
        // A placeholder gets the same color filter as loaded images.
        if (drawable != null && this.colorMatrix != null) {
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(cmcf);
        }
        ((ImageView) this.h).setImageDrawable(drawable);
    }

    @Override
    public final void b() {
        // This starts the last delivered drawable. It does nothing before the first image arrives.
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    @Override
    public final void c() {
        // This stops the last delivered drawable. It does nothing before the first image arrives.
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }
}
