/*
 * Shows a full-screen image once its file path arrives as message 1. An existing file is decoded
 * into the activity's bitmap field and set on the image view. It is then centred and made
 * touch-driven by one ImageMatrixTouchListener sized from the screen. A missing file leaves the
 * view unchanged.
 */
package com.norlanix.mi.main;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.norlanix.util.ImageMatrixTouchListener;

import java.io.File;

final class ViewImageHandler extends Handler {
	final ViewImageActivity activity;

	ViewImageHandler(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (1 == msg.what) {
			String imPath = msg.obj.toString();
			if (new File(imPath).exists()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inDither = false;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				// 32 * 1024 gives a 32768-byte temporary decode buffer.
				opts.inTempStorage = new byte[32 * 1024];
				activity.bitmap = BitmapFactory.decodeFile(imPath, opts);

				activity.imageView.setImageBitmap(activity.bitmap);
				// The same listener both computes the centring matrix and handles later touches.
				ImageMatrixTouchListener touchListener = new ImageMatrixTouchListener(activity.bitmap, ViewImageActivity.screenHeight, ViewImageActivity.screenWidth);
				activity.imageView.setImageMatrix(touchListener.centerImage(activity.imageView));
				activity.imageView.setOnTouchListener(touchListener);
			}
		}
	}
}
