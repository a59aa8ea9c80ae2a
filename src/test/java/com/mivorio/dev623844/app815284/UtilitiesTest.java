/*
 * Unit checks for small helpers: colour maths in ColorUtils, charset choice in CharsetResolver,
 * BitFlags, AudioItem parcelling, InterstitialHelperBase's audio receiver and its static fields,
 * Glide's decode format, and ColorFilterImageTarget's tinting. The receiver test sets and reads
 * InterstitialHelperBase's static fields directly, so the order of its steps matters.
 */
package com.mivorio.dev623844.app815284;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
  /**
   * A URLConnection that never connects and reports a fixed encoding and content type, so
   * resolveCharset can be fed header values without a network.
   */
  static URLConnection connection(String encoding, String type) throws Exception {
    return new URLConnection(new URL("http://localhost/")) {
      @Override public void connect() { }
      @Override public String getContentEncoding() { return encoding; }
      @Override public String getContentType() { return type; }
    };
  }

  @Test
  public void colourRules() {
    double[] lab = {50, 2.5, 0};
    // Identical colours are zero apart; each other pair must match its expected distance to within
    // 1e-4.
    assertEquals(0, ColorUtils.ciede2000(lab, lab), 1e-9);
    assertEquals(2.0425, ColorUtils.ciede2000(new double[] {50, 2.6772, -79.7751}, new double[] {50, 0, -82.7485}), 1e-4);
    assertEquals(27.1492, ColorUtils.ciede2000(lab, new double[] {73, 25, -18}), 1e-4);
    assertEquals(1.2644, ColorUtils.ciede2000(new double[] {60.2574, -34.0099, 36.2677},
        new double[] {60.4626, -34.1751, 39.4387}), 1e-4);
    // a* flips sign while b* stays near zero with the opposite sign, which puts the hue angles
    // near 360 and near 180 degrees and exercises the wrap-around rules for hue difference and
    // mean hue.
    assertEquals(7.2195, ColorUtils.ciede2000(new double[] {50, 2.49, -0.001}, new double[] {50, -2.49, 0.0011}), 1e-4);

    float[] before = new float[3];
    float[] after = new float[3];
    Color.colorToHSV(Color.rgb(200, 100, 50), before);
    Color.colorToHSV(ColorUtils.darken(Color.rgb(200, 100, 50)), after);
    // darken keeps hue and saturation within small tolerances and scales the HSV value by 0.8. For
    // rgb(200, 100, 50) the value goes from 200/255, about 0.784, to about 0.627.
    assertEquals(before[0], after[0], 1.5f);
    assertEquals(before[1], after[1], 0.02f);
    assertEquals(before[2] * 0.8f, after[2], 0.01f);

    // Grey 129 counts as dark and grey 130 does not, which fixes the boundary between them.
    assertTrue(ColorUtils.isDark(Color.rgb(129, 129, 129)));
    assertFalse(ColorUtils.isDark(Color.rgb(130, 130, 130)));
  }

  @Test
  public void charsetComesFromContentTypeThenContainer() throws Exception {
    // The charset parameter decides whatever the content encoding is, and its name is matched in
    // any case, as CharSet shows.
    assertEquals("UTF-8", CharsetResolver.resolveCharset(connection("gzip", "text/html; charset=UTF-8"), "C"));
    assertEquals("ISO-8859-1", CharsetResolver.resolveCharset(connection(null, "text/html; CharSet=ISO-8859-1"), "C"));
    // With no charset parameter, no content type or no connection, the second argument comes back
    // unchanged.
    assertEquals("C", CharsetResolver.resolveCharset(connection(null, "text/html"), "C"));
    assertEquals("C", CharsetResolver.resolveCharset(connection(null, null), "C"));
    assertEquals("C", CharsetResolver.resolveCharset(null, "C"));
  }

  @Test
  public void flagAndParcelRules() {
    // These cases agree with a test of the bit of value 8: 0xff contains that bit and 7 does not.
    assertTrue(BitFlags.isFlagSet(8));
    assertTrue(BitFlags.isFlagSet(0xff));
    assertFalse(BitFlags.isFlagSet(7));

    Parcel parcel = Parcel.obtain();
    new AudioItem().writeToParcel(parcel, 0);
    // The parcel must be rewound to position 0 before it can read back what writeToParcel wrote.
    parcel.setDataPosition(0);
    assertTrue(AudioItem.CREATOR.createFromParcel(parcel) instanceof AudioItem);
  }

  @Test
  public void aPausedStateRecordsTheAwaitedItemOnceAndUnregisteringClearsTheReceiver() {
    InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
    AudioItem earlier = new AudioItem();
    // The receiver works on static fields, so the fields are seeded directly before each
    // broadcast.
    InterstitialHelperBase.currentAudioItem = earlier;
    InterstitialHelperBase.awaitingAudioItem = true;
    // A Playing state while an item is awaited changes neither field, and the first Paused clears
    // awaitingAudioItem. currentAudioItem is then reset, and a Paused with nothing awaited must
    // leave it untouched.
    receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
    assertSame(earlier, InterstitialHelperBase.currentAudioItem);
    assertTrue(InterstitialHelperBase.awaitingAudioItem);
    receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
    assertFalse(InterstitialHelperBase.awaitingAudioItem);
    InterstitialHelperBase.currentAudioItem = earlier;
    receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
    assertSame(earlier, InterstitialHelperBase.currentAudioItem);

    RuntimeEnvironment.getApplication().registerReceiver(receiver, new IntentFilter(""));
    InterstitialHelperBase.audioReceiver = receiver;
    InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
    // audioReceiver ends up null both when the receiver is registered and when the first call has
    // already unregistered it.
    InterstitialHelperBase.unregisterAudioReceiver();
    assertNull(InterstitialHelperBase.audioReceiver);
    InterstitialHelperBase.audioReceiver = receiver;
    InterstitialHelperBase.unregisterAudioReceiver();
    assertNull(InterstitialHelperBase.audioReceiver);
  }

  @Test
  public void glideDecodesArgb8888ThroughTheManifestsModule() throws Exception {
    // getDecodeFormat is not public, so reflection reads the format that the Glide singleton was
    // built with.
    Method format = Glide.class.getDeclaredMethod("getDecodeFormat");
    format.setAccessible(true);
    assertEquals(DecodeFormat.PREFER_ARGB_8888, format.invoke(Glide.get(RuntimeEnvironment.getApplication())));
  }

  /** A GlideDrawable of a given size that records its colour filter and whether it runs. */
  static final class Fake extends GlideDrawable {
    final boolean animated;
    final int height;
    boolean running;
    android.graphics.ColorFilter filter;

    Fake(boolean animated, int height) {
      this.animated = animated;
      this.height = height;
    }

    @Override public boolean isAnimated() { return animated; }
    @Override public int getIntrinsicWidth() { return 100; }
    /**
     * The width is fixed at 100, so the height alone sets the aspect ratio the target sees.
     */
    @Override public int getIntrinsicHeight() { return height; }
    @Override public void setLoopCount(int loopCount) { }
    @Override public void start() { running = true; }
    @Override public void stop() { running = false; }
    @Override public boolean isRunning() { return running; }
    @Override public void draw(android.graphics.Canvas canvas) { }
    @Override public void setAlpha(int alpha) { }
    /**
     * The filter is kept so that tests can see what the target applied.
     */
    @Override public void setColorFilter(android.graphics.ColorFilter filter) { this.filter = filter; }
    @Override public int getOpacity() { return android.graphics.PixelFormat.OPAQUE; }
  }

  /**
   * The tolerance is zero, so the target must pass the matrix values through exactly.
   */
  static void assertMatrix(ColorMatrix expected, android.graphics.ColorFilter filter) {
    ColorMatrix applied = new ColorMatrix();
    ((ColorMatrixColorFilter) filter).getColorMatrix(applied);
    assertArrayEquals(expected.getArray(), applied.getArray(), 0f);
  }

  @Test
  public void colourFilterTargetTintsWhatItShows() {
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    // A 100 by 100 layout gives the target a square view to compare drawable proportions against.
    view.layout(0, 0, 100, 100);
    ColorMatrix grey = new ColorMatrix();
    grey.setSaturation(0);
    ColorFilterImageTarget target = new ColorFilterImageTarget(view, grey);

    Fake image = new Fake(false, 104);
    // A non-animated 100 by 104 image is close to square, so it is shown wrapped in a
    // SquaringDrawable while the filter still lands on the image itself. At 100 by 200 the image
    // is shown as it is.
    target.onResourceReady(image, null);
    assertTrue(view.getDrawable() instanceof SquaringDrawable);
    assertMatrix(grey, image.filter);
    Fake tall = new Fake(false, 200);
    target.onResourceReady(tall, null);
    assertSame(tall, view.getDrawable());

    ColorMatrix sepia = new ColorMatrix();
    sepia.setScale(1f, 0.9f, 0.7f, 1f);
    // Changing the matrix re-tints the drawable that is already shown.
    target.setColorMatrix(sepia);
    assertMatrix(sepia, tall.filter);

    ColorDrawable placeholder = new ColorDrawable(Color.GRAY);
    // A placeholder set through setDrawable receives the current matrix as well.
    target.setDrawable(placeholder);
    assertSame(placeholder, view.getDrawable());
    assertMatrix(sepia, placeholder.getColorFilter());

    Fake animated = new Fake(true, 104);
    // An animated drawable is shown unwrapped and started; onStop and onStart stop it and start it
    // again.
    target.onResourceReady(animated, null);
    assertSame(animated, view.getDrawable());
    assertTrue(animated.running);
    target.onStop();
    assertFalse(animated.running);
    target.onStart();
    assertTrue(animated.running);
  }
}
