/*
 * Decides from a gesture's start point, end point and velocity whether it was a horizontal fling.
 * It needs mostly-horizontal travel of at least 50 dp and the system's minimum fling speed.
 */
package com.norlanix.util;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Tells a horizontal fling from other gestures.
 */
public final class FlingDetector {

	/**
	 * 1 when the finger flung to the right (previous page), 2 to the left (next page), 0 otherwise.
	 */
	public static int detectFling(float x1, float y1, float x2, float y2, float velocityX, float velocityY, Context context) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		float minDistance = 50 * context.getResources().getDisplayMetrics().density;
		int minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		// Example at density 2: minDistance is 100 px, so dx 150 and dy 40 pass and give 1, while
		// dx 150 and dy 160 is mostly vertical and gives 0.
		if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(dy) || Math.abs(velocityX) < minVelocity) {
			return 0;
		}
		return dx > 0 ? 1 : 2;
	}
}
