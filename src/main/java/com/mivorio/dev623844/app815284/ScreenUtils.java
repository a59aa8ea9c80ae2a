/*
 * Screen facts for laying out grids: whether the size class is large or bigger, and the display
 * width in pixels.
 */
package com.mivorio.dev623844.app815284;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {
    /** Large screens fit their column count to the width they have. */
    public static boolean useAdaptiveColumns(final Context context) {
        // The mask keeps only the size bits, so LARGE and XLARGE pass while SMALL, NORMAL and
        // UNDEFINED do not.
        final int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
