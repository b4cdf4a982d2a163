package com.mivorio.dev518376.app501100;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, used when no app takes the "set as" chooser.
 */
public final class WallpaperFallback {
	/**
	 * True when no app on the device takes a picture to "set as".
	 */
	public static boolean needsFallback() {
		Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		return setAs.resolveActivity(MivorioApplication.getInstance().getPackageManager()) == null;
	}

	/**
	 * True when the device has a wallpaper picker.
	 */
	public static boolean isAvailable() {
		return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	public static void show(Activity activity) {
		activity.startActivity(pickerIntent());
	}

	private static Intent pickerIntent() {
		return new Intent(Intent.ACTION_SET_WALLPAPER);
	}
}
