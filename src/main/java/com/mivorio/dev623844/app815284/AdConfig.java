package com.mivorio.dev623844.app815284;

public final class AdConfig {
    /** Where a banner is placed on a screen. */
    public enum Placement {
        /**
         * Its ordinal is the banner id loadBanner passes, so reordering constants changes ids.
         */
        CONTENT
    }
}
