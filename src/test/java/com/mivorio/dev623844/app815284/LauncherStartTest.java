/*
 * Starts whichever activity the package manager resolves for the app's MAIN/LAUNCHER intent and
 * waits for the grid to load. It then checks the title and every thumbnail before it draws the
 * window. IndexGridTest and WallpaperTest reuse the two helpers to find grid cells and to wait for
 * their images.
 */
package com.mivorio.dev623844.app815284;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the launcher activity from the manifest, taken through its lifecycle as
 * Android would. It prints what the screen shows and writes target/launcher-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {
  static List<ImageView> thumbnails(Activity activity) {
    List<ImageView> result = new ArrayList<ImageView>();
    // Only children the RecyclerView has laid out are returned, so the list can be shorter than
    // the photo list. The R.id.thumbnail view is taken from each child in layout order.
    ViewGroup recycler = (ViewGroup) activity.findViewById(R.id.recycler);
    for (int i = 0; i < recycler.getChildCount(); i++) {
      result.add((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail));
    }
    return result;
  }

  /** Idles the main looper until every thumbnail has its image, or five seconds pass. */
  static List<ImageView> loadedThumbnails(Activity activity) throws InterruptedException {
    // 500 rounds with a 10 ms sleep each bound the wait at about five seconds. Idling comes first
    // in every round, so posted load results land before the check.
    for (int wait = 0; wait < 500; wait++) {
      shadowOf(Looper.getMainLooper()).idle();
      boolean loaded = true;
      for (ImageView thumbnail : thumbnails(activity)) {
        // An empty list counts as loaded, so with no laid-out cells the loop ends at once.
        loaded &= thumbnail.getDrawable() != null;
      }
      if (loaded) {
        break;
      }
      Thread.sleep(10);
    }
    // Lists the views afresh and returns even after a timeout; callers assert the drawables
    // themselves.
    return thumbnails(activity);
  }

  @Test
  public void launcherShowsTitleAndEveryThumbnail() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The launcher is resolved through the package manager rather than named directly, so the
    // manifest decides which class starts; the test then checks that it is Gallery206440.
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
    Activity activity = Robolectric.buildActivity(
        Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    List<ImageView> thumbnails = loadedThumbnails(activity);

    assertEquals(Gallery206440.class, activity.getClass());
    String title = String.valueOf(activity.getActionBar().getTitle());
    assertEquals(activity.getString(R.string.Gallery206440_activity_title), title);
    // Equal counts mean every file in the index array got a laid-out cell.
    assertEquals(activity.getResources().getStringArray(R.array.Gallery206440_photo_index_files).length,
        thumbnails.size());
    int loaded = 0;
    for (ImageView thumbnail : thumbnails) {
      assertNotNull(thumbnail.getDrawable());
      // loaded can only reach the list size, because a null drawable fails the assertion first;
      // the count is used in the printed summary.
      loaded++;
    }

    View decor = activity.getWindow().getDecorView();
    // setup has already measured and laid out the decor view, so its size gives the screenshot's
    // dimensions; drawing relies on the native graphics mode set on the class.
    Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(screen));
    // The path is relative, so the file lands in the target folder of the working directory, and
    // FileOutputStream fails if that folder does not exist.
    File png = new File("target/launcher-screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Launched " + activity.getClass().getSimpleName() + ": action bar title \"" + title
        + "\", " + thumbnails.size() + " thumbnails, " + loaded + " loaded; screenshot " + png.getAbsolutePath());
  }
}
