/*
 * Sizes an ImageView so its drawable keeps its intrinsic aspect ratio, using flags and ratios read
 * once from XML attributes in the constructor. onMeasure starts from the space the parent offers
 * minus padding and may narrow it to a fraction of a chosen ancestor's size. It then builds
 * EXACTLY specs for the fixed dimensions and passes them to ImageView. With no drawable, no flags,
 * or a drawable without an intrinsic size, the incoming specs pass through unchanged.
 */
package com.mivorio.dev623844.app815284;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final int ratioViewId;
    private final boolean fixWidthRatio;
    private final boolean fixHeightRatio;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AspectRatioImageView, defStyle, 0);

        // Bit 1 fixes the width and bit 2 fixes the height, so 3 sets both and the default 0 sets
        // neither, which leaves measuring to ImageView.
        final int ratioMask = a.getInt(R.styleable.AspectRatioImageView_aspectRatioFlags, 0);
        fixWidthRatio = (ratioMask & 1) == 1;
        fixHeightRatio = (ratioMask & 2) == 2;
        // NO_ID means no ancestor lookup; it is compared against NO_ID in onMeasure.
        ratioViewId = a.getResourceId(R.styleable.AspectRatioImageView_ratioViewId, NO_ID);
        // Both ratios default to 1.0, and while both stay at 1.0 onMeasure skips the ancestor
        // lookup even when an id is set.
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Constrain to parent
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The padding is subtracted from the available size and added back to the final spec.
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        double maxWidth = widthSize - horizontalPadding;

        double maxHeight = heightSize - verticalPadding;

        if (ratioViewId != NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // Try to find a view that has the specified id by checking all parents
            // The walk stops at the window's root, whose parent is not a View.
            for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
                final View p = (View) parent;
                if (p.getId() == ratioViewId) {
                    // We got a match, limit our max width/height based on that view, the
                    // width/height ratios and padding
                    ViewGroup.LayoutParams layoutParams = p.getLayoutParams();
                    if (layoutParams != null) {
                        // Only a positive layout width counts as an explicit pixel size;
                        // MATCH_PARENT and WRAP_CONTENT are negative constants, so they fall back
                        // to the ancestor's measured width from its latest measure pass.
                        int w;
                        // Try to get a width in px from the view's layout parameters, otherwise let's use the measured width
                        if (layoutParams.width > 0) {
                            w = layoutParams.width;
                        }
                        else {
                            w = p.getMeasuredWidth();
                        }
                        // The width allowed by the lookup view minus our padding
                        final double limitWidth = w * widthRatio - horizontalPadding;

                        // The height allowed by the lookup view minus our padding
                        final double limitHeight;
                        if (layoutParams.height > 0) {
                            limitHeight = layoutParams.height * heightRatio - verticalPadding;
                        }
                        else {
                            limitHeight = p.getMeasuredHeight() * heightRatio - verticalPadding;
                        }

                        // Only use the values if they were configured to real sane values
                        if (limitWidth > 0 && maxWidth > limitWidth) {
                            // A limit can only shrink the available size and is ignored unless
                            // positive; e.g. an ancestor 1000 px wide with widthRatio 0.5 and 20
                            // px padding gives 1000 * 0.5 - 20 = 480, which replaces a maxWidth of
                            // 700 but not one of 400.
                            maxWidth = limitWidth;
                        }
                        if (limitHeight > 0 && maxHeight > limitHeight) {
                            maxHeight = limitHeight;
                        }
                    }

                    // Only the nearest ancestor with the id is considered, even when it has no
                    // layout params.
                    break;
                }
            }
        }

        final Drawable d = getDrawable();

        if (d != null) {
            // With both fixed, the drawable is scaled by the smaller fit factor so it fits the
            // box; a 200x100 drawable in 300x300 gets factors 1.5 and 3.0, so 1.5 wins and the
            // view measures exactly 300x150 plus padding.
            if (fixWidthRatio && fixHeightRatio) {
                double w = d.getIntrinsicWidth();
                double h = d.getIntrinsicHeight();

                // Drawables without an intrinsic size report -1, so non-positive sizes fall back
                // to default measuring, which also avoids dividing by zero.
                if (w > 0.0d && h > 0.0d) {
                    double wRatio = maxWidth / w;
                    double hRatio = maxHeight / h;

                    wRatio = Math.abs(wRatio);
                    hRatio = Math.abs(hRatio);

                    final double ratio = Math.min(wRatio, hRatio);

                    // Adding 0.5 before the int cast rounds non-negative sizes to the nearest
                    // pixel, and then the padding is added back.
                    final int widthSpec = MeasureSpec.makeMeasureSpec(
                            (int) (w * ratio + 0.5d) + horizontalPadding,
                            MeasureSpec.EXACTLY);

                    final int heightSpec = MeasureSpec.makeMeasureSpec(
                            (int) (h * ratio + 0.5d) + verticalPadding,
                            MeasureSpec.EXACTLY);

                    super.onMeasure(widthSpec, heightSpec);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (fixWidthRatio) {
                // With only the width fixed, the parent's width spec is kept and the height
                // follows the drawable; maxWidth 300 with a 200x100 drawable gives an exact height
                // of 150 plus padding.
                double w = d.getIntrinsicWidth();

                if (w > 0.0d) {
                    double h = maxWidth * d.getIntrinsicHeight() / w;

                    final int heightSpec = MeasureSpec.makeMeasureSpec(
                            (int) (h + 0.5d) + verticalPadding,
                            MeasureSpec.EXACTLY);

                    super.onMeasure(widthMeasureSpec, heightSpec);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (fixHeightRatio) {
                // This mirrors the width case: maxHeight 300 with a 200x100 drawable gives an
                // exact width of 600 plus padding, and the parent's height spec is kept.
                double h = d.getIntrinsicHeight();

                if (h > 0.0d) {
                    double w = maxHeight * d.getIntrinsicWidth() / h;

                    final int widthSpec = MeasureSpec.makeMeasureSpec(
                            (int) (w + 0.5d) + horizontalPadding,
                            MeasureSpec.EXACTLY);

                    super.onMeasure(widthSpec, heightMeasureSpec);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
