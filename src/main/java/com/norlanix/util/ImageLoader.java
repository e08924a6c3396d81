/*
 * Decodes a cached picture file on the calling thread and falls back to a default picture or an
 * empty view when decoding gives nothing. Otherwise it scales the picture to a target width,
 * keeping the aspect ratio.
 */
package com.norlanix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a picture from the SD card cache in an ImageView.
 */
public final class ImageLoader {

	/**
	 * Decodes the local file path into the view, scaled to targetWidth when it is above 0. A path
	 * that is empty, "no_Image" or not a file shows defaultBitmap instead (none when it is null).
	 */
	public static void display(ImageView imageView, String path, int targetWidth, Bitmap defaultBitmap) {
		Bitmap bitmap = null;
		if (path != null && path.length() > 0 && new File(path).isFile()) {
			bitmap = BitmapFactory.decodeFile(path);
		}
		if (bitmap == null) {
			if (defaultBitmap != null) {
				imageView.setImageBitmap(defaultBitmap);
			} else {
				// No default clears the view, so a recycled row keeps nothing of its last item.
				imageView.setImageDrawable(null);
			}
			return;
		}
		if (targetWidth > 0 && bitmap.getWidth() > 0 && bitmap.getWidth() != targetWidth) {
			// Example: 400x300 scaled to width 200 gives 300 * 200 / 400 = 150. The floor of 1
			// keeps a very wide picture, such as 1000x2 at width 100, from getting height 0.
			int height = Math.max(1, bitmap.getHeight() * targetWidth / bitmap.getWidth());
			bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
		}
		imageView.setImageBitmap(bitmap);
	}
}
