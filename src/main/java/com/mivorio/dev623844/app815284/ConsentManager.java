package com.mivorio.dev623844.app815284;

/** Whether the user is in the EU and whether they have answered the ad consent question. */
public final class ConsentManager {
    private static boolean euUser;
    private static boolean nonEuUser;
    /**
     * Null until the user answers; the boxed Boolean keeps "not asked" apart from "refused".
     */
    private static Boolean consentGiven;

    public static void setEuUser(final boolean isEu) {
        euUser = isEu;
    }

    public static void setNonEuUser(final boolean isNonEu) {
        nonEuUser = isNonEu;
    }

    /** Records the user's answer to the consent question. */
    public static void setConsentGiven(final boolean given) {
        consentGiven = given;
    }

    /** An EU user who has not answered yet must be asked. */
    public static boolean isConsentRequired() {
        // nonEuUser overrides euUser, and any recorded answer, yes or no, ends the need to ask.
        return euUser && !nonEuUser && consentGiven == null;
    }
}
