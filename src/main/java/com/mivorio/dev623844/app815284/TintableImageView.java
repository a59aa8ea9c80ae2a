/*
 * Image view that reads a tint attribute, given either as a color resource or as an inline color,
 * and applies it as a color filter chosen by the current drawable state. Both constructors load
 * the tint once. drawableStateChanged reapplies it only when the tint list is stateful.
 */
package com.mivorio.dev623844.app815284;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
	public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		loadTint(context, attrs, defStyleAttr);
	}
	
	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadTint(context, attrs, 0);
	}

	private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
	private ColorStateList tintList;
	
	private void applyTint() {
		if (tintList != null) {
			// States with no matching color fall back to 0, which is fully transparent and, with
			// SRC_IN, hides the image.
			setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
		}
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		
		// Update the current tint.
		if(tintList != null && tintList.isStateful()) {
			applyTint();
		}
	}
	
	private void loadTint(Context ctx, AttributeSet attrs, int styleId) {
		try {
			if(ctx == null) {
				return;
			}
			
			final TintTypedArray array = TintTypedArray.obtainStyledAttributes(
					ctx, attrs,
					R.styleable.TintableImageView,
					styleId,
					0
					);

			final int tintId = array.getResourceId(R.styleable.TintableImageView_tint, 0);
			
			try {
				if(tintId != 0) {
					// A resource id is resolved through AppCompatResources; without one, the
					// attribute is read as an inline color.
					this.tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(ctx, tintId);
				} else {
					this.tintList = array.getColorStateList(R.styleable.TintableImageView_tint);
				}
			} finally {
				// Recycled also when the tint resource is missing.
				array.recycle();
			}
			applyTint();
		} catch(Resources.NotFoundException e) {
			// Ignore the error
		}
	}
}
