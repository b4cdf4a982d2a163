package android.app.wallpaper;

/**
 * Empty placeholder for an Android 16 class. Robolectric 4.18.1's wallpaper shadow names it even on
 * SDK 35, whose framework lacks it, and fails to load without it.
 */
public final class WallpaperDescription {
}
