/*
 * Picks a country code for the device and passes it to the callback at once, on the caller's
 * thread. A SIM or network value counts only when it has two characters; otherwise the next source
 * is tried, ending with the default locale.
 */
package com.mivorio.dev623844.app815284;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Finds the device's country: the SIM's, else the network's, else the locale's.
 */
public final class CountryLookup {
    public interface CountryCallback {
        void onCountryFound(String countryIsoCode);
    }

    public static void lookup(final Context context, final CountryCallback callback) {
        String country = null;
        // The manager may be absent, and then the lookup goes straight to the locale.
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getSimCountryIso();
            if (country == null || country.length() != 2) {
                country = telephony.getNetworkCountryIso();
            }
        }
        if (country == null || country.length() != 2) {
            country = Locale.getDefault().getCountry();
        }
        callback.onCountryFound(country);
    }
}
