/*
 * Fills a new DisplayMetrics from the activity's default display, giving its pixel size and
 * density.
 */
package com.norlanix.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size.
 */
public final class DisplayUtil {

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
