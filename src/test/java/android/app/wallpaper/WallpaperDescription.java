/*
 * Empty stand-in for an Android 16 (API 36) class that Robolectric's WallpaperManager shadow names;
 * without it WallpaperManager cannot load on SDK 35.
 */
package android.app.wallpaper;

/**
 * Keep this package and name; WallpaperManager's shadow refers to the class by them.
 */
public final class WallpaperDescription {
}
