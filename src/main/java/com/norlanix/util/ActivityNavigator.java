/*
 * Wraps the app's screen starts so each kind of start keeps the same transition and extras
 * handling. Callers pass the current activity, which is both the intent's context and the activity
 * whose animation or finish is changed.
 */
package com.norlanix.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlanix.mi.R;
import com.norlanix.mi.main.ViewImageActivity;
import com.norlanix.mi.po.ImagePo;

/**
 * Starts screens, with the app's transitions.
 */
public final class ActivityNavigator {

	/** Starts cls for a result with the extras, fading in. */
	public static void startActivityForResultWithFade(Activity activity, Class cls, int requestCode, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			// Null extras are skipped, so callers can pass null for a start with no data.
			intent.putExtras(extras);
		}
		activity.startActivityForResult(intent, requestCode);
		// overridePendingTransition applies to the start just made, so it must come after
		// startActivityForResult.
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/** Starts cls and closes the caller. */
	public static void startActivityAndFinish(Activity activity, Class cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.finish();
	}

	/** Goes back to cls: starts it sliding in from the left and closes the caller. */
	public static void startActivityAndFinishRight(Activity activity, Class cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		activity.finish();
	}

	/** Starts cls sliding in from the right; the caller stays. */
	public static void startActivityWithSlide(Activity activity, Class cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/** Starts the activity of the given class name with the extras. */
	public static void startActivityByName(Activity activity, String className, Bundle extras) {
		Intent intent = new Intent();
		// setClassName with the activity as context looks className up in this app's own package,
		// so it must be a full class name, as Class.getName() gives.
		intent.setClassName(activity, className);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
	}

	/** Shows one picture full screen. */
	public static void startViewImage(Activity activity, ImagePo image) {
		Intent intent = new Intent(activity, ViewImageActivity.class);
		// ImagePo goes in as an extra, so it must be a type putExtra accepts, such as a
		// Parcelable.
		intent.putExtra("image", image);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
