package com.mivorio.dev518376.app501100;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands links to the app's own screens or to other apps on the device.
 */
public final class DeviceFeatures {
	/**
	 * Opens the app screen that a link such as mivorio://Gallery67363 names; false when the app has
	 * no such screen.
	 */
	public static boolean openUri(Activity activity, Uri uri) {
		String screen = uri.getHost();
		if (screen == null) {
			return false;
		}
		try {
			activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + "." + screen));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the URL in another app; ActivityNotFoundException when none takes it.
	 */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * The intent for an sms: link (viewed) or an smsto: link (sent to).
	 */
	public static Intent createIntent(Uri uri, String scheme) {
		return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}
}
