/*
 * Country lookup callback that checks the reported code against a fixed list, stores the result in
 * default preferences under eu_country, and pushes it to the application and to ConsentManager. It
 * then runs the consent check again.
 */
package com.mivorio.dev623844.app815284;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

final class EuConsentCallback implements CountryLookup.CountryCallback {
	final MivorioActivity activity;

	EuConsentCallback(final MivorioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCountryFound(final String countryIsoCode) {
		boolean isEu = false;
		// A null code, or any code not exactly two characters long, counts as false. Locale.US
		// keeps the uppercase conversion independent of the device language.
		if(countryIsoCode != null && countryIsoCode.length() == 2) {
			final String upperCode = countryIsoCode.toUpperCase(Locale.US);
			isEu =
				   "BE".equals(upperCode) ||
				   "BG".equals(upperCode) ||
				   "CZ".equals(upperCode) ||
				   "DK".equals(upperCode) ||
				   "DE".equals(upperCode) ||
				   "EE".equals(upperCode) ||
				   "IE".equals(upperCode) ||
				   "GR".equals(upperCode) ||
				   "ES".equals(upperCode) ||
				   "FR".equals(upperCode) ||
				   "HR".equals(upperCode) ||
				   "IT".equals(upperCode) ||
				   "CY".equals(upperCode) ||
				   "LV".equals(upperCode) ||
				   "LT".equals(upperCode) ||
				   "LU".equals(upperCode) ||
				   "HU".equals(upperCode) ||
				   "MT".equals(upperCode) ||
				   "NL".equals(upperCode) ||
				   "AT".equals(upperCode) ||
				   "PL".equals(upperCode) ||
				   "PT".equals(upperCode) ||
				   "RO".equals(upperCode) ||
				   "SI".equals(upperCode) ||
				   "SK".equals(upperCode) ||
				   "FI".equals(upperCode) ||
				   "SE".equals(upperCode) ||
				   "UK".equals(upperCode) ||
				   "GB".equals(upperCode) ||
				   "EU".equals(upperCode);
		}

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// apply writes in the background, so the flags below are set without waiting for the disk.
		prefs.edit().putBoolean("eu_country", isEu).apply();

		MivorioApplication.setEuCountry(isEu);

		// Both flags are always set, to opposite values, before the re-check runs.
		ConsentManager.setEuUser(isEu);
		ConsentManager.setNonEuUser(!isEu);

		// Re-check consent status
		EuConsentChecker.checkEuConsent(activity);
	}
}
