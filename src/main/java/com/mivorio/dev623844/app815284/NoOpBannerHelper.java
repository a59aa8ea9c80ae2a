/*
 * Banner helper that never loads or shows anything: it reports nothing loaded, refuses every
 * activity and view, returns false from showBanner and gives state 0.
 */
package com.mivorio.dev623844.app815284;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerHelper extends BannerHelperBase {
	@Override
	protected final boolean isLoaded() {
		return false;
	}

	@Override
	protected final boolean canShowIn(Activity activity, View view) {
		return false;
	}

	@Override
	public final boolean showBanner(Activity activity, ViewGroup group, int bannerId) {
		return false;
	}

	@Override
	protected final int getState() {
		return 0;
	}
}
