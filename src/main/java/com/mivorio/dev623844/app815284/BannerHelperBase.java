package com.mivorio.dev623844.app815284;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Shows an ad network's banners in a screen's layout. */
public abstract class BannerHelperBase {
    abstract protected boolean isLoaded();

    abstract protected boolean canShowIn(Activity activity, View view);

    /**
     * Returns whether a banner was shown; bannerId is a Placement ordinal from AdManager.
     */
    public abstract boolean showBanner(Activity activity, ViewGroup group, int bannerId);

    abstract protected int getState();
}
