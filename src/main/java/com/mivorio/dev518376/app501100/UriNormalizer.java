package com.mivorio.dev518376.app501100;

import android.net.Uri;

/**
 * Puts links in the form in which they are handed to other apps.
 */
public final class UriNormalizer {
	/**
	 * Characters that a link carries as they are, beside letters, digits and -_.!~*'().
	 */
	private static final String LINK_CHARACTERS = ":/?#[]@$&+,;=%";

	/**
	 * The URI to launch: the same link with its scheme in lower case. The code is the caller's
	 * and changes nothing here.
	 */
	public static Uri normalize(Uri uri, int code) {
		return uri.normalizeScheme();
	}

	/**
	 * The link with every character that a link may not carry percent-encoded.
	 */
	public static Uri encode(Uri uri) {
		return Uri.parse(Uri.encode(uri.toString(), LINK_CHARACTERS));
	}
}
