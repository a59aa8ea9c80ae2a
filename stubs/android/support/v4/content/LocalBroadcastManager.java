/*
 * Stand-in for the Android support library's LocalBroadcastManager: receivers are the
 * application context's own, so unregistering one that is not registered throws
 * IllegalArgumentException as the platform does.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;

public final class LocalBroadcastManager {
  private final Context context;

  private LocalBroadcastManager(Context context) {
    this.context = context;
  }

  public static LocalBroadcastManager getInstance(Context context) {
    return new LocalBroadcastManager(context.getApplicationContext());
  }

  public void unregisterReceiver(BroadcastReceiver receiver) {
    // LocalBroadcastManager ignores a receiver it does not hold; this throws.
    context.unregisterReceiver(receiver);
  }
}
