package com.mivorio.dev623844.app815284;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** The simple inline layout sliding panel. */
public class SlidingPanel extends LinearLayout {
	/**
	 * Reads the animation length from the SlidingPanel styleable, defaulting to 300 ms when the
	 * attribute is absent.
	 */
	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a	= context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
		this.duration	= a.getInt(R.styleable.SlidingPanel_slideDuration, 300);
		
		a.recycle();
		
		this.fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}
	
	private int duration = 300;
	private boolean shown = false;
	private Animation fadeAnimation = null;
	
	// The listener which listens to end of hide animation and calls setVisibility(GONE)
	Animation.AnimationListener hideListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation a) {
			SlidingPanel.this.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation a) { }

		@Override
		public void onAnimationStart(Animation a) { } 
	};
	
	/** Update shown/hidden state of diplayed panel */
	public final void setShown(boolean shown, boolean animated) {
		// If state already set - we don't need to do anything, just return
		if(shown == this.shown) {
			return;
		}
		
		Animation sAnim = null;
		// Whether the panel is currently at least partly visible on screen
		boolean displayed = this.getLocalVisibleRect(new Rect());
		// Actually update the state
		this.shown = shown;
		
		// The set shares one interpolator across its children, so the fade and the slide run on
		// the same curve and duration.
		AnimationSet anims = new AnimationSet(true);
		
		// Not shown => hide
		if(!this.shown) {
			// If we're animated - add hide listener, which will set visibility to GONE on end
			// If we're not animated or not displayed - hide immediately
			sAnim = (animated && displayed)
					? new TranslateAnimation(0f, 0f, 0f, this.getHeight())
					: null
					;
			
			// Hiding only animates when the panel is both requested animated and actually visible;
			// otherwise GONE is applied at once, because an off-screen animation would never be
			// seen.
			if(animated && displayed) {
				sAnim.setAnimationListener(this.hideListener);
				anims.addAnimation(this.fadeAnimation);
			} else {
				this.setVisibility(View.GONE);
			}
			
		} else {
			
			// Showing pins the panel to the bottom of a RelativeLayout parent, so this view is
			// expected to sit inside a RelativeLayout.
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT
					);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			this.setLayoutParams(lParams);
			
			this.setVisibility(View.VISIBLE);
			
			// The slide starts one panel height below its resting place; if the view has not been
			// laid out yet the height is 0 and the slide has no visible travel.
			sAnim = (animated)
					? new TranslateAnimation(0f, 0f, this.getHeight(), 0f)
					: null
					;
		}
		
		// sAnim is null whenever no animation applies, so this guard also covers the
		// immediate-hide path.
		if(animated && sAnim != null) {
			anims.addAnimation(sAnim);
			anims.setDuration(duration);
			anims.setInterpolator(new AccelerateInterpolator(1f));
		
			this.startAnimation(anims);
		}
	}
	
	/**
	 * Saved state carries a single int after the base state; the read order in the constructor
	 * must match the write order.
	 */
	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator() {
			@Override
			public Object createFromParcel(Parcel in) {
				return new SavedState(in);
			}
			
			@Override
			public Object[] newArray(int size) {
				return new SavedState[size];
			}
		};
		
		int value;

		private SavedState(Parcel parcel) {
			super(parcel);
			value = parcel.readInt();
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(value);
		}
	}
}
