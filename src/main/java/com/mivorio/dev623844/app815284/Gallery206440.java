/*
 * Shows the app's bundled photos as a grid of thumbnails. A tap opens a detail screen, and a
 * long-press menu offers set-as-wallpaper and share. The adapter builds each thumbnail's asset
 * path from a string array resource, and the context menu encodes the action as the group id (1
 * wallpaper, 3 share) and the adapter position as the item id. Setting a wallpaper needs the
 * write-storage permission first, and pendingPosition carries the chosen photo across that
 * asynchronous request. After that, the photo is either streamed into WallpaperManager, with
 * wallpaperPending letting the registered receiver toast on success, or copied to public Pictures,
 * registered with MediaStore and handed to a "set as" chooser.
 */
package com.mivorio.dev623844.app815284;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery206440 extends MivorioActivity implements OnItemClickListener {
  /**
   * Static so the static PhotoViewHolder can read it when it decides whether to add the share
   * entry to the context menu.
   */
  private static boolean shareEnabled = true;
  /**
   * Evaluated once when the class loads; it gates the wallpaper menu entry and every path in
   * setWallpaper.
   */
  private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
  /**
   * -1 means the theme has not been looked up yet; onCreate fills it in on first creation.
   */
  int themeId = -1;
  private int lastPosition = -1;
  private static MivorioActivity.AdsHelper helper = new MivorioActivity.AdsHelper();
  /**
   * Set just before WallpaperManager.setStream and cleared on failure or by the receiver. This way
   * only a wallpaper change started here produces the success toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Created with the activity, registered in onCreate and unregistered in onDestroy, so it only
   * listens while the activity exists.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  /**
   * Set to 2 before asking for storage permission, so the rationale dialog's request reaches case
   * 2 of onRequestPermissionsResult.
   */
  int permissionRequestCode;
  /**
   * Remembers the long-pressed position while the permission request is pending, so setWallpaper
   * can run once it is granted.
   */
  private int pendingPosition;

  private Uri exportPhotoToPictures(int index, boolean forWallpaper) {
    String photoAsset = getAssetPath(index);

    if (photoAsset != "") {
      Uri srcUri = Uri.parse(photoAsset);
      if (srcUri != null) {

        String name = srcUri.getLastPathSegment();
        // Takes everything from the last dot, e.g. ".jpg" for "beach.jpg".
        String extension = name.substring(name.lastIndexOf("."));
        String importFileBase;
        if (forWallpaper) {
          if (name == null || "".equals(name)) {
            importFileBase = "wallpaper";
            extension = ".jpg";
          } else {
            importFileBase = "wallpaper";
            extension = name.substring(name.lastIndexOf("."));
          }
        } else if (name == null || "".equals(name)) {
          importFileBase = "image";
          extension = ".jpg";
        } else {
          importFileBase = name;
        }

        File picturesDir;
        // From FROYO on, the standard public Pictures directory is used; older releases build the
        // same path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          picturesDir = new File(
              Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Ghetto Wallpaper");
        } else {
          picturesDir = new File(
              Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ghetto Wallpaper");
        }
        // Creates any missing parent folders so the FileOutputStream in copyAsset has a directory
        // to write into.
        if (!picturesDir.exists()) {
          picturesDir.mkdirs();
        }
        String targetFileName = picturesDir.getAbsolutePath();
        if (targetFileName != null) {
          targetFileName = uniqueFilePath(targetFileName, importFileBase, extension);
        }

        Uri destUri = null;
        File destFile;
        if (targetFileName != null) {
          destUri = Uri.parse(targetFileName);
          if (destUri != null) {
            destFile = new File(destUri.getPath());
          } else {
            destFile = null;
          }
        } else {
          destFile = null;
        }
        if (destFile != null) {
          try {
            copyAsset(getResources().getAssets().openFd(photoAsset), destFile);
            // Lets MediaStore learn about the new file, so the _ID lookup in setWallpaper can find
            // it.
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
            sendBroadcast(intent);
            return destUri;
          } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so setWallpaper finds no file and offers nothing.
            destFile.delete();
            return destUri;
          }
        }
      }
    }
    return null;
  }

  private static String uniqueFilePath(String dir, String name, String extension) {

    // Create a file object for the base file
    String fullName = name + extension;
    File baseFile = new File(dir, fullName);

    // Check if the base filename exists.
    int c = 0;
    while (baseFile.exists()) {
      c++;
      fullName = name + c + extension;
      baseFile = new File(dir, fullName);
    }
    return "file://" + dir + File.separator + fullName;
  }

  /**
   * Streams the asset into toPath in 8 KB chunks until read returns -1. Errors are logged and
   * rethrown, so the caller's catch can delete the partial file.
   */
  private static void copyAsset(AssetFileDescriptor assetSrc, File toPath) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      int amount;
      in = new BufferedInputStream(assetSrc.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(toPath));
      while ((amount = in.read(buffer)) != -1) {
        out.write(buffer, 0, amount);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Looks the index up in the Gallery206440_photo_files array and prefixes the asset folder. An
   * empty entry yields "", which every caller treats as "no photo". The index must be a valid
   * position in that array. Positions come from the thumbnail grid, which reads a different array,
   * so the two arrays are matched by position.
   */
  private String getAssetPath(int index) {
    String photoAsset = "";
    String[] assetPaths = getResources().getStringArray(R.array.Gallery206440_photo_files);
    if (!"".equals(assetPaths[index])) {
      photoAsset = "Gallery206440/gallery_815284_623844_206440/" + assetPaths[index];
    }
    return photoAsset;
  }

  /**
   * Sets the photo at index as wallpaper by one of two routes. Before GINGERBREAD, unless
   * WallpaperFallback prefers a chooser, the asset stream goes straight to WallpaperManager.
   * Otherwise the photo is exported, resolved to a MediaStore content URI and offered through an
   * ATTACH_DATA chooser.
   */
  private void setWallpaper(int index) {
    if (wallpaperEnabled) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
        String photoAsset = getAssetPath(index);
        if (photoAsset != "") {
          try (InputStream assetStream = getResources().getAssets().open(photoAsset)) {
            // Marked pending before setStream, so the WALLPAPER_CHANGED broadcast that setStream
            // causes finds the flag set.
            wallpaperPending = true;
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            wallpaperManager.setStream(assetStream);
          } catch (IOException ioe) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        if (wallpaperEnabled) {
          String photoAsset = getAssetPath(index);
          if (photoAsset != "") {
            // wallpaperEnabled is necessarily true here, so the export is always named as a
            // wallpaper file.
            Uri imageUri = exportPhotoToPictures(index, Gallery206440.wallpaperEnabled);
            File file = new File(imageUri.getPath());
            String fullFileName = file.getAbsolutePath();

            String [] proj = { MediaStore.Images.Media._ID };
            // Looks for a MediaStore image row whose DATA column equals the exported file's
            // absolute path.
            Cursor cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media.DATA + "=? ", new String[] {fullFileName}, null);

            // Found: the URI becomes the content URI for that row, e.g. id 42 gives
            // EXTERNAL_CONTENT_URI/42, which the receiving app can read with the granted
            // permission.
            if (cursor != null && cursor.moveToFirst()) {
              int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
              imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
              ContentValues values=new ContentValues();
              values.put(MediaStore.Images.Media.DATA, fullFileName);
              imageUri=getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
              imageUri = null;
            }
            if (cursor != null) {
              cursor.close();
            }

            if (imageUri != null) {
              Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
              intent.setDataAndType(imageUri, "image/*");
              intent.putExtra("mimeType", "image/*");
              // Grants the chosen app access to the content URI for the duration of the handling
              // activity.
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              try {
                startActivity(chooser);
              } catch (ActivityNotFoundException e) {
                // No app accepts the chooser intent. The fallback screen is tried first; otherwise
                // the asset is streamed to WallpaperManager as on older releases.
                if (WallpaperFallback.canHandle()) {
                  WallpaperFallback.launch(this);
                } else {
                  // try again, this time using the manager
                  try {
                    if (photoAsset != "") {
                      try (InputStream assetStream = getResources().getAssets().open(photoAsset)) {
                        wallpaperPending = true;
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(assetStream);
                      } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  } catch (NullPointerException npe) {
                    // nothing more to try
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Listens for ACTION_WALLPAPER_CHANGED. Any wallpaper change while wallpaperPending is set
   * produces one success toast and clears the flag.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
  @Override
  public final void onItemClick(final int position) {
    try {
      Class<?> clazz = Class.forName("com.mivorio.dev623844.app815284.Gallery206440_Content");
      final Intent intent = new Intent(this, clazz);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.start(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }

  @Override
  protected final boolean shouldShowBanner() {
    // This screen never shows the banner.
    return false;
  }

  /**
   * Get the class names of the activities in the app.
   *
   * @return The list of activity class names.
   */
  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  /**
   * Get the title of the screen.
   *
   * @return The screen title.
   */
  @Override
  protected final String getScreenTitle() {
    return "Photo Index";
  }

  @Override
  protected final String getActionBarTitle() {
    return getString(R.string.Gallery206440_activity_title);
  }

  /**
   * Should ads be enabled?
   *
   * @return true if ads should be enabled, false otherwise.
   */
  @Override
  protected final boolean isAdsEnabled() {
    // Delegates to the shared static helper, passing "none" as its second argument.
    return helper.areAdsEnabled(this, "none");
  }

  /**
   * Set up the controls on the layout.
   */
  @Override
  protected final void setupLayout() {
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Initialise the advertising.
   */
  @Override
  public final void initAds() {
    super.initAds();
    AdManager.setupAds(this, findViewById(R.id.contentAdLayout));
  }

  /**
   * This hook is called whenever the 'back' button is pressed by the user.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(final MenuItem item) {
    final int position = item.getItemId();
    // NO_POSITION (-1) appears when the holder had no adapter position as the menu was built; such
    // items fall through to the superclass.
    if (position != RecyclerView.NO_POSITION) {
      switch (item.getGroupId()) {
      case 1:
        if (wallpaperEnabled) {
          permissionRequestCode = 2;
          pendingPosition = position;
          // Without permission the method returns at once. The wallpaper is then set later from
          // onRequestPermissionsResult using pendingPosition.
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              // Show an explanation to the user *asynchronously* -- don't block
              // this thread waiting for the user's response! After the user
              // sees the explanation, try again to request the permission.
              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int buttonIndex) {
                  // Only the positive button asks for permission; cancelling leaves the wallpaper
                  // unchanged.
                  switch (buttonIndex) {
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Gallery206440.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                      permissionRequestCode);
                    break;
                  default:
                    break;
                  }
                }
              };

              android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
              dialog.show();
            } else {
              // No explanation needed, we can request the permission.
              ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                2);
            }
            return true;
          } else {
            setWallpaper(position);
          }
        }
        return true;

      case 2:
        return true;

      case 3:
        if (shareEnabled) {
          // Build the intent
          Intent intent = null;
          if (shareEnabled) {
            // Share
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String asset = getAssetPath(position);
            if (asset != "") {
              // Exposes the asset to other apps through the app's own content provider by
              // appending the asset path to its authority URI.
              intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app815284.provider.FileAssetProvider/" + asset));
              intent = Intent.createChooser(intent, getString(R.string.share_using));
            } else {
              intent = null;
            }
          }

          // Launch the share
          if (intent != null) {
            startActivity(intent);
            return true;
          }
        }
        return true;

      default:
        break;
      }
    }
    return super.onContextItemSelected(item);
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered on every creation and paired with unregisterReceiver in onDestroy.
    registerReceiver(wallpaperReceiver, filter);

    if (themeId == -1) {
      themeId = OptionsMenuHandler.getThemeId(this);
    }

    setupActionBar();

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
      // A column is a third of the shorter screen side. The span rounds the width division up, and
      // the column width is then recomputed so the columns fill the width. Example: 1000x2000
      // gives 333, and 1000/333 is 3 but 3.003 as a double, so the span is 4 and the column width
      // 250. Landscape 1920x1080 gives 360 and 5.33, so the span is 6 and the column width 320.
      columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / columnWidth;
      if (spanCount < display.getWidth() / (double) columnWidth) {
        spanCount++;
      }
      columnWidth = display.getWidth() / spanCount;
      recyclerView.setHasFixedSize(true);
      // layoutType is 1 by default, so a grid of spanCount columns is used; 0 or any other value
      // gives a single-column list.
      switch (layoutType) {
      case 0:  layoutManager = new LinearLayoutManager(this); break;
      case 1:  layoutManager = new GridLayoutManager(this, spanCount); break;
      default: layoutManager = new LinearLayoutManager(this); break;
      }
      recyclerView.setLayoutManager(layoutManager);
      adapter = new PhotoAdapter(this, columnWidth, this);

      // Add separator spacer between the items
      if (layoutType == 1) {
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
      }

      recyclerView.setAdapter(adapter);
    }

    AdManager.setupAds(this, findViewById(R.id.contentAdLayout));
  }

  /**
   * Initialise the contents of the Activity's standard options menu.
   *
   * @param menu The options menu in which you place your items.
   * @return true if the menu is to be displayed, false otherwise.
   * @see #onPrepareOptionsMenu
   */
  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the registration from onCreate so the receiver does not outlive the activity.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
    case 2: {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        setWallpaper(pendingPosition);
      }
      return;
    }

    default:
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  protected RecyclerView recyclerView;
  private int columnWidth = 0;
  private int spanCount = 0;
  /**
   * Fixed at 1, so onCreate builds a grid.
   */
  private int layoutType = 1;
  protected RecyclerView.LayoutManager layoutManager;

  PhotoAdapter adapter;

  /**
   * Static adapter, so the context, thumbnail size and click listener are passed in explicitly. It
   * lists the thumbnail files from the Gallery206440_photo_index_files array, one item per entry.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private ImageLoader imageLoader = null;
    int photoArrayId = R.array.Gallery206440_photo_index_files;
    String[] photoFiles;
    private int thumbnailSize;
    private OnItemClickListener itemClickListener;

    public PhotoAdapter(final Context context, int size, OnItemClickListener clickListener) {
      inflater = LayoutInflater.from(context);
      imageLoader = ImageLoader.create(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoArrayId);
      thumbnailSize = size;
      itemClickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
      if (holder != null) {
        if (holder.thumbnail != null) {
          String imageFile = "Gallery206440/gallery_815284_623844_206440/" + photoFiles[position];
          ImageLoadRequest request = new ImageLoadRequest(holder.thumbnail, imageFile);
          holder.thumbnail.setTag(imageFile);
          BitmapDrawable cachedImage = imageLoader.load(imageFile, request);
          if (cachedImage != null) {
            holder.thumbnail.setImageDrawable(cachedImage);
            holder.thumbnail.setTag(null);
          }
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
      // Inflated without attaching, since RecyclerView adds the view itself; the holder then sizes
      // the thumbnail.
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
      return new PhotoViewHolder(view, thumbnailSize, itemClickListener);
    }

    Resources resources;

    /**
     * Forwards taps to the item click listener and builds the long-press menu. The group ids 1 and
     * 3 it adds are the ones onContextItemSelected switches on.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      private OnItemClickListener clickListener;
      ImageView thumbnail = null;

      @Override
      public final void onCreateContextMenu(final ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The position is stored as each menu item's id, so onContextItemSelected knows which
        // photo was pressed.
        int position = getAdapterPosition();
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }

      public PhotoViewHolder(View itemView, int thumbnailSize, OnItemClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);
        // The long-press menu is only attached when at least one of its entries would appear.
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Makes the thumbnail a square whose side is the column width computed in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View view) {
        if (clickListener != null) {
          final int position = getAdapterPosition();
          clickListener.onItemClick(position);
        }
      }
    }
  }
}
