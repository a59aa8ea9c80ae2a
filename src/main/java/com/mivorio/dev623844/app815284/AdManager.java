package com.mivorio.dev623844.app815284;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Holds the app's banner and interstitial helpers. This app's ad network is "none", so they are
 * the NoOp helpers: no ad is shown and every action runs at once.
 */
public final class AdManager {
    /**
     * Static final, so every screen shares these two helpers for the app's lifetime.
     */
    private static final BannerHelperBase bannerHelper = new NoOpBannerHelper();
    private static final InterstitialHelperBase interstitialHelper = new NoOpInterstitialHelper();

    /**
     * Package-private: screens start activities through ActivityLauncher rather than calling the
     * helper.
     */
    static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    /**
     * Setup and showContentAd load the same CONTENT banner the same way.
     */
    public static void setupAds(final Activity activity, final LinearLayout adLayout) {
        loadBanner(activity, adLayout, AdConfig.Placement.CONTENT);
    }

    public static void showContentAd(final Activity activity, final LinearLayout adLayout) {
        loadBanner(activity, adLayout, AdConfig.Placement.CONTENT);
    }

    /** Shows a banner in the layout when the helper has one for it; otherwise leaves it empty. */
    public static void loadBanner(final Activity activity, final LinearLayout adLayout,
            final AdConfig.Placement placement) {
        // A null layout is skipped, so a screen without an ad slot may call this.
        if (adLayout != null && bannerHelper.canShowIn(activity, adLayout)) {
            bannerHelper.showBanner(activity, adLayout, placement.ordinal());
        }
    }

    /** Gets the next interstitial ready for the screen that was created. */
    public static void onActivityCreated() {
        // A helper that is already ready keeps its ad; only one that is not ready starts over.
        if (!interstitialHelper.isReady()) {
            interstitialHelper.reset();
        }
    }

    /** The interstitial has run its action: the helper starts over for the next one. */
    public static void onInterstitialDone() {
        interstitialHelper.reset();
    }
}
