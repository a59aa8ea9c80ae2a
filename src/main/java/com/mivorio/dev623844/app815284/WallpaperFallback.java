package com.mivorio.dev623844.app815284;

import android.app.Activity;
import android.content.Intent;

/** The system's wallpaper picker, for when no app takes the photo to set as wallpaper. */
public final class WallpaperFallback {
    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }

    /** Below API 9 the "set as" chooser is preferred only when some app takes an image for it. */
    public static boolean prefersChooser() {
        // This looks for any activity that takes attached image data, matched by type alone.
        final Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return attach.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /** Whether the system has a wallpaper picker to fall back on. */
    public static boolean canHandle() {
        // Resolving first lets callers avoid starting an intent that nothing handles.
        return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void launch(final Activity activity) {
        // Callers check canHandle first; startActivity throws ActivityNotFoundException when no
        // activity resolves.
        activity.startActivity(pickerIntent());
    }
}
