package com.mivorio.dev623844.app815284;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the screen's theme, sets its layout, titles its action bar,
 * sends options items to OptionsMenuHandler and, with ads on, sets up ads and the EU consent check.
 * Where a hook has two names, the first calls the second, so a screen may override either.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Whether ads of a network are on; the network "none" has none. */
    public static class AdsHelper {
        /**
         * A null network counts as no ads, the same as "none".
         */
        public boolean areAdsEnabled(final Context context, final String network) {
            return network != null && !"none".equals(network);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so views inflate with it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setupLayout();
        setupActionBar();
        // isAdsEnabled is false unless a screen overrides checkSetting, so by default neither ads
        // nor the country lookup run.
        if (isAdsEnabled()) {
            initAds();
            // CountryLookup answers synchronously, so the consent callback runs before onCreate
            // returns.
            CountryLookup.lookup(this, new EuConsentCallback(this));
        }
    }

    /** Runs once the screen has its layout: binds the action bar to the screen. */
    protected void setupActivity() {
        // Running this again only sets the same title and up arrow once more.
        setupActionBar();
    }

    protected void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActionBarTitle());
            // The up arrow shows only on detail screens; OptionsMenuHandler finishes the screen
            // when it is tapped.
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
        }
    }

    protected void setupLayout() {
        setContentLayout();
    }

    /** Sets the screen's content view. */
    protected void setContentLayout() {
    }

    protected String getActionBarTitle() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        // String.valueOf turns a null title into the text "null".
        return String.valueOf(getTitle());
    }

    protected String getScreenTitle() {
        return getActivityType();
    }

    protected String getActivityType() {
        // This is the simple class name, so renaming a screen class changes the value.
        return getClass().getSimpleName();
    }

    protected boolean isAdsEnabled() {
        return checkSetting();
    }

    protected boolean checkSetting() {
        return false;
    }

    public void initAds() {
        // Screens that override shouldShowBanner to false skip refreshAds.
        if (shouldShowBanner()) {
            refreshAds();
        }
    }

    /** Loads the screen's banner. */
    public void refreshAds() {
    }

    protected boolean shouldShowBanner() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /** The theme the screen runs with: the one the manifest gives it. */
    protected int getThemeStyle() {
        // This is called before super.onCreate, so it must not touch views.
        return OptionsMenuHandler.getThemeId(this);
    }

    public abstract String[] getActivityClasses();

    /** Asks the user for ad consent and records the answer in ConsentManager. */
    public void requestConsent() {
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Any button but OK records a refusal. Dismissing the dialog without a button
                // records nothing, so consent stays required.
                ConsentManager.setConsentGiven(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(getString(R.string.consent_request))
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home is handled first; every other item falls through to the framework.
        return OptionsMenuHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
