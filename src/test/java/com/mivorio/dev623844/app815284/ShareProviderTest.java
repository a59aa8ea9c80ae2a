/*
 * Follows a shared photo from the share actions to the content provider that serves it. The
 * viewer's share item and the index's share context item must both hand out the same content URI.
 * The test then reads that URI back through the ContentResolver as a stream, a metadata row and a
 * MIME type. A path that names no asset gets a row with its name only and a FileNotFoundException
 * on open.
 */
package com.mivorio.dev623844.app815284;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ShareProviderTest {
  /**
   * The provider authority written as a URI prefix; the rest of the URI is the asset path, for
   * example DIR followed by photo_3.jpg.
   */
  static final String PROVIDER = "content://com.mivorio.dev623844.app815284.provider.FileAssetProvider/";

  @Test
  public void aSharedPhotoIsServedToTheReceivingApp() throws Exception {
    Gallery206440_Content viewer = PhotoViewerTest.open(2).get();
    viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
    Intent chooser = org.robolectric.Shadows.shadowOf(viewer).getNextStartedActivity();
    assertEquals(viewer.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // Position 2 in the viewer is photo_3.jpg, so the URI is the prefix, then the asset folder,
    // then the file name.
    assertEquals(PROVIDER + IndexGridTest.DIR + "photo_3.jpg", stream.toString());

    Gallery206440 index = Robolectric.buildActivity(Gallery206440.class).setup().get();
    // Group 3 on thumbnail 2 is the index's share item for the same photo, and it must produce the
    // identical stream URI.
    index.onContextItemSelected(WallpaperTest.contextItem(index, 2, 3));
    Intent fromIndex = org.robolectric.Shadows.shadowOf(index).getNextStartedActivity();
    assertEquals(stream, ((Intent) fromIndex.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

    ContentResolver resolver = viewer.getContentResolver();
    try (InputStream in = resolver.openInputStream(stream)) {
      // The served bytes must equal the raw asset at index 2 of the photo files array.
      assertArrayEquals(WallpaperTest.asset(viewer, 2), in.readAllBytes());
    }
    Cursor row = resolver.query(stream, null, null, null, null);
    assertTrue(row.moveToFirst());
    // DISPLAY_NAME is the last path segment and SIZE is the asset's length in bytes.
    assertEquals("photo_3.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    assertEquals(WallpaperTest.asset(viewer, 2).length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
    row.close();
    assertEquals("image/jpeg", resolver.getType(stream));
  }

  @Test
  public void aPathThatIsNoAssetIsNotFoundAndHasNoSize() throws Exception {
    Gallery206440 index = Robolectric.buildActivity(Gallery206440.class).create().get();
    ContentResolver resolver = index.getContentResolver();
    Uri missing = Uri.parse(PROVIDER + "missing.jpg");
    Cursor row = resolver.query(missing, null, null, null, null);
    assertTrue(row.moveToFirst());
    // For an unknown asset the row keeps its name but has no SIZE column at all, so getColumnIndex
    // returns -1.
    assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
    assertEquals("missing.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    row.close();
    try {
      resolver.openAssetFileDescriptor(missing, "r");
      fail();
    } catch (FileNotFoundException e) {
      // The message is the unable_to_open_file string formatted with the URI.
      assertEquals(index.getString(R.string.unable_to_open_file, missing), e.getMessage());
    }
  }

  @Test
  public void aTypedOpenServesTheAsset() throws Exception {
    Gallery206440 index = Robolectric.buildActivity(Gallery206440.class).create().get();
    Uri photo = Uri.parse(PROVIDER + IndexGridTest.DIR + "photo_1.jpg");
    try (AssetFileDescriptor fd = index.getContentResolver().openTypedAssetFileDescriptor(photo, "image/*", null)) {
      assertEquals(WallpaperTest.asset(index, 0).length, fd.getLength());
    }
  }
}
