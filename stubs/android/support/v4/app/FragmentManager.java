/*
 * Stand-in for the Android support library's FragmentManager: wraps the activity's platform
 * fragment manager, which does the work.
 */
package android.support.v4.app;

public class FragmentManager {
  final android.app.FragmentManager platform;

  FragmentManager(android.app.FragmentManager platform) {
    this.platform = platform;
  }
}
