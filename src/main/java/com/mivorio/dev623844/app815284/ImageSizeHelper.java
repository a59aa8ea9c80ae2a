package com.mivorio.dev623844.app815284;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ImageSizeHelper {
    /** The largest side a decoded photo may have: the display's longer side; 0 when unknown. */
    public static int getMaxSize() {
        // The longer side is used so a photo fits either orientation without decoding again.
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
