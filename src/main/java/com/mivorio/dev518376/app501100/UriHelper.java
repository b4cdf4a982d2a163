package com.mivorio.dev518376.app501100;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Sorts links by who opens them, and makes them readable.
 */
public final class UriHelper {
	/**
	 * Schemes that a WebView loads by itself.
	 */
	private static final List<String> WEBVIEW_SCHEMES = Arrays.asList("http", "https", "file", "about", "data", "javascript", "content");

	/**
	 * Longest text a toast shows of a link.
	 */
	private static final int DISPLAY_LENGTH = 60;

	/**
	 * True for the app's own mivorio: links.
	 */
	public static boolean isHandledByApp(Uri uri) {
		return "mivorio".equals(uri.getScheme());
	}

	/**
	 * The tel: URI that opens the dialer at the link's number, with "tel://" read as "tel:".
	 */
	public static Uri toDialUri(Uri uri) {
		String number = uri.getSchemeSpecificPart().replaceFirst("^//", "");
		return Uri.fromParts("tel", number, null);
	}

	public static boolean isLoadableInWebView(Uri uri) {
		String scheme = uri.getScheme();
		return scheme != null && WEBVIEW_SCHEMES.contains(scheme.toLowerCase());
	}

	/**
	 * The link with its escapes decoded.
	 */
	public static String toDisplayString(Uri uri) {
		return Uri.decode(uri.toString());
	}

	/**
	 * The text cut to what fits a toast, ending in an ellipsis when cut.
	 */
	public static String formatForDisplay(String text) {
		return text.length() <= DISPLAY_LENGTH ? text : text.substring(0, DISPLAY_LENGTH - 1) + "\u2026";
	}
}
