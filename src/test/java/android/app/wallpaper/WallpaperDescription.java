package android.app.wallpaper;

/**
 * Test stand-in for the host: an empty copy of a class of Android SDK 36 that Robolectric's
 * WallpaperManager shadow names, without which WallpaperManager does not load on SDK 35.
 */
public class WallpaperDescription {
}
