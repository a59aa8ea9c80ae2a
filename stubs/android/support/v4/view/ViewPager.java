/*
 * Stand-in for the Android support library's ViewPager: lays its pages side by side a page margin
 * apart, keeps the current page and its neighbours, shows the current page, moves a page on a
 * swipe or on setCurrentItem, and tells its listener. It keeps the current page across a
 * configuration change.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pages move only by drag or setCurrentItem, and the listener hears onPageScrolled only while a
 * finger drags, never while a page settles.
 */
public class ViewPager extends ViewGroup {
  public static final int SCROLL_STATE_IDLE = 0;
  public static final int SCROLL_STATE_DRAGGING = 1;

  public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
  }

  private final SparseArray<Object> items = new SparseArray<Object>();
  private final int touchSlop;
  private PagerAdapter adapter;
  private OnPageChangeListener listener;
  private int currentItem;
  private int pageMargin;
  private float downX;
  private float downY;
  private boolean dragging;

  public ViewPager(Context context) {
    this(context, null);
  }

  public ViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setAdapter(PagerAdapter adapter) {
    if (this.adapter != null) {
      for (int i = 0; i < items.size(); i++) {
        this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
      }
    }
    items.clear();
    this.adapter = adapter;
    currentItem = 0;
    populate();
    requestLayout();
  }

  public void setPageMargin(int marginPixels) {
    pageMargin = marginPixels;
    requestLayout();
  }

  public void setOnPageChangeListener(OnPageChangeListener listener) {
    this.listener = listener;
  }

  public int getCurrentItem() {
    return currentItem;
  }

  /**
   * The smoothScroll argument is ignored, so the page jumps at once, unlike the support ViewPager,
   * which animates and reports SCROLL_STATE_SETTLING.
   */
  public void setCurrentItem(int item, boolean smoothScroll) {
    if (adapter == null || adapter.getCount() == 0) {
      return;
    }
    item = Math.max(0, Math.min(item, adapter.getCount() - 1));
    boolean changed = item != currentItem;
    currentItem = item;
    populate();
    scrollTo(item * pageWidth(), 0);
    if (changed && listener != null) {
      listener.onPageSelected(item);
    }
  }

  /** Keeps the pages from one before to one after the current page, and lets the others go. */
  private void populate() {
    if (adapter == null) {
      return;
    }
    for (int i = items.size() - 1; i >= 0; i--) {
      int position = items.keyAt(i);
      if (Math.abs(position - currentItem) > 1) {
        adapter.destroyItem(this, position, items.valueAt(i));
        items.removeAt(i);
      }
    }
    for (int position = currentItem - 1; position <= currentItem + 1; position++) {
      if (position >= 0 && position < adapter.getCount() && items.get(position) == null) {
        items.put(position, adapter.instantiateItem(this, position));
      }
    }
  }

  private int pageWidth() {
    return getWidth() + pageMargin;
  }

  private int positionOf(View child) {
    for (int i = 0; i < items.size(); i++) {
      if (adapter.isViewFromObject(child, items.valueAt(i))) {
        return items.keyAt(i);
      }
    }
    return -1;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(0, widthMeasureSpec);
    int height = getDefaultSize(0, heightMeasureSpec);
    setMeasuredDimension(width, height);
    int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(childWidthSpec, childHeightSpec);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      int position = positionOf(child);
      if (position >= 0) {
        int left = position * (width + pageMargin);
        child.layout(left, 0, left + width, b - t);
      }
    }
    if (!dragging) {
      scrollTo(currentItem * pageWidth(), 0);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downX = ev.getX();
      downY = ev.getY();
      dragging = false;
    } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
      float dx = Math.abs(ev.getX() - downX);
      if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
        startDrag();
      }
    }
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (adapter == null) {
      return false;
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        downY = ev.getY();
        return true;
      case MotionEvent.ACTION_MOVE:
        if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
          startDrag();
        }
        if (dragging) {
          int max = (adapter.getCount() - 1) * pageWidth();
          int x = Math.max(0, Math.min(max, currentItem * pageWidth() - (int) (ev.getX() - downX)));
          scrollTo(x, 0);
          if (listener != null && pageWidth() > 0) {
            listener.onPageScrolled(x / pageWidth(), (x % pageWidth()) / (float) pageWidth(), x % pageWidth());
          }
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          float dx = ev.getX() - downX;
          int target = currentItem;
          // The target is chosen only by drag distance past a third of the width, and fling
          // velocity is ignored, unlike the support ViewPager.
          if (dx < -getWidth() / 3f) {
            target++;
          } else if (dx > getWidth() / 3f) {
            target--;
          }
          dragging = false;
          setCurrentItem(target, true);
          if (listener != null) {
            listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
          }
        }
        return true;
      default:
        return true;
    }
  }

  private void startDrag() {
    dragging = true;
    getParent().requestDisallowInterceptTouchEvent(true);
    if (listener != null) {
      listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle state = new Bundle();
    state.putParcelable("superState", super.onSaveInstanceState());
    state.putInt("currentItem", currentItem);
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    Bundle bundle = (Bundle) state;
    super.onRestoreInstanceState(bundle.getParcelable("superState"));
    // With no adapter yet, setCurrentItem returns early and the saved page is lost, unlike the
    // support ViewPager, which keeps it until an adapter is set.
    setCurrentItem(bundle.getInt("currentItem"), false);
  }
}
