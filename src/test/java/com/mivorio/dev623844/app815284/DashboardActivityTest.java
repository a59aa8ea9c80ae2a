/*
 * Exercises DashboardActivity through a small subclass whose overrides read two static fields, so
 * each test sets those fields in open before Robolectric builds the activity. The tests cover the
 * share action and the text it sends, the activityIndex lookup of the subclass's own name among
 * the listed class names, the up arrow that follows the home flag, and which menu items the
 * activity consumes itself.
 */
package com.mivorio.dev623844.app815284;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
  /**
   * Read by the overrides while the activity is set up; open overwrites both on every call, so
   * values from an earlier open never reach the next one.
   */
  static boolean home;
  static String[] listed;

  /** A dashboard as an app's own screen makes one: a detail screen with the index layout. */
  public static class Dashboard extends DashboardActivity {
    @Override protected boolean isHomeEnabled() { return home; }
    @Override protected boolean showsContentAd() { return true; }
    @Override protected boolean isDetailActivity() { return true; }
    @Override protected void setContentLayout() { setContentView(R.layout.photo_index_main); }
    @Override public String[] getActivityClasses() { return listed; }
  }

  static Dashboard open(boolean isHome, String... names) {
    home = isHome;
    listed = names;
    // setup() runs create, start and resume, so the overrides have already seen the new home and
    // listed values when get() returns.
    return Robolectric.buildActivity(Dashboard.class).setup().get();
  }

  static boolean upArrow(Dashboard dashboard) {
    // True when the DISPLAY_HOME_AS_UP bit is set; the tests expect it clear while isHomeEnabled
    // returns true and set while it returns false.
    return (dashboard.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
  }

  @Test
  public void theShareItemSharesTheAppNameAndStoreLink() {
    Dashboard dashboard = open(true);
    assertTrue(shadowOf(dashboard).getOptionsMenu().findItem(R.id.share).requiresActionButton());
    assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
    Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text, text.contains(dashboard.getString(R.string.app_name)));
    assertTrue(text, text.contains("details?id=com.mivorio.dev623844.app815284"));
    assertFalse(upArrow(dashboard));
  }

  @Test
  public void aListedDashboardGetsItsIndexAndOthersMinusOne() {
    // The name is matched as it appears in listed, in the nested-class $ form, so here it is found
    // at index 1. A list without it gives -1, and so does any list while home is enabled.
    Dashboard listedDashboard = open(false, "Gallery206440", "DashboardActivityTest$Dashboard");
    assertEquals(1, listedDashboard.activityIndex);
    assertTrue(upArrow(listedDashboard));
    assertEquals(-1, open(false, "Gallery206440").activityIndex);
    assertEquals(-1, open(true, "DashboardActivityTest$Dashboard").activityIndex);
  }

  @Test
  public void upClosesTheDashboardAndOtherItemsAreLeftToTheBase() {
    Dashboard dashboard = open(false);
    assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
    assertFalse(dashboard.isFinishing());
    assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    assertTrue(dashboard.isFinishing());
  }
}
