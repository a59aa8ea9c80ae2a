package com.mivorio.dev623844.app815284;

import android.app.Application;

/**
 * The app's Application: a context for static helpers, and whether the user is in the EU.
 */
public class MivorioApplication extends Application {
    /**
     * Set in onCreate; null before the Application is created.
     */
    private static MivorioApplication instance;
    private static boolean euCountry;

    public static MivorioApplication getInstance() {
        return instance;
    }

    public static void setEuCountry(final boolean isEu) {
        euCountry = isEu;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Static helpers such as DeviceUtils and WallpaperFallback read this instance, so it must
        // be set before they run.
        instance = this;
    }
}
