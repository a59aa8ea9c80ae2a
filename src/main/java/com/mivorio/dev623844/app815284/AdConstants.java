package com.mivorio.dev623844.app815284;

/** When an interstitial runs the action it was shown for. */
public final class AdConstants {
    /** The action runs before the ad shows. */
    public static final int MODE_BEFORE = 1;
    /** The action runs while the ad shows. */
    public static final int MODE_DURING = 2;
    /** The action runs when the ad finishes. */
    public static final int MODE_AFTER_FINISH = 3;
    /** The action runs when the ad finishes or is closed. */
    public static final int MODE_AFTER_CLOSE = 4;
}
