/*
 * Checks the Gallery206440 photo grid and the loading pieces behind its thumbnails: ImageLoader's
 * cache and callback path, ImageLoadRequest's tag check on the target view, and BitmapDecoder's
 * bounded decode. Loads finish asynchronously on the main looper, so the tests alternate short
 * sleeps with looper idling before they assert. The first test also checks that a tap on a grid
 * cell opens the viewer at that position.
 */
package com.mivorio.dev623844.app815284;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class IndexGridTest {
  /**
   * Asset folder that holds the photos; the tests join it with file names taken from the string
   * arrays.
   */
  static final String DIR = "Gallery206440/gallery_815284_623844_206440/";

  static int centre(Bitmap bitmap) {
    // Compares a single pixel rather than whole bitmaps, because a thumbnail and its full-size
    // asset differ in size.
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }

  static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
    // Polls at most 500 times with a 10 ms sleep each, about five seconds in all. It returns
    // without failing on timeout and leaves the assertions that follow to catch it.
    for (int wait = 0; wait < 500 && !done.call(); wait++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void everyThumbnailShowsItsPhotoAndATapOpensThatPhoto() throws Exception {
    Gallery206440 activity = Robolectric.buildActivity(Gallery206440.class).setup().get();
    List<ImageView> thumbnails = LauncherStartTest.loadedThumbnails(activity);
    String[] files = activity.getResources().getStringArray(R.array.Gallery206440_photo_index_files);
    for (int i = 0; i < files.length; i++) {
      Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open(DIR + files[i]));
      Bitmap shown = ((BitmapDrawable) thumbnails.get(i).getDrawable()).getBitmap();
      // Entry i of the files array lines up with the i-th laid-out cell, and the full asset and
      // its thumbnail must agree at their centres.
      assertEquals(centre(asset), centre(shown));
    }
    // Makes sure the first two photos differ at their centres, so the per-file comparison above
    // really tells the photos apart.
    assertNotEquals(centre(((BitmapDrawable) thumbnails.get(0).getDrawable()).getBitmap()),
        centre(((BitmapDrawable) thumbnails.get(1).getDrawable()).getBitmap()));

    ((android.view.View) thumbnails.get(2).getParent()).performClick();
    // The click goes to the thumbnail's parent cell. The started intent must target the viewer
    // with index_position 2 and FLAG_ACTIVITY_CLEAR_TOP.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery206440_Content.class.getName(), started.getComponent().getClassName());
    assertEquals(2, started.getIntExtra("index_position", -1));
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }

  @Test
  public void loaderHitsItsCacheQueuesMissesAndSkipsUnreadableAssets() throws Exception {
    // Only create() runs here, because the loader and the adapter are driven by hand and need no
    // layout.
    Gallery206440 activity = Robolectric.buildActivity(Gallery206440.class).create().get();
    ImageLoader loader = ImageLoader.create(activity);
    final BitmapDrawable[] loaded = new BitmapDrawable[2];
    // A first load is a cache miss: it returns null and hands the drawable over later through the
    // callback on the main looper.
    assertNull(loader.load(DIR + "photo_1.jpg", d -> loaded[0] = d));
    assertNull(loader.load(DIR + "missing.jpg", d -> loaded[1] = d));
    idleUntil(() -> loaded[0] != null);
    // The load of the missing asset gets extra time and one more idle, so any callback for it
    // would have arrived before loaded[1] is checked.
    Thread.sleep(100);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(loaded[1]);
    // A second load of the same path is a hit. It returns the drawable at once, backed by the same
    // Bitmap, and needs no callback, so null is passed.
    assertSame(loaded[0].getBitmap(), loader.load(DIR + "photo_1.jpg", null).getBitmap());

    // Bound to an unreadable asset, the cell stays empty.
    Gallery206440.PhotoAdapter adapter = new Gallery206440.PhotoAdapter(activity, 50, null);
    // photoFiles is replaced after construction so that position 0 names the unreadable file.
    adapter.photoFiles = new String[] {"missing.jpg"};
    RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new RecyclerView(activity), 0);
    adapter.onBindViewHolder(holder, 0);
    Thread.sleep(100);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(((Gallery206440.PhotoAdapter.PhotoViewHolder) holder).thumbnail.getDrawable());
  }

  @Test
  public void aLoadLandsOnlyWhileTheViewStillWantsThatPath() {
    Gallery206440 activity = Robolectric.buildActivity(Gallery206440.class).create().get();
    BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    ImageView view = new ImageView(activity);
    // The tag holds the path the view currently wants. A request for any other path leaves both
    // the drawable and the tag alone, while the matching request sets the drawable and clears the
    // tag to null.
    view.setTag("b.jpg");
    new ImageLoadRequest(view, "a.jpg").onLoaded(drawable);
    assertNull(view.getDrawable());
    assertEquals("b.jpg", view.getTag());
    new ImageLoadRequest(view, "b.jpg").onLoaded(drawable);
    assertSame(drawable, view.getDrawable());
    assertNull(view.getTag());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void decoderFitsTheBoundKeepingProportionsAndRejectsNonImages() throws Exception {
    Gallery206440 activity = Robolectric.buildActivity(Gallery206440.class).create().get();
    // Native graphics mode decodes the real JPEG. Fitting the 480-wide photo into a 120 by 120
    // bound scales it by 1/4, and a 120 by 80 result with proportions kept means a 480 by 320
    // source.
    Bitmap bitmap = BitmapDecoder.decode(activity.getAssets().open(DIR + "photo_1.jpg"), 120, 120);
    assertEquals(120, bitmap.getWidth());
    assertEquals(80, bitmap.getHeight());
    // With a 0 by 0 bound the result is 480 wide, four times the fitted width.
    assertEquals(480, BitmapDecoder.decode(activity.getAssets().open(DIR + "photo_1.jpg"), 0, 0).getWidth());
    // Bytes that are not an image give null rather than an exception.
    assertNull(BitmapDecoder.decode(new ByteArrayInputStream("not an image".getBytes()), 120, 120));
  }
}
