/*
 * Keeps one Matrix for a picture. centerImage resets it to a fitted, centred start, and onTouch
 * changes it by drag or two-finger zoom, setting it on the view after every event. Each gesture
 * works from savedMatrix, a copy taken when the gesture starts, so moves replace each other rather
 * than adding up.
 */
package com.norlanix.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drag and pinch-zoom of a picture shown with scaleType matrix.
 */
public final class ImageMatrixTouchListener implements View.OnTouchListener {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private final Bitmap bitmap;
	private final int screenHeight;
	private final int screenWidth;
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private int mode = NONE;
	private float oldDistance = 1f;

	public ImageMatrixTouchListener(Bitmap bitmap, int screenHeight, int screenWidth) {
		this.bitmap = bitmap;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
	}

	/** Fits the picture into the screen width (never enlarging it) and centres it. */
	public Matrix centerImage(ImageView imageView) {
		matrix.reset();
		if (bitmap != null && bitmap.getWidth() > 0) {
			// Example: a screen 480 by 800 and a 960x600 picture give scale 0.5, dx 0 and dy (800
			// - 300) / 2 = 250. A narrower picture keeps scale 1 and is centred sideways. dy never
			// drops below 0, so a tall picture starts at its top.
			float scale = Math.min(1f, (float) screenWidth / bitmap.getWidth());
			matrix.postScale(scale, scale);
			float dx = (screenWidth - bitmap.getWidth() * scale) / 2;
			float dy = Math.max(0, (screenHeight - bitmap.getHeight() * scale) / 2);
			matrix.postTranslate(dx, dy);
		}
		return matrix;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView imageView = (ImageView) view;
		// Masking removes the pointer index from the action, so second-finger down and up events
		// match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = distance(event);
			// Fingers 10 px apart or closer leave the drag running, which keeps the zoom ratio
			// from dividing by a near-zero distance.
			if (oldDistance > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDistance = distance(event);
				if (newDistance > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers 100 px apart at the start and 150 now give scale 1.5 around
					// their first midpoint.
					float scale = newDistance / oldDistance;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		imageView.setImageMatrix(matrix);
		// Returning true claims the whole gesture, so later move and up events reach this
		// listener.
		return true;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
