/*
 * Stand-in for the Android support library's GridLayoutManager: items in spanCount columns.
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * In this stub setSpanCount accepts any value, unlike the support library, which throws
 * IllegalArgumentException below 1.
 */
public class GridLayoutManager extends LinearLayoutManager {
  private int spanCount;

  public GridLayoutManager(Context context, int spanCount) {
    super(context);
    setSpanCount(spanCount);
  }

  public void setSpanCount(int spanCount) {
    this.spanCount = spanCount;
    if (recyclerView != null) {
      recyclerView.requestLayout();
    }
  }

  public int getSpanCount() {
    return spanCount;
  }

  @Override
  int getColumns() {
    return spanCount;
  }
}
