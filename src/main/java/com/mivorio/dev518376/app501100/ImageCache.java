package com.mivorio.dev518376.app501100;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory cache of asset thumbnails, keyed by asset path. A miss is decoded off the main thread
 * and handed to its ThumbnailTarget on the main thread.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final AssetManager assets;
	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	// Sized in kilobytes: an eighth of what the VM may use.
	private final LruCache<String, BitmapDrawable> thumbnails =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					return value.getBitmap().getByteCount() / 1024;
				}
			};

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	private ImageCache(Context context) {
		assets = context.getAssets();
		resources = context.getResources();
	}

	/**
	 * Returns the cached thumbnail, or null after starting to load it for the target.
	 */
	public BitmapDrawable get(final String assetPath, final ThumbnailTarget target) {
		BitmapDrawable cached = thumbnails.get(assetPath);
		if (cached != null) {
			return cached;
		}

		final int size = target.getSize();
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable thumbnail = decode(assetPath, size);
				if (thumbnail == null) {
					return;
				}
				thumbnails.put(assetPath, thumbnail);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						target.onLoaded(thumbnail);
					}
				});
			}
		});
		return null;
	}

	/**
	 * Decodes the asset, halved as long as both sides stay at least the given size.
	 */
	private BitmapDrawable decode(String assetPath, int size) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decodeAsset(assetPath, options);

			options.inSampleSize = 1;
			while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
					&& options.outHeight / (options.inSampleSize * 2) >= size) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decodeAsset(assetPath, options);
			return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
		} catch (IOException e) {
			Log.w("ImageCache", "Cannot read " + assetPath, e);
			return null;
		}
	}

	private Bitmap decodeAsset(String assetPath, BitmapFactory.Options options) throws IOException {
		InputStream in = assets.open(assetPath);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
