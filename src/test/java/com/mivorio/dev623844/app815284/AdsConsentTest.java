/*
 * Robolectric tests for the ad and consent paths. With the network "none", the screens open with
 * empty ad layouts and the NoOp interstitial. Each interstitial mode runs its action exactly once,
 * at its own point. EuConsentCallback stores the eu_country preference and shows the consent
 * question only for codes it treats as EU. A counting Interstitial subclass drives
 * InterstitialHelperBase directly, so the mode logic is tested without an ad network.
 */
package com.mivorio.dev623844.app815284;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {
  /** An interstitial in a given mode that counts the runs of its action. */
  static final class Interstitial extends InterstitialHelperBase {
    /**
     * getState reports mode, so the base class takes its run timing from it; showable answers
     * every readiness check.
     */
    final int mode;
    final boolean showable;
    int runs;

    Interstitial(int mode, boolean showable) {
      this.mode = mode;
      this.showable = showable;
    }

    /**
     * Shows with a counter as the action and returns this, so a test can read runs in the same
     * expression.
     */
    Interstitial shown() {
      show(() -> runs++);
      return this;
    }

    @Override protected boolean isReady() { return showable; }
    @Override protected boolean isLoaded() { return showable; }
    @Override protected boolean canShow() { return showable; }
    @Override protected boolean canShowFrom(Activity activity) { return showable; }
    @Override protected void reset() { }
    @Override protected int getState() { return mode; }
  }

  @Test
  public void screensOpenWithoutAnAdForTheNetworkNone() {
    Gallery206440 index = Robolectric.buildActivity(Gallery206440.class).setup().get();
    Gallery206440_Content viewer = PhotoViewerTest.open(0).get();
    assertFalse(new MivorioActivity.AdsHelper().areAdsEnabled(index, "none"));
    assertEquals(0, ((ViewGroup) index.findViewById(R.id.contentAdLayout)).getChildCount());
    assertEquals(0, ((ViewGroup) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
    assertTrue(AdManager.getInterstitialHelper() instanceof NoOpInterstitialHelper);
  }

  @Test
  public void theInterstitialModeSaysWhenTheActionRunsAndItRunsOnce() {
    // A showable ad in mode BEFORE or DURING runs the action once during show; an unshowable ad,
    // and the DISABLED state, also run it at once.
    assertEquals(1, new Interstitial(AdConstants.MODE_BEFORE, true).shown().runs);
    assertEquals(1, new Interstitial(AdConstants.MODE_DURING, true).shown().runs);
    assertEquals(1, new Interstitial(AdConstants.MODE_AFTER_FINISH, false).shown().runs);
    assertEquals(1, new Interstitial(AdStates.DISABLED, false).shown().runs);

    // AFTER_FINISH waits for finish: a cancel alone does not run the action, and a second finish
    // does not run it again.
    Interstitial afterFinish = new Interstitial(AdConstants.MODE_AFTER_FINISH, true).shown();
    assertEquals(0, afterFinish.runs);
    afterFinish.cancelInterstitial();
    assertEquals(0, afterFinish.runs);
    afterFinish.finishInterstitial();
    afterFinish.finishInterstitial();
    assertEquals(1, afterFinish.runs);

    // AFTER_CLOSE runs on cancel, and the later finish adds no second run.
    Interstitial afterClose = new Interstitial(AdConstants.MODE_AFTER_CLOSE, true).shown();
    assertEquals(0, afterClose.runs);
    afterClose.cancelInterstitial();
    afterClose.finishInterstitial();
    assertEquals(1, afterClose.runs);

    // Once BEFORE has run, finish and cancel add nothing; the last check keeps DISABLED apart from
    // MODE_BEFORE.
    Interstitial before = new Interstitial(AdConstants.MODE_BEFORE, true).shown();
    before.finishInterstitial();
    before.cancelInterstitial();
    assertEquals(1, before.runs);
    assertNotEquals(AdStates.DISABLED, AdConstants.MODE_BEFORE);
  }

  @Test
  public void anEuCountryAsksForConsentOnceAndOthersAreNotAsked() {
    Gallery206440 activity = Robolectric.buildActivity(Gallery206440.class).setup().get();
    // A non-EU code must write false, since the read's default of true would otherwise show
    // through, and it opens no dialog.
    new EuConsentCallback(activity).onCountryFound("us");
    assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eu_country", true));
    assertEquals(null, ShadowDialog.getLatestDialog());

    new EuConsentCallback(activity).onCountryFound("de");
    assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eu_country", false));
    // An EU code stores true and shows the consent_request question; the positive button is then
    // clicked and the main looper idled so the click's work completes.
    AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(question.isShowing());
    assertEquals(activity.getString(R.string.consent_request), shadowOf(question).getMessage().toString());
    question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();

    // Once answered, the same EU code opens no new dialog, so the latest one is still the first
    // question.
    new EuConsentCallback(activity).onCountryFound("de");
    assertSame(question, ShadowDialog.getLatestDialog());
  }

  @Test
  public void euCountriesAreTwoLetterCodesInAnyCaseWithGbUkAndEu() {
    Gallery206440 activity = Robolectric.buildActivity(Gallery206440.class).create().get();
    // True is expected for every two-character code except US, so mixed case, GB, UK and EU count,
    // while three letters and null do not; shown dialogs are dismissed each round so they do not
    // pile up.
    for (String code : new String[] {"fr", "Gb", "UK", "EU", "DEU", null, "US"}) {
      new EuConsentCallback(activity).onCountryFound(code);
      boolean eu = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eu_country", false);
      assertEquals(code, code != null && code.length() == 2 && !code.equals("US"), eu);
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
        dialog.dismiss();
      }
    }
    // Covers the whole path: the shadow SIM reports fr, CountryLookup accepts its two letters and
    // the callback stores true.
    shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
    CountryLookup.lookup(activity, new EuConsentCallback(activity));
    assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eu_country", false));
  }
}
