package com.mivorio.dev623844.app815284;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MenuItem;

/** Options menu handling shared by the app's screens. */
public final class OptionsMenuHandler {
    /** The theme the activity runs with: its own from the manifest, else the application's. */
    public static int getThemeId(final Activity activity) {
        try {
            // getThemeResource falls back to the application's theme when the activity declares
            // none.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (final PackageManager.NameNotFoundException e) {
            // This is reached when the component is not found in the package.
            return activity.getApplicationInfo().theme;
        }
    }

    /** Home (up) closes the screen; other items are left to the screen. */
    public static boolean handleOptionsItem(final Activity activity, final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        // Returning false lets the caller pass the item on to the framework.
        return false;
    }
}
