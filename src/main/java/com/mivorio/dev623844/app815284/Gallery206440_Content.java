/*
 * Shows the bundled gallery photos in a swipeable pager, one PhotoViewerFragment per page, built
 * from parallel string arrays of asset filenames, titles and captions. The options and context
 * menus lead to three actions: toggling captions, sharing the current photo through a content URI,
 * and setting it as wallpaper. Wallpaper setting first checks the write-storage permission. It
 * then either streams the asset straight into WallpaperManager, or copies it under the pictures
 * directory, finds or adds its media store row, and offers an attach-data chooser. captionsVisible
 * is shared state that is saved across recreation and pushed into fragments as pages scroll.
 * wallpaperPending links the direct set call to the receiver that shows the success toast.
 */
package com.mivorio.dev623844.app815284;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery206440_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
  /**
   * Static, so all instances share it; here it is only consulted by checkSetting to decide whether
   * ads are enabled.
   */
  private static MivorioActivity.AdsHelper helper = new MivorioActivity.AdsHelper();

  PhotoViewPager      pager;
  PhotoPagerAdapter   pagerAdapter;
  int                 pendingIndex               = -1;

  private boolean     useIntentIndex             = true;
  /**
   * Read once when the instance is built; it gates both menus and setAsWallpaper.
   */
  private boolean     wallpaperEnabled           = ! DeviceUtils.isWallpaperDisabled();
  private boolean     shareEnabled               = true;
  private boolean     captionsEnabled            = true;

  private final BroadcastReceiver  wallpaperReceiver               = new WallpaperSetReceiver();
  /**
   * Set to 2 before a permission request so the dialog path reports under the same code that
   * onRequestPermissionsResult handles.
   */
  private int         permissionRequestCode;
  /**
   * Set true just before WallpaperManager.setStream and cleared by the receiver or on failure, so
   * the success toast appears only for wallpapers set through that direct path.
   */
  private boolean     wallpaperPending           = false;
  private boolean     captionsVisible            = captionsEnabled;
  /**
   * Created in onCreate before the adapter exists, because getItem hands it to every new fragment.
   */
  private ImageLoader imageLoader                = null;

  @Override
  protected final boolean isDetailActivity ()
  {
    return true;
  }

  @Override
  protected final boolean checkSetting ()
  {
    return helper.areAdsEnabled (this, "none");
  }
  
  @Override
  protected final String getActivityType ()
  {
    return "Photo";
  }

  @Override
  protected final String getActivityTitle ()
  {
    return this.getString (R.string.Gallery206440_activity_title);
  }

  @Override
  public final String [] getActivityClasses ()
  {
    return this.getResources ().getStringArray (R.array.activity_000_classes);
  }

  @Override
  protected final void setContentLayout ()
  {
    this.setContentView (R.layout.photo_main);
  }

  @Override
  protected final int getThemeStyle ()
  {
    int style = super.getThemeStyle ();
    // Unpinned detail styles are swapped for their pinned counterparts; any other style passes
    // through unchanged.
    if (style == R.style.DetailOverrides_UnpinnedNoImage)
    {
      style = R.style.DetailOverrides_PinnedNoImage;
    }
    else if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) 
    {
      style = R.style.DetailOverrides_PinnedWithBackgroundImage;
    }
    return style;
  }
  
  @Override
  public final void refreshAds ()
  {
    super.refreshAds ();
    // Reloads the content banner as well as whatever the base class refreshes.
    LinearLayout contentAdLayout = this.findViewById (R.id.contentAdLayout);
    AdManager.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  /* Context Menu */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);

    menu.setHeaderTitle(R.string.photo_context_menu_title);

    // Every item gets id 0, so the group id alone tells onContextItemSelected which action was
    // picked: 1 for wallpaper, 3 for share.
    if (wallpaperEnabled)
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

    if (shareEnabled)
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
  }

  
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    int currentItem = this.pager.getCurrentItem ();
    
    // Guards against a pager with no current page; in that case the base class handles the item.
    if (currentItem != -1)
    {  
      switch (item.getGroupId())
      {
        case 1: // Wallpaper
          if (wallpaperEnabled)
          {
            requestWriteStorageThenSet();
          }
          break;
          
        // Group 2 is never added by onCreateContextMenu; it is still consumed here without action.
        case 2:
          break;
          
        case 3: // Share
          if (shareEnabled)
          {
            // createShareIntent returns null when sharing is off or the photo path is empty, so
            // nothing is started then.
            Intent shareIntent = createShareIntent(currentItem);
            if (shareIntent != null)
              startActivity(shareIntent);
          }
          break;
          
        default:
          return super.onContextItemSelected(item); 
      }
      return true;
    }
      
    return super.onContextItemSelected(item);
  }
  
  public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    this.setupActivity ();

    if (savedInstanceState != null)
    {
      // Falls back to true when the key is missing from the saved bundle.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    else
    {
      captionsVisible = captionsEnabled;
    }
    imageLoader = ImageLoader.create (this);
    
    final IntentFilter intentFilter=new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered for ACTION_WALLPAPER_CHANGED here and unregistered in onDestroy; the two calls
    // must stay paired.
    this.registerReceiver(this.wallpaperReceiver, intentFilter);
    
    pagerAdapter = new PhotoPagerAdapter (getSupportFragmentManager ());

    // Find the ViewPager and set its PagerAdapter so that it can display items
    pager = this.findViewById (R.id.pager);
    
    // Set a 16dp margin between pages
    int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
    // applyDimension scales by display density, for example 16dp at density 2.0 gives 32 px; the
    // int cast drops any fractional pixel.
    pager.setPageMargin(pageMarginPx);
    
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener (this);
    
    // An index_position extra opens the pager on that page without animation; a missing extra or
    // -1 leaves it on the first page.
    if (useIntentIndex)
    {
      Bundle intentExtras = this.getIntent ().getExtras ();
      int indexPosition = -1;
      if (intentExtras != null)
        indexPosition = intentExtras.getInt ("index_position", -1);
  
      if (indexPosition != -1)
        pager.setCurrentItem (indexPosition, false);
    }
    
    LinearLayout contentAdLayout = this.findViewById (R.id.contentAdLayout);
    AdManager.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu (Menu menu)
  {
    this.getMenuInflater ().inflate (R.menu.photo_viewer_options_menu, menu);
    
    if (menu != null)
    {
      if (! captionsEnabled)
        menu.removeItem (R.id.captions);
      
      if (! wallpaperEnabled)
        menu.removeItem (R.id.set_as_wallpaper);
    }
      
    if (shareEnabled)
    {
      // The share item is added in code rather than inflated, and is pinned to the action bar with
      // its own icon.
      MenuItem shareItem = menu.add (0, R.id.share, 0, R.string.options_menu_share);
      if (shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Returns the asset-relative path for a page, or "" when the position is out of range or its
   * array entry is empty; with three filenames, position 3 gives "".
   */
  private String getPhotoPath (int position)
  {
    String result = "";
    
    String [] photo_filenames  = this.getResources ().getStringArray (R.array.Gallery206440_photo_files);

    if ((position >= 0) && (position < photo_filenames.length) && (! "".equals (photo_filenames [position])))
      result = "Gallery206440/gallery_815284_623844_206440/" + photo_filenames [position];
    
    return result;
  }

  /**
   * Copies in 8 KB chunks until read returns -1, then closes both streams in finally; closing the
   * buffered output writes out its remaining bytes. Errors are printed and rethrown to the caller.
   */
  private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
    InputStream input = null;
    OutputStream output = null;
    try {
      byte[] buffer = new byte[8192]; // reasonably sized buffer for read
      input = new BufferedInputStream(afd.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(file));
      int length;
      while ((length = input.read(buffer)) != -1) {
        output.write(buffer, 0, length);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      // We don't do the flush because it is not necessary if close
      // does an internal flush.
      try {
        if (input != null)
          input.close();
        if (output != null)
          output.close();
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  private static String uniqueFileUrl(String dirUrl, String baseName, String extension) {
    String name         = baseName + extension;
    File   existingFile = new File(dirUrl, name);
    int    incrementor	= 0;

    while( existingFile.exists() ) {
      incrementor += 1;
      name         = baseName + String.valueOf(incrementor) + extension;
      existingFile = new File(dirUrl, name);
    }

    return "file://" + dirUrl + File.separator + name;
	}

  private Uri exportImageToStorage(int position, boolean wallpaper)
  {
    Uri resultUri = null;
    
    String path = this.getPhotoPath(position);

    if ((path != "") && ((resultUri = Uri.parse(path)) != null))
    {
      File saveFile = null;
      String name = resultUri.getLastPathSegment();
      // The extension keeps its dot, so beach.jpg gives .jpg.
      String ext = name.substring (name.lastIndexOf("."));

      String baseName = name;
      if (wallpaper)
      {
        // A fixed base name means repeated wallpaper exports become wallpaper.jpg, wallpaper1.jpg
        // and so on, rather than reusing the photo's name.
        baseName = "wallpaper";
              
        if ( (name != null) && (!"".equals(name)) )
        {
          ext = name.substring (name.lastIndexOf("."));
        }
        else
        {
          ext = ".jpg";
        }
      }
      else
      {
        if ( (name == null) || ("".equals(name)) )
        {
          baseName = "image";
          ext = ".jpg";
        }
      }

      File targetPath;
      // From Froyo on, the public Pictures directory is used; older releases build the same
      // subfolder under external storage by hand.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
      {
        targetPath = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ghetto Wallpaper");
      } else {
        targetPath = new File (Environment.getExternalStorageDirectory(), "Pictures" + File.separator + "Ghetto Wallpaper");
      }

      if (! targetPath.exists())
        targetPath.mkdirs();

      String pathUrl = targetPath.getAbsolutePath();
      // Cleared so that a failure to build the target location returns null rather than the asset
      // URI parsed above.
      resultUri = null;
      if (pathUrl != null)
      {
        String targetUrl = Gallery206440_Content.uniqueFileUrl(pathUrl, baseName, ext);
        if (targetUrl != null)
        {
          resultUri = Uri.parse(targetUrl);
          if (resultUri != null)
            saveFile = new File(resultUri.getPath());
        }
      }

      if (saveFile != null)
      {
        try {
          AssetFileDescriptor fd = this.getResources().getAssets().openFd(path);
          Gallery206440_Content.copyAssetToFile(fd, saveFile);

          // Tell the media scanner about the new file so that it is immediately available to the user.
          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
          // The scan broadcast makes the new file visible to gallery apps without waiting for the
          // next media scan.
          this.sendBroadcast(intent);
        } catch (IOException e) {
          // On failure the partial copy is removed and the target URI is still returned;
          // setAsWallpaper finds no file through destFile.exists() and offers nothing.
          e.printStackTrace();
          saveFile.delete();
        }
      }
    }
    return resultUri;
  }

  /**
   * Builds an ACTION_SEND intent whose stream is a content URI under the app's asset provider
   * authority, wrapped in a chooser; it returns null when sharing is off or the page has no photo.
   */
  private Intent createShareIntent(int position)
  {
    Intent        result     = null;

    if (shareEnabled)
    {
      String path = this.getPhotoPath(position);
      if (path != "")
      {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app815284.provider.FileAssetProvider/" + path));
        result = sendIntent;
      }
    }

    if (result != null)
      result = Intent.createChooser(result, getString(R.string.share_using));

    return result;
  }

  
  /**
   * Sets the current page's photo as wallpaper along one of two routes: a direct WallpaperManager
   * stream, or an exported file offered through an attach-data chooser.
   */
  private void setAsWallpaper(int currentItem)
  {
    if (wallpaperEnabled)
    {
      // The direct route applies only below Gingerbread, and only when WallpaperFallback does not
      // prefer a chooser.
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (! WallpaperFallback.prefersChooser()))
      {
        // Old code path
        String photoPath = this.getPhotoPath(currentItem);

        if ( (photoPath != "") )
        {
          try (InputStream inputStream = this.getResources().getAssets().open(photoPath)) {
            // Flagged before setStream so that the wallpaper-changed broadcast it triggers finds
            // the flag set.
            wallpaperPending = true;

            WallpaperManager.getInstance(this).setStream(inputStream);
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else if (wallpaperEnabled)
      {
        String photoPath = this.getPhotoPath(currentItem);

        if ((photoPath != ""))
        {
          Uri uri = exportImageToStorage(currentItem, wallpaperEnabled);

          File destFile = new File(uri.getPath());
          String fileName = destFile.getAbsolutePath();
          ContentResolver cr = this.getContentResolver();

          String[] projection = {BaseColumns._ID};
          // Looks up an existing media store row by file path and reuses its id. Otherwise it
          // inserts a row, but only if the copy produced a file. If neither applies, imageUri
          // stays null and no chooser is shown.
          Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, projection, Media.DATA + "=? ", new String[]{fileName}, null);
          Uri imageUri = null;
          if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            imageUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          } else if (destFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(Media.DATA, fileName);
            imageUri = cr.insert(Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null)
            cursor.close();

          if (imageUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The grant flags let whichever app is chosen open the media store URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
              startActivity(chooser);
            } catch (ActivityNotFoundException ex) {
              // With no app able to take ACTION_ATTACH_DATA, WallpaperFallback is tried first,
              // then the same direct stream as the old route.
              if (WallpaperFallback.canHandle()) {
                WallpaperFallback.launch(this);
              } else {
                try {
                  if (photoPath != "") {
                    try (InputStream inputStream = this.getResources().getAssets().open(photoPath)) {
                      wallpaperPending = true;

                      WallpaperManager.getInstance(this).setStream(inputStream);
                    } catch (IOException e) {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException npe) {
                  // Ignored
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * When permission is already granted, the wallpaper is set at once. Otherwise the request's
   * answer arrives in onRequestPermissionsResult under code 2. When a rationale is due, the
   * request is made only if the user presses OK; Cancel does nothing.
   */
  private void requestWriteStorageThenSet ()
  {
    permissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        final String message = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick (DialogInterface dialog, int which)
          {
            switch (which)
            {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery206440_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                break;
            }
          }
        };
        new android.support.v7.app.AlertDialog.Builder (this)
            .setMessage (message)
            .setPositiveButton (android.R.string.ok, listener)
            .setNegativeButton (android.R.string.cancel, listener)
            .create ()
            .show ();
      }
      else
      {
        // This literal matches the permissionRequestCode value set above and the case handled in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
      }
    }
    else
    {
      setAsWallpaper (pager.getCurrentItem ());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int action = item.getItemId ();
    switch (action)
    {
      case R.id.captions:
        captionsVisible = ! captionsVisible;
        int currentPage = pager.getCurrentItem ();
        // The visible page changes its captions with delay=true, while the other cached fragments
        // below switch immediately.
        updateFragmentState (currentPage, captionsVisible, true);
        
        for (int i = 0; i < pagerAdapter.getCount (); i ++)
        {
          Fragment fragment = null;
          // References may have been cleared by destroyItem or by garbage collection; those pages
          // are skipped and pick up captionsVisible when recreated.
          WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get (i);
          if (fragmentRef != null)
            fragment = fragmentRef.get ();
          PhotoViewerFragment pwf = (PhotoViewerFragment ) fragment;
          if ((i != currentPage) && (pwf != null))
            pwf.setCaptionsVisible(captionsVisible, false);
        }
        return true;
        
      case R.id.set_as_wallpaper:
        requestWriteStorageThenSet ();
        return true;

      case R.id.share:
        int currentItem = pager.getCurrentItem ();
        Intent shareIntent = createShareIntent (currentItem);
        startActivity (shareIntent);
        return true;
        
    }
    return super.onOptionsItemSelected(item);
  }
	
  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch(requestCode)
    {
      case 2:
        // Only one permission is requested, so only the first result is checked; a denial leaves
        // the wallpaper unset.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
          setAsWallpaper(pager.getCurrentItem());
        }
        break;

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    if (savedInstanceState != null)
    {
      // Uses the same key and default as onCreate and onSaveInstanceState.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    if (outState != null)
      outState.putBoolean("CaptionState", captionsVisible);
  }

  @Override
  protected void onStart ()
  {
    super.onStart();
  }

  @Override
  protected void onStop ()
  {
    super.onStop();
  }

  @Override
  public void onDestroy ()
  {
    super.onDestroy();
    this.unregisterReceiver(this.wallpaperReceiver);
  }

  /**
   * Works through instantiateItem, which returns the adapter's existing fragment for the position,
   * or creates one, and records its reference. Positions outside 0 to count-1 are ignored; for
   * example, on the last page, onPageScrolled's position+1 call does nothing.
   */
  private void updateFragmentState(int position, boolean captions, boolean delayed)
  {
    PhotoViewerFragment fragment;

    if ((position >= 0) && (position < pagerAdapter.getCount()))
    {
      fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
      if (fragment != null)
        fragment.setCaptionsVisible(captions, delayed);
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state)
    {
    }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    updateFragmentState(position, captionsVisible, false);
    // While a swipe is in progress, both the page leaving and the page arriving are on screen, so
    // both get the current caption state.
    updateFragmentState(position + 1, captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position)
  {
    pager.downEvent = null;
    updateFragmentState(position, captionsVisible, false);
  }

  /**
   * Turns the next wallpaper-changed broadcast into a success toast, but only while a direct set
   * call is pending.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    /**
     * Keyed by page position. The references are weak, so the map does not keep destroyed
     * fragments alive.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs;

    public PhotoPagerAdapter (FragmentManager fm)
    {
      super(fm);
      this.fragmentRefs = new HashMap<Integer, WeakReference<Fragment>> ();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);

      WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
      // The entry stays in the map, but its referent is dropped, so caption updates skip this
      // page.
      if (fragmentRef != null)
        fragmentRef.clear();
    }

    @Override
    public final int getCount()
    {
      // The page count follows the filename array; the title and caption arrays are indexed by the
      // same position and must be at least as long.
      return getResources().getStringArray(R.array.Gallery206440_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position)
    {
      Resources r = getResources();
      if (r != null)
      {
        String[] filenames = r.getStringArray(R.array.Gallery206440_photo_files);
        String[] titles = r.getStringArray(R.array.Gallery206440_photo_titles);
        String[] captions = r.getStringArray(R.array.Gallery206440_photo_captions);

        if ((filenames != null) && (titles != null) && (captions != null))
          return PhotoViewerFragment.newInstance("Gallery206440/gallery_815284_623844_206440/" + filenames[position], titles[position], captions[position], captionsVisible, imageLoader);
      }
      return null;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      Object result = super.instantiateItem(container, position);

      if (result != null)
      {
        PhotoViewerFragment fragment = (PhotoViewerFragment) result;

        WeakReference<Fragment> fragmentRef = this.fragmentRefs.get (position);
        // Any older reference for the position is cleared before the new fragment replaces it.
        if (fragmentRef != null)
          fragmentRef.clear();

        this.fragmentRefs.put (position, new WeakReference<Fragment> (fragment));
      }
      return result;
    }
  }
}
