package com.mivorio.dev623844.app815284;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

public final class DeviceUtils {
    /** Whether the device does not let this app set the wallpaper. */
    public static boolean isWallpaperDisabled() {
        // This uses the Application instance, so it needs MivorioApplication.onCreate to have run.
        final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // If either check fails, setting the wallpaper counts as disabled.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /** Shares this app: its name and its store link, made from the package name. */
    public static Intent createShareIntent(final Context context) {
        final String name = context.getString(R.string.app_name);
        // The link follows the package name, so it changes with the application id.
        final String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, name, link));
        // A chooser is shown every time instead of a remembered default app.
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
