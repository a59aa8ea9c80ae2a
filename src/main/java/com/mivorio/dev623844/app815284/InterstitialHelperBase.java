/*
 * Gives interstitial ad helpers a common way to run a caller's action around an ad. Subclasses
 * report readiness and a display mode through abstract methods. show, finishInterstitial and
 * cancelInterstitial decide from that mode when the pending action runs. Each of the three then
 * tells AdManager the interstitial is done. Static fields hold audio playback state, which a
 * nested receiver fills from broadcasts.
 */
package com.mivorio.dev623844.app815284;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class InterstitialHelperBase
{

  public static class AudioServiceReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // When a Paused state arrives while awaitingAudioItem is set, the broadcast's audio item is
      // stored and the flag is cleared; the other states are ignored.
      if (intent != null && "".equals (intent.getAction ()))
      {
        String extraState = intent.getStringExtra  ("");
        PlaybackStates.PlaybackState playbackState = PlaybackStates.PlaybackState.valueOf(extraState);
        switch (playbackState)
        {
          case Preparing:
            break;

          case Stopped:
            break;

          case Paused:
            if (awaitingAudioItem)
            {
              currentAudioItem	= intent.getParcelableExtra ("");
              awaitingAudioItem = false;
            }
            break;

          case Playing:
            break;
        }
      }
    }
  }

  boolean	active								= true;

  private Runnable			pendingAction;

  abstract protected boolean isReady ();
  abstract protected boolean isLoaded ();
  abstract protected boolean canShow ();
  abstract protected boolean canShowFrom (Activity sourceActivity);
  abstract protected void reset ();

  abstract protected int getState ();

  protected void onDismissed ()
  {
  }

  static Context															appContext;
  static boolean														awaitingAudioItem;
	
  static AudioItem                              		currentAudioItem;
  static AudioServiceReceiver                       audioReceiver;
  static android.support.v4.content.LocalBroadcastManager localBroadcastManager;

  /**
   * Runs the stored action at most once, because it is cleared right after it runs.
   */
  private void runPendingAction ()
  {
    if (this.pendingAction != null)
    {
      this.pendingAction.run();
      this.pendingAction = null;
    }
  }

  /**
   * In the before mode, the action runs before anything else. If the ad cannot be shown, or the
   * mode is during, the action runs now, unless it already ran. Otherwise it waits for
   * finishInterstitial or cancelInterstitial. The return value is canShow's answer.
   */
  public final boolean show (Runnable action)
  {
    this.pendingAction = action;
    if ((this.getState() == AdConstants.MODE_BEFORE))
    {
      this.runPendingAction();
      AdManager.onInterstitialDone();
    }

    boolean result = this.canShow();
    if ((! result) || this.getState() == AdConstants.MODE_DURING)
    {
      this.runPendingAction();
      AdManager.onInterstitialDone();
    }
    return result;
  }

  protected final void finishInterstitial ()
  {
    // A finished ad runs the action in either after mode, but cancelInterstitial runs it only in
    // the after-close mode.
    if ((this.getState () == AdConstants.MODE_AFTER_FINISH) || (this.getState () == AdConstants.MODE_AFTER_CLOSE))
      this.runPendingAction();
    AdManager.onInterstitialDone();
  }

  protected final void cancelInterstitial ()
  {
    if (this.getState () == AdConstants.MODE_AFTER_CLOSE)
      this.runPendingAction();
    AdManager.onInterstitialDone();
  }

  /**
   * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
   * logged here. The field is nulled either way, so later calls do nothing.
   */
  static void unregisterAudioReceiver ()
  {
    if (audioReceiver != null)
    {
      try
      {
        localBroadcastManager.unregisterReceiver(audioReceiver);
      }
      catch (IllegalArgumentException e)
      {
        Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
        e.printStackTrace();
      }

      audioReceiver = null;
    }
  }
}
