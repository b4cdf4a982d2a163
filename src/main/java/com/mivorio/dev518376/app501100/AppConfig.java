package com.mivorio.dev518376.app501100;

import android.content.Context;

/**
 * The app's stored settings.
 */
public final class AppConfig {
	private static final String PREFERENCES = "AppConfig";

	/**
	 * The content mode the screens show, 0 unless one was stored.
	 */
	public static int loadMode(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt("content_mode", 0);
	}
}
