/*
 * Covers the set-as-wallpaper flow from both the index's context menu and the viewer's options
 * menu. The tests check the storage permission request and its rationale dialog, the export of the
 * asset to a file under the public Pictures directory, the registration of that file with
 * MediaStore, and the chooser offering ACTION_ATTACH_DATA. When no activity takes the chooser, the
 * wallpaper is either set through WallpaperManager or handed to a system picker. A device that
 * disallows wallpapers gets no menu item. Before each test a MediaStore provider keyed by file
 * path replaces Robolectric's own.
 */
package com.mivorio.dev623844.app815284;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /**
   * The device's MediaStore as a legacy-storage app sees it: rows keyed by their file path.
   * Robolectric's own fake refuses the _data column that such an app inserts.
   */
  public static class LegacyMediaStore extends ContentProvider {
    /**
     * Inserted DATA paths in order of insertion; a row's id is its position in this list plus one.
     */
    final List<String> paths = new ArrayList<String>();

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      paths.add(values.getAsString(MediaStore.Images.Media.DATA));
      // The size is read after adding, so the first insert gets id 1.
      return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
      // Only args[0] is used, as the value for the DATA = ? selection; a path inserted twice
      // matches its first occurrence.
      if (paths.contains(args[0])) {
        cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
      }
      return cursor;
    }
  }

  @Before
  public void setUp() {
    // Registered under MediaStore.AUTHORITY before every test, so inserts that carry a _data
    // column are accepted.
    Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
  }

  static File exported(String name) {
    // Location of an exported file, in a folder under the public Pictures directory.
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Ghetto Wallpaper/" + name);
  }

  static byte[] asset(Activity activity, int index) throws Exception {
    // Takes the name from the photo_files array and returns the raw asset bytes, for comparison
    // with exported or served files.
    String name = activity.getResources().getStringArray(R.array.Gallery206440_photo_files)[index];
    try (InputStream in = activity.getAssets().open(IndexGridTest.DIR + name)) {
      return in.readAllBytes();
    }
  }

  /** Long-presses the thumbnail and picks the context menu item of the group. */
  static MenuItem contextItem(Activity activity, int thumbnail, int group) {
    View item = LauncherStartTest.thumbnails(activity).get(thumbnail);
    // Builds the menu from the thumbnail's parent cell, as a long press on the cell would, and
    // returns the first item in the group, or null if the group has none.
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    ((View) item.getParent()).createContextMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getGroupId() == group) {
        return menu.getItem(i);
      }
    }
    return null;
  }

  static void grant(Activity activity, int[] result) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    // Grants the permission and then delivers the result under request code 2, the code the
    // activity requests with.
    activity.onRequestPermissionsResult(2, new String[] {WRITE}, result);
  }

  static Intent chosen(Activity activity) {
    // Asserts that a chooser was started and returns the intent wrapped inside it.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  @Test
  public void wallpaperFromTheIndexExportsThePhotoAndOffersSetAs() throws Exception {
    Gallery206440 activity = Robolectric.buildActivity(Gallery206440.class).setup().get();
    // Group 1 on thumbnail 1 is the wallpaper item. Without the permission it only requests it, so
    // nothing has been exported yet.
    assertTrue(activity.onContextItemSelected(contextItem(activity, 1, 1)));
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    assertFalse(exported("wallpaper.jpg").exists());
    grant(activity, new int[] {PackageManager.PERMISSION_GRANTED});

    // After the grant, wallpaper.jpg holds the asset's bytes and MediaStore has a row for the
    // file's absolute path.
    assertArrayEquals(asset(activity, 1), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
    Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
        new String[] {exported("wallpaper.jpg").getAbsolutePath()}, null);
    assertTrue(row.moveToFirst());
    row.close();
    Intent setAs = chosen(activity);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    // The offered intent carries a MediaStore content URI and grants read access to whichever app
    // handles it.
    assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    assertTrue((setAs.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

    // With the permission now held, a second export goes straight through and writes
    // wallpaper1.jpg instead of overwriting the existing file.
    activity.onContextItemSelected(contextItem(activity, 1, 1));
    assertTrue(exported("wallpaper1.jpg").exists());
  }

  @Test
  public void theViewerExportsThePhotoOnScreen() throws Exception {
    // The permission is granted up front, so the viewer exports at once without a request.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    Gallery206440_Content activity = PhotoViewerTest.open(2).get();
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
    assertArrayEquals(asset(activity, 2), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
    assertEquals(Intent.ACTION_ATTACH_DATA, chosen(activity).getAction());
  }

  @Test
  public void deniedOrCancelledPermissionSetsNothing() {
    Gallery206440 activity = Robolectric.buildActivity(Gallery206440.class).setup().get();
    activity.onContextItemSelected(contextItem(activity, 0, 1));
    // A denial and an empty result, such as a cancelled request delivers, both leave the file
    // unwritten.
    activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
    activity.onRequestPermissionsResult(2, new String[0], new int[0]);
    assertFalse(exported("wallpaper.jpg").exists());
  }

  @Test
  public void theExplanationComesFirstAndItsOkAsks() {
    // With a rationale due, the viewer shows the file_save_permission_request dialog instead of
    // requesting; the dialog's positive button makes the request once the looper idles.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    Gallery206440_Content activity = PhotoViewerTest.open(0).get();
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
    assertNull(shadowOf(activity).getLastRequestedPermission());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.file_save_permission_request),
        shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withNothingToTakeTheChooserTheWallpaperIsSetDirectlyAndToastedOnce() {
    // checkActivities makes the start of an unresolvable intent fail, so no activity takes the
    // chooser and the wallpaper is set through WallpaperManager.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    Gallery206440_Content activity = PhotoViewerTest.open(1).get();
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
    assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

    // Two WALLPAPER_CHANGED broadcasts must produce a single success toast.
    activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withNothingToTakeTheChooserTheSystemPickerIsTheFallback() {
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    ComponentName picker = new ComponentName("android", "WallpaperPicker");
    // A system picker registered for ACTION_SET_WALLPAPER in the default category is started when
    // the chooser has no taker.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
    Gallery206440 activity = Robolectric.buildActivity(Gallery206440.class).setup().get();
    activity.onContextItemSelected(contextItem(activity, 0, 1));
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
  }

  @Test
  public void aDeviceThatForbidsWallpapersIsNotOfferedThem() {
    // With wallpapers disallowed, the viewer's options menu lacks the set_as_wallpaper item while
    // other items such as captions remain.
    shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
    Gallery206440_Content activity = PhotoViewerTest.open(0).get();
    android.view.Menu menu = shadowOf(activity).getOptionsMenu();
    assertNull(menu.findItem(R.id.set_as_wallpaper));
    assertNotNull(menu.findItem(R.id.captions));
  }
}
