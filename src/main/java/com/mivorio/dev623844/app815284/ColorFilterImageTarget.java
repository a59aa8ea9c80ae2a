/*
 * Glide image target that puts a ColorMatrix filter on every drawable it displays, and keeps the
 * last ready drawable so the filter can change later and its animation can follow the lifecycle.
 * onResourceReady filters, stores and starts the drawable; setColorMatrix refilters that stored
 * drawable and shows it again; onStart and onStop start and stop it. A matrix set before any
 * resource is ready is only stored, and it takes effect when onResourceReady runs.
 */
package com.mivorio.dev623844.app815284;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Wrapper class for custom color filter image application.
 */
public class ColorFilterImageTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {
	private ColorMatrix colorMatrix;
	/**
	 * Null until the first onResourceReady; every lifecycle and matrix method checks it before
	 * use.
	 */
	private com.bumptech.glide.load.resource.drawable.GlideDrawable drawable;
	private int loopCount = com.bumptech.glide.load.resource.drawable.GlideDrawable.LOOP_FOREVER;

	/**
	 * Constructor for ColorFilterImageTarget.
	 *
	 * @param view   the image view.
	 * @param filter the color matrix filter.
	 */
	public ColorFilterImageTarget(ImageView view, ColorMatrix filter) {
		super(view);
		this.colorMatrix = filter;
	}

	/**
	 * view is the target image view held by the base class.
	 */
	private void showDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
		view.setImageDrawable(drawable);
	}

	@Override
	public final void onStart() {
		if (drawable != null) {
			drawable.start();
		}
	}

	/**
	 * Updates the color matrix for this target.
	 *
	 * @param colorMatrix to update for the target.
	 */
	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		if (drawable != null && this.colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
			drawable.mutate();
			drawable.setColorFilter(colorFilter);
			drawable.setLoopCount(loopCount);
			showDrawable(drawable);
		}
	}

	@Override
	public void onLoadStarted(Drawable drawable) {
		super.onLoadStarted(drawable);
	}

	public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
			com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
		if (!resource.isAnimated()) {
			// A near-square image in a near-square view is wrapped to the view width. For example,
			// a 100x102 view deviates by about 0.02 and a 200x200 image by 0, both within 0.05, so
			// the drawable becomes a SquaringDrawable of side 100.
			final float viewDeviation = Math.abs((float) view.getWidth() / view.getHeight() - 1f);
			final float imageDeviation = Math.abs((float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight() - 1f);
			if (viewDeviation <= 0.050f && imageDeviation <= 0.050f) {
				resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, view.getWidth());
			}
		}

		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			// mutate comes first so the filter stays on this drawable and does not reach others
			// that share its state.
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}
		super.onResourceReady(resource, animation);
		drawable = resource;
		resource.setLoopCount(loopCount);
		resource.start();
	}

	@Override
	public void onLoadFailed(Exception exception, Drawable drawable) {
		super.onLoadFailed(exception, drawable);
	}

	@Override
	public final void onStop() {
		if (drawable != null) {
			drawable.stop();
		}
	}

	@Override
	public final void onLoadCleared(Drawable drawable) {
		super.onLoadCleared(drawable);
	}

	@Override
	public final void setDrawable(Drawable drawable) {
		if (colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			// Drawables set through this method get the same filter as loaded resources.
			drawable.mutate();
			drawable.setColorFilter(colorFilter);
		}
		view.setImageDrawable(drawable);
	}
}
