package com.mivorio.dev518376.app501100;

import android.app.Activity;

/**
 * Reads which screen opened an activity.
 */
public final class ParentIdHelper {
	private static final String EXTRA_PARENT_ID = "com.mivorio.dev518376.app501100.PARENT_ID";

	/**
	 * The parent id the activity was started with, or -1 when it was started without one.
	 */
	public static int getParentId(Activity activity) {
		return activity.getIntent() != null ? activity.getIntent().getIntExtra(EXTRA_PARENT_ID, -1) : -1;
	}
}
