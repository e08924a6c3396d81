/*
 * Builds a QuMi banner inside an AdViewLayout. At construction it passes the ration's two keys, or
 * fixed values in test mode, to the QuMi library. Later, handle() adds a new QuMi AdView to the
 * layout. Both steps reach the activity through references and quietly do nothing if it is gone.
 */
package com.selrorio.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.selrorio.AdViewLayout;
import com.selrorio.AdViewTargeting;
import com.selrorio.AdViewTargeting.RunMode;
import com.selrorio.obj.Ration;
import com.qumi.AdView;

public class QuMiAdapter extends AdViewAdapter {

	public QuMiAdapter(AdViewLayout adViewLayout, Ration ration) {
		super(adViewLayout, ration);
		String publisherId = new String(ration.key);
		String placementId = new String(ration.key2);
		// When the activity is unavailable, no keys are passed, yet the adapter is still
		// constructed.
		final Activity activity = adViewLayout.activityReference.get();
		if (activity != null) {
			// Test mode registers with fixed test credentials instead of the ration keys
			if (AdViewTargeting.getRunMode() == RunMode.TEST) {
				com.qumi.a_2.a(activity, "QUMI_TEST_APP_ID", "QUMI_TEST_APP_SECRET");
			} else {
				com.qumi.a_2.a(activity, publisherId, placementId);
			}
		}
	}

	@Override
	public void handle() {
		if (AdViewTargeting.getRunMode() == RunMode.TEST) {
			Log.d("AdView SDK v1.8.3", "Into QuMi");
		}
		AdViewLayout adViewLayout = adViewLayoutReference.get();
		// Either the layout or its activity may have been released, and each null returns before
		// any view is created.
		if (adViewLayout == null) {
			return;
		}
		Activity activity = adViewLayout.activityReference.get();
		if (activity == null) return;
		AdView adView = new AdView(activity);
		LayoutParams adParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The view spans the parent's width and sits at the bottom-right of the layout.
		adParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		adViewLayout.addView(adView, adParams);
	}

}
