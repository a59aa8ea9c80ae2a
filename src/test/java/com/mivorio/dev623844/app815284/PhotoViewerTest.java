/*
 * Drives the Gallery206440_Content viewer through Robolectric. The tests cover paging by a
 * synthetic swipe, the caption toggle and how it survives recreation, the saved CaptionState key,
 * the starting page taken from the index_position extra, and the viewer's theme and up arrow.
 * Pages are fragments reached through the pager adapter, and caption changes are read only after
 * the main looper has run.
 */
package com.mivorio.dev623844.app815284;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
  /**
   * A null index leaves out the index_position extra, and in that case the viewer opens at page 0.
   * Idling after setup lets the pager create its fragments before callers look at them.
   */
  static ActivityController<Gallery206440_Content> open(Integer index) {
    Intent intent = new Intent();
    if (index != null) {
      intent.putExtra("index_position", index);
    }
    ActivityController<Gallery206440_Content> controller =
        Robolectric.buildActivity(Gallery206440_Content.class, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  static View page(Gallery206440_Content activity, int position) {
    // instantiateItem returns the adapter's fragment for that position, so its view is the page
    // the pager shows; the tests only ask for the current page and its neighbours.
    return ((Fragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
  }

  static String title(Gallery206440_Content activity) {
    return ((TextView) page(activity, activity.pager.getCurrentItem()).findViewById(R.id.photo_title)).getText().toString();
  }

  static boolean captionShown(Gallery206440_Content activity, int position) {
    return page(activity, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
  }

  static void swipeLeft(View pager) {
    // A drag of 210 pixels to the left over 150 ms, from x 250 to x 40 at a fixed y, is enough for
    // the pager to settle one page further on.
    long t = SystemClock.uptimeMillis();
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 40, 100, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 40, 100, 0));
  }

  @Test
  public void pagesShowTitleAndCaptionAndCaptionsCanBeHidden() {
    ActivityController<Gallery206440_Content> controller = open(1);
    Gallery206440_Content activity = controller.get();
    String[] titles = activity.getResources().getStringArray(R.array.Gallery206440_photo_titles);
    String[] captions = activity.getResources().getStringArray(R.array.Gallery206440_photo_captions);
    assertEquals(titles[1], title(activity));
    assertEquals(captions[1], ((TextView) page(activity, 1).findViewById(R.id.photo_caption)).getText().toString());
    assertTrue(captionShown(activity, 1));
    assertEquals(activity.getString(R.string.Gallery206440_activity_title), activity.getActionBar().getTitle());
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    page(activity, 1).findViewById(R.id.photo).createContextMenu(menu);
    // Group 1 then group 3 in the photo's context menu are the groups that WallpaperTest and
    // ShareProviderTest pick for the wallpaper and share items on the index.
    assertEquals(1, menu.getItem(0).getGroupId());
    assertEquals(3, menu.getItem(1).getGroupId());

    swipeLeft(activity.pager);
    assertEquals(2, activity.pager.getCurrentItem());
    assertEquals(titles[2], title(activity));

    activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
    // Caption visibility is read only after one second of looper time, so any delayed work the
    // toggle posts has run. All three created pages must then hide their captions.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    for (int position = 1; position <= 3; position++) {
      assertFalse(captionShown(activity, position));
    }

    // recreate saves state, then destroys and rebuilds the activity; page 2 and the hidden
    // captions must both come back from the saved state.
    activity = controller.recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, activity.pager.getCurrentItem());
    assertFalse(captionShown(activity, 2));
    // Pages 1 to 3 are the current page and its neighbours. Three children, three distinct
    // fragments from instantiateItem and three fragments in the manager mean the restored
    // fragments were reused rather than joined by new ones.
    assertEquals(3, activity.pager.getChildCount());
    Set<Fragment> pages = new HashSet<Fragment>();
    for (int position = 1; position <= 3; position++) {
      pages.add((Fragment) activity.pagerAdapter.instantiateItem(activity.pager, position));
    }
    assertEquals(3, pages.size());
    assertEquals(3, activity.getFragmentManager().getFragments().size());

    // The home item finishes the viewer.
    activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withoutAnExtraTheFirstPageShowsAndTogglingTwiceShowsCaptionsAgain() {
    Gallery206440_Content activity = open(null).get();
    assertEquals(0, activity.pager.getCurrentItem());
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
    // Two toggles cancel each other out, so the captions on pages 0 and 1 show again.
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(captionShown(activity, 0));
    assertTrue(captionShown(activity, 1));
  }

  @Test
  public void restoredCaptionStateDefaultsToShownWithoutTheKey() {
    Gallery206440_Content activity = open(0).get();
    Bundle saved = new Bundle();
    saved.putBoolean("CaptionState", false);
    // The lifecycle hooks are called directly: a restored false is saved again as false.
    activity.onRestoreInstanceState(saved);
    Bundle out = new Bundle();
    activity.onSaveInstanceState(out);
    assertFalse(out.getBoolean("CaptionState"));

    // An empty Bundle lacks the key and the viewer falls back to captions shown, so the reused out
    // bundle now holds CaptionState as true.
    activity.onRestoreInstanceState(new Bundle());
    activity.onSaveInstanceState(out);
    assertTrue(out.getBoolean("CaptionState"));
  }

  @Test
  public void viewerRunsWithThePinnedStyleOfItsUnpinnedTheme() {
    Gallery206440_Content activity = open(0).get();
    // getThemeId reports the unpinned style, yet the applied theme must not overlay the action
    // bar; passing true as the default makes a missing attribute fail the check.
    assertEquals(R.style.DetailOverrides_UnpinnedNoImage, OptionsMenuHandler.getThemeId(activity));
    assertFalse(activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowActionBarOverlay})
        .getBoolean(0, true));
    assertTrue((activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
  }
}
