package com.mivorio.dev518376.app501100;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Where ImageCache delivers a thumbnail: the view, and the asset path that the view waited for
 * when the load began.
 */
public final class ThumbnailTarget {
	private final ImageView view;
	private final String path;

	public ThumbnailTarget(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	/**
	 * The side, in pixels, that the thumbnail is shown at; 0 when not known.
	 */
	int getSize() {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		return params != null ? Math.max(params.width, 0) : 0;
	}

	/**
	 * Shows the thumbnail only while the view still waits for this path, since recycled views move
	 * on to other photos.
	 */
	void onLoaded(BitmapDrawable thumbnail) {
		if (path.equals(view.getTag())) {
			view.setImageDrawable(thumbnail);
			view.setTag(null);
		}
	}
}
