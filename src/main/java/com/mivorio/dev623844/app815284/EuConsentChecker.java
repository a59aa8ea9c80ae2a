/*
 * Asks the activity to request consent whenever ConsentManager reports that consent is required;
 * otherwise it does nothing.
 */
package com.mivorio.dev623844.app815284;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class EuConsentChecker {
	public static void checkEuConsent(MivorioActivity activity) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		prefs.getBoolean("eu_country", false);

		if (ConsentManager.isConsentRequired()) {
			activity.requestConsent();
		}
	}
}
