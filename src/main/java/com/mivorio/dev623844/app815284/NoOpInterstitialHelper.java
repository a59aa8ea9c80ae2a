/*
 * Interstitial helper with nothing behind it: reset does nothing, every readiness or show check
 * returns false, and the state is always AdStates.DISABLED.
 */
package com.mivorio.dev623844.app815284;

import android.app.Activity;

public final class NoOpInterstitialHelper extends InterstitialHelperBase {
	@Override
	protected final void reset() {
	}

	@Override
	protected final boolean isLoaded() {
		return false;
	}

	@Override
	protected final boolean canShowFrom(Activity activity) {
		return false;
	}

	@Override
	protected final boolean canShow() {
		return false;
	}

	@Override
	protected final int getState() {
		return AdStates.DISABLED;
	}

	@Override
	protected final boolean isReady() {
		return false;
	}
}
