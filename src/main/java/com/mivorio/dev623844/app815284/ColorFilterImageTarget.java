package com.mivorio.dev623844.app815284;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Wrapper class for custom color filter image application.
 */
public class ColorFilterImageTarget extends com.bumptech.glide.f.b.c {
	private ColorMatrix colorMatrix;
	private com.bumptech.glide.load.resource.a.b drawable;
	private int loopCount = -1;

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
	 * h is the target view held by the base class and is cast to ImageView here.
	 */
	private void showDrawable(com.bumptech.glide.load.resource.a.b drawable) {
		((ImageView) h).setImageDrawable(drawable);
	}

	@Override
	public final void a() {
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
			drawable.a(loopCount);
			showDrawable(drawable);
		}
	}

	@Override
	public void a(Drawable drawable) {
		super.a(drawable);
	}

	public void a(com.bumptech.glide.load.resource.a.b resource,
			com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
		// Near-square views and images, within 5% of a 1:1 ratio, are wrapped using the view
		// width. For example, 100x104 gives 0.04, which qualifies.
		if (!resource.a()) {
			final float ratio = Math.abs((float) (((ImageView) h).getWidth()) / (float) (((ImageView) h).getHeight()) - 1f);
			final float ratio2 = Math.abs((float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight() - 1f);
			if (ratio <= 0.050f && ratio2 <= 0.050f) {
				resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) h).getWidth());
			}
		}

		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			// mutate keeps the filter from spreading to other drawables that share the same
			// constant state.
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}
		super.a(resource, animation);
		// The last resource is kept so lifecycle start and stop calls and later matrix changes
		// reach it.
		drawable = resource;
		resource.a(loopCount);
		resource.start();
	}

	@Override
	public void a(Exception exception, Drawable drawable) {
		super.a(exception, drawable);
	}

	@Override
	public final void b() {
		if (drawable != null) {
			drawable.stop();
		}
	}

	@Override
	public final void b(Drawable drawable) {
		super.b(drawable);
	}

	/**
	 * Placeholder and error drawables get the same filter as the loaded image.
	 */
	@Override
	public final void c(Drawable drawable) {
		if (colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			drawable.mutate();
			drawable.setColorFilter(colorFilter);
		}
		((ImageView) h).setImageDrawable(drawable);
	}
}
