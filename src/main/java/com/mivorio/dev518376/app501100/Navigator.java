package com.mivorio.dev518376.app501100;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the app's screens.
 */
public final class Navigator {
	/**
	 * Opens the screen that the intent names.
	 */
	public static void navigate(Activity from, Intent intent) {
		from.startActivity(intent);
	}
}
