package com.mivorio.dev623844.app815284;

/**
 * DISABLED is 0, so it differs from every AdConstants mode, which start at 1.
 */
public final class AdStates {
    /** The helper shows no ads; none of the AdConstants modes. */
    public static final int DISABLED = 0;
}
