package com.mivorio.dev518376.app501100;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Switches for features that depend on the device.
 */
public final class FeatureFlags {
	/**
	 * True when the wallpaper actions are off: the device has no wallpaper, or this app may not set
	 * it.
	 */
	public static boolean isDisabled() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
	}
}
