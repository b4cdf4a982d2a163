/*
 * Stand-in for an analytics service, which this project does not include: each event is written
 * to the log and sent nowhere.
 */
package com.mivorio.dev518376.app501100;

import android.util.Log;

public final class Analytics {
	private static final String TAG = "Analytics";

	public static void track(String category, String action, String label) {
		Log.i(TAG, category + " / " + action + " / " + label);
	}

	public static void trackEvent(String category, String action) {
		Log.i(TAG, category + " / " + action);
	}
}
