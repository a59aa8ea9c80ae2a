/*
 * Stand-in for the Android support library's AppCompatActivity: its support action bar is the
 * platform action bar that the activity's theme gives it.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
  public ActionBar getSupportActionBar() {
    android.app.ActionBar platform = getActionBar();
    return platform == null ? null : new ActionBar(platform);
  }
}
