package com.mivorio.dev623844.app815284;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Held weakly and cleared on detach so the manager does not keep a detached RecyclerView
     * alive.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    /**
     * With adaptive columns, picks the count from targetSpan to targetSpan+8 whose column width is
     * closest to the screen width divided by targetSpan.
     */
    protected final int computeSpanCount(final int targetSpan) {
        final RecyclerView recycler = recyclerRef.get();
        // Before attachment there is no width to work from, so the requested span is kept.
        if (recycler == null) {
            return targetSpan;
        }
        if (recycler.getWidth() != 0) {
            final Context c = recycler.getContext();
            if (ScreenUtils.useAdaptiveColumns(c)) {
                final int recWidth = recycler.getWidth();
                final int screenWidth = ScreenUtils.getScreenWidth(c);
                final int colWidth = screenWidth / targetSpan;
                // Find the column count that yields the closest width
                int bestFit = Integer.MAX_VALUE;
                int bestFitLast = Integer.MAX_VALUE;
                int bestFitColumns = targetSpan;
                for (int offset = 0; offset < 9; offset++) {
                    final int columns = offset + targetSpan;
                    // Example: screen 1080 and targetSpan 2 give 540; on a 1600 wide recycler, 3
                    // columns (533) beats 2 (800).
                    final int cWidth = recWidth / columns;
                    final int distance = Math.abs(cWidth - colWidth);
                    if (distance < bestFit) {
                        bestFit = distance;
                        bestFitColumns = columns;
                    }
                    else if (distance > bestFitLast) {
                        break;
                    }
                    bestFitLast = distance;
                }
                return bestFitColumns;
            }
            else {
                return targetSpan;
            }
        }
        else {
            // Width 0 means not laid out yet; the count is recomputed after the first layout,
            // keeping targetSpan until then.
            recycler.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(
                    recycler));
            return targetSpan;
        }
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerRef = new WeakReference<RecyclerView>(view);
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view,
            final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);
        // Stored as the target that later recomputations start from; they apply their adapted
        // count through super.setSpanCount, so it does not replace the target.
        this.spanCount = spanCount;
    }

    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanUpdateListener(final RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Remove the observer so that we don't try to update again
            // The removal method was renamed at API 16; the old one is used below it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Now that the RecyclerView is laid out, compute the span count
            // again, with the correct width
            // The listener was removed above, so this runs once per zero-width computation.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
