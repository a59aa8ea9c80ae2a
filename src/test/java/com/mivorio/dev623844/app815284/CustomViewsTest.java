/*
 * Robolectric tests of the app's custom views. They cover AspectRatioImageView sizing under its
 * flags and ratio attributes and SlidingPanel's animated show and hide on a viewer page. They also
 * cover TintableImageView's colour filter, the index grid dropping its adapter on destroy, and
 * ColumnGridLayoutManager's column count on large and normal screens. The helpers build real
 * activities so that views measure and attach inside a window.
 */
package com.mivorio.dev623844.app815284;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
  static final int EXACTLY = MeasureSpec.EXACTLY;
  static final int AT_MOST = MeasureSpec.AT_MOST;

  static Activity activity() {
    return Robolectric.buildActivity(Gallery206440.class).create().get();
  }

  /** A 100x50 image in a view with the given attributes, in a window, measured in the specs. */
  static AspectRatioImageView measured(Robolectric.AttributeSetBuilder attrs, int width, int widthMode,
      int height, int heightMode) {
    Activity activity = Robolectric.buildActivity(Gallery206440.class).setup().get();
    AspectRatioImageView view = new AspectRatioImageView(activity, attrs.build());
    view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
    // The ancestor takes R.id.recycler so a ratioViewId of @id/recycler finds it, and the window
    // gives it 200x200 pixels.
    FrameLayout ancestor = new FrameLayout(activity);
    ancestor.setId(R.id.recycler);
    ancestor.addView(view);
    activity.addContentView(ancestor, new FrameLayout.LayoutParams(200, 200));
    view.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
    return view;
  }

  static Robolectric.AttributeSetBuilder flags(String flags) {
    return Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatioFlags, flags);
  }

  static void assertSize(int width, int height, View view) {
    assertEquals(width + "x" + height, view.getMeasuredWidth() + "x" + view.getMeasuredHeight());
  }

  @Test
  public void theViewersPhotoKeepsItsProportionsAndItsCaptionPanelSlides() {
    Gallery206440_Content viewer = PhotoViewerTest.open(0).get();
    View page = PhotoViewerTest.page(viewer, 0);
    View photo = page.findViewById(R.id.photo);
    assertEquals(page.getWidth(), photo.getWidth());
    // The first photo fills the page's width, and its height follows a 480:320 ratio to within one
    // pixel of rounding.
    assertEquals(photo.getWidth() * 320 / 480, photo.getHeight(), 1);

    SlidingPanel panel = (SlidingPanel) page.findViewById(R.id.caption_panel);
    // An animated hide keeps the panel visible for the 300 ms slide; idling 500 ms lets the slide
    // end so the panel becomes GONE.
    panel.setShown(false, true);
    Animation slide = panel.getAnimation();
    assertEquals(300, slide.getDuration());
    assertEquals(View.VISIBLE, panel.getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(View.GONE, panel.getVisibility());

    // Showing again makes the panel visible at once, a repeat request for the same state keeps the
    // running animation instead of starting another, and a hide without animation takes effect at
    // once.
    panel.setShown(true, true);
    assertEquals(View.VISIBLE, panel.getVisibility());
    slide = panel.getAnimation();
    panel.setShown(true, true);
    assertSame(slide, panel.getAnimation());
    panel.setShown(false, false);
    assertEquals(View.GONE, panel.getVisibility());
  }

  @Test
  public void leavingTheIndexDropsTheGridsAdapter() {
    ActivityController<Gallery206440> controller = Robolectric.buildActivity(Gallery206440.class).setup();
    RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
    assertNotNull(recycler.getAdapter());
    // Destroying the index must clear the RecyclerView's adapter.
    controller.pause().stop().destroy();
    assertNull(recycler.getAdapter());
  }

  @Test
  public void aTintableImageViewTakesItsTintFromAColourOrAReference() {
    Activity activity = activity();
    // A colour literal and a colour reference both become SRC_IN filters, while a reference to a
    // string resource leaves no filter.
    TintableImageView red = new TintableImageView(activity,
        Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "#ffff0000").build());
    assertEquals(new PorterDuffColorFilter(0xffff0000, PorterDuff.Mode.SRC_IN), red.getColorFilter());
    TintableImageView blue = new TintableImageView(activity,
        Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "@android:color/holo_blue_dark").build());
    assertEquals(new PorterDuffColorFilter(activity.getColor(android.R.color.holo_blue_dark), PorterDuff.Mode.SRC_IN),
        blue.getColorFilter());
    TintableImageView none = new TintableImageView(activity,
        Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "@string/app_name").build());
    assertNull(none.getColorFilter());
  }

  @Test
  public void anAspectRatioImageViewFollowsTheSidesItsFlagsFix() {
    // With the 100x50 image (2:1), a fixed width of 300 gives a height of 150, a fixed height of
    // 100 gives a width of 200, and both sides fixed at 400 give 400x200 taken from the width.
    assertSize(300, 150, measured(flags("width"), 300, EXACTLY, 1000, AT_MOST));
    assertSize(200, 100, measured(flags("height"), 1000, AT_MOST, 100, EXACTLY));
    assertSize(400, 200, measured(flags("width|height"), 400, EXACTLY, 400, EXACTLY));
    // With ratioViewId and widthRatio 0.5, the width is half the ancestor's 200 pixels, giving
    // 100x50. Without widthRatio, or with an id no ancestor has, the 400 spec is used. With no
    // flags, the exact 400x300 specs stand.
    assertSize(100, 50, measured(flags("width|height").addAttribute(R.attr.ratioViewId, "@id/recycler")
        .addAttribute(R.attr.widthRatio, "0.5"), 400, EXACTLY, 400, EXACTLY));
    assertSize(400, 200, measured(flags("width|height").addAttribute(R.attr.ratioViewId, "@id/recycler"),
        400, EXACTLY, 400, EXACTLY));
    assertSize(400, 200, measured(flags("width|height").addAttribute(R.attr.ratioViewId, "@id/pager")
        .addAttribute(R.attr.widthRatio, "0.5"), 400, EXACTLY, 400, EXACTLY));
    assertSize(400, 300, measured(Robolectric.buildAttributeSet(), 400, EXACTLY, 300, EXACTLY));
  }

  /**
   * Lays out a recycler twice the screen's width, either before the manager attaches or after it
   * with a global layout fired. It then detaches and attaches the manager again, so a repeated
   * attach is covered, and returns the span count, which starts at 2.
   */
  static int columnsOnAWideRecycler(boolean laidOutLater) {
    Activity activity = activity();
    int wide = 2 * ScreenUtils.getScreenWidth(activity);
    RecyclerView recycler = new RecyclerView(activity);
    ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
    recycler.setLayoutManager(manager);
    if (!laidOutLater) {
      recycler.layout(0, 0, wide, 100);
    }
    manager.onAttachedToWindow(recycler);
    if (laidOutLater) {
      recycler.layout(0, 0, wide, 100);
      recycler.getViewTreeObserver().dispatchOnGlobalLayout();
    }
    manager.onDetachedFromWindow(recycler, null);
    manager.onAttachedToWindow(recycler);
    return manager.getSpanCount();
  }

  @Test
  @Config(qualifiers = "xlarge")
  public void aLargeScreensGridFitsItsColumnsToTheWidth() {
    // On an xlarge screen the double-width grid gets 4 columns, whether the width is known at
    // attach or only after layout.
    assertEquals(4, columnsOnAWideRecycler(false));
    assertEquals(4, columnsOnAWideRecycler(true));
  }

  @Test
  public void aNormalScreensGridKeepsItsColumns() {
    // On a normal screen the count stays at the 2 it was given.
    assertEquals(2, columnsOnAWideRecycler(false));
  }
}
