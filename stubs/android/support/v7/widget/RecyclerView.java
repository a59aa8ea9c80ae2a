/*
 * Stand-in for the Android support library's RecyclerView: makes and binds a holder for each of
 * the adapter's items, lays them out in the layout manager's columns with the item decorations'
 * offsets, and scrolls them vertically. It does not recycle: every item keeps its view.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The adapter is read once when it is set, since this stub's Adapter offers no notify methods to
 * report later changes.
 */
public class RecyclerView extends ViewGroup {
  public static final int NO_POSITION = -1;

  public abstract static class Adapter<VH extends ViewHolder> {
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public abstract int getItemCount();
  }

  public abstract static class ViewHolder {
    public final View itemView;
    int position = NO_POSITION;

    public ViewHolder(View itemView) {
      this.itemView = itemView;
    }

    public final int getAdapterPosition() {
      return position;
    }
  }

  public abstract static class LayoutManager {
    RecyclerView recyclerView;

    public void onAttachedToWindow(RecyclerView view) {
    }

    public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
    }

    int getColumns() {
      return 1;
    }
  }

  public abstract static class ItemDecoration {
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
      outRect.set(0, 0, 0, 0);
    }
  }

  public static class State {
  }

  /** Holds the view holders of the adapter's items, in adapter order. */
  public final class Recycler {
    final ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
  }

  private final Recycler recycler = new Recycler();
  private final State state = new State();
  private final ArrayList<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
  private final int touchSlop;
  private Adapter adapter;
  private LayoutManager layout;
  private int contentHeight;
  private float downY;
  private float lastY;
  private boolean dragging;

  public RecyclerView(Context context) {
    this(context, null);
  }

  public RecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  /**
   * In this stub a layout manager still held by another RecyclerView is taken over silently,
   * unlike the support library, which throws IllegalArgumentException.
   */
  public void setLayoutManager(LayoutManager layout) {
    if (this.layout != null) {
      if (isAttachedToWindow()) {
        this.layout.onDetachedFromWindow(this, recycler);
      }
      this.layout.recyclerView = null;
    }
    this.layout = layout;
    if (layout != null) {
      layout.recyclerView = this;
      if (isAttachedToWindow()) {
        layout.onAttachedToWindow(this);
      }
    }
    requestLayout();
  }

  public LayoutManager getLayoutManager() {
    return layout;
  }

  /** Every item is laid out on each pass, so the hint changes nothing here. */
  public void setHasFixedSize(boolean hasFixedSize) {
  }

  public void addItemDecoration(ItemDecoration decoration) {
    decorations.add(decoration);
    requestLayout();
  }

  public Adapter getAdapter() {
    return adapter;
  }

  public void setAdapter(Adapter adapter) {
    swapAdapter(adapter, true);
  }

  @SuppressWarnings("unchecked")
  public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
    removeAllViews();
    recycler.holders.clear();
    this.adapter = adapter;
    if (adapter != null) {
      for (int position = 0; position < adapter.getItemCount(); position++) {
        ViewHolder holder = adapter.onCreateViewHolder(this, 0);
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
        recycler.holders.add(holder);
        addView(holder.itemView);
      }
    }
    scrollTo(0, 0);
    requestLayout();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (layout != null) {
      layout.onAttachedToWindow(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (layout != null) {
      layout.onDetachedFromWindow(this, recycler);
    }
  }

  private Rect offsets(View child) {
    Rect total = new Rect();
    Rect one = new Rect();
    for (ItemDecoration decoration : decorations) {
      decoration.getItemOffsets(one, child, this, state);
      total.left += one.left;
      total.top += one.top;
      total.right += one.right;
      total.bottom += one.bottom;
    }
    return total;
  }

  /**
   * Walks the items row by row in the layout manager's columns, measuring each in its cell or,
   * when place is set, putting it there; returns the height of all the rows.
   */
  private int arrange(int width, boolean place) {
    int columns = layout == null ? 1 : layout.getColumns();
    int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
    int top = getPaddingTop();
    int rowHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      Rect insets = offsets(child);
      if (place) {
        int left = getPaddingLeft() + (i % columns) * cellWidth + insets.left;
        child.layout(left, top + insets.top, left + child.getMeasuredWidth(),
            top + insets.top + child.getMeasuredHeight());
      } else {
        LayoutParams lp = child.getLayoutParams();
        child.measure(
            getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - insets.left - insets.right),
                MeasureSpec.EXACTLY), 0, lp.width),
            getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
      }
      rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + insets.top + insets.bottom);
      if (i % columns == columns - 1 || i == getChildCount() - 1) {
        top += rowHeight;
        rowHeight = 0;
      }
    }
    return top + getPaddingBottom();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    contentHeight = arrange(width, false);
    setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    arrange(r - l, true);
    scrollTo(0, getScrollY());
  }

  @Override
  public void scrollTo(int x, int y) {
    // In this stub scrollTo moves to the clamped absolute offset, unlike the support RecyclerView,
    // which does not support absolute scrolling and leaves the position unchanged.
    super.scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
  }

  @Override
  protected int computeVerticalScrollRange() {
    return contentHeight;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downY = ev.getY();
      lastY = downY;
      dragging = false;
    } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
      dragging = true;
    }
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = ev.getY();
        lastY = downY;
        return true;
      case MotionEvent.ACTION_MOVE:
        scrollBy(0, (int) (lastY - ev.getY()));
        lastY = ev.getY();
        return true;
      // In this stub lifting the finger just stops the drag, with no fling, unlike the support
      // RecyclerView, which flings on release velocity.
      default:
        dragging = false;
        return true;
    }
  }
}
