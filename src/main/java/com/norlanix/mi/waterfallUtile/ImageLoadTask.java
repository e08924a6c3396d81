/*
 * Loads one ImageRequest off the UI thread. doInBackground looks up the URL in the shared
 * ImageCache and otherwise decodes it as a file path. onPostExecute then passes the URL and target
 * width to ImageLoader.display if the ImageView still exists.
 */
package com.norlanix.mi.waterfallUtile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.norlanix.util.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Asynchronous task for loading image
 * 
 * @see AsyncTask
 * 
 *
 */
public final class ImageLoadTask extends AsyncTask {
	
	private ImageRequest request;
	/**
	 * Held weakly so a pending task does not keep a discarded ImageView alive; if the view is
	 * gone, onPostExecute skips the display.
	 */
	private final WeakReference imageViewRef;

	/**
	 * Constructor with parameter
	 * 
	 * @param imageView
	 */
	public ImageLoadTask(ImageView imageView) {
		imageViewRef = new WeakReference(imageView);
	}

	
	/** 
	 * @see AsyncTask#doInBackground(Object[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		request = (ImageRequest) params[0];
		Bitmap bitmap = null;
		String imageUrl = request.url;
		if (ImageCache.instance == null)
			ImageCache.instance = new ImageCache();
		ImageCache cache = ImageCache.instance;
		if (cache.cache.containsKey(imageUrl)) {
			SoftBitmapRef softRef = (SoftBitmapRef) cache.cache
					.get(imageUrl);
			// A soft reference may already be cleared, which gives null and falls through to the
			// file decode.
			bitmap = (Bitmap) softRef.get();
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(imageUrl);
		}
		return bitmap;
	}

	/**
	 * @see AsyncTask#onPostExecute(Object)
	 */
	@Override
	protected final void onPostExecute(Object object) {
		isCancelled();
		if (imageViewRef != null) {
			ImageView imageView = (ImageView) imageViewRef.get();
			if (imageView != null)
				ImageLoader.display(imageView, request.url, request.targetWidth, null);
		}
	}
}
