package com.mivorio.dev623844.app815284;

import android.app.Activity;
import android.content.Intent;

/** Starts a screen through the interstitial helper, which runs the start as its ad mode says. */
public final class ActivityLauncher {
    /**
     * The activity and intent stay referenced until the helper runs the action, which may be after
     * the ad.
     */
    public static void start(final Activity activity, final Intent intent) {
        AdManager.getInterstitialHelper().show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
