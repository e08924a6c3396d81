/*
 * Click listener that opens the URL given at construction in a web-view activity. The URL goes
 * under that activity's EXTRA_URL key, with request code 0 and a fade transition.
 */
package com.norlanix.mi.main;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.norlanix.mi.taobao.TaobaoWebViewActivity;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.ToastHelper;

final class MainDetailTaobaoClickListener implements OnClickListener {
	final MainDetailActivity activity;
	private String taobaoUrl;

	public MainDetailTaobaoClickListener(MainDetailActivity activity, String url) {
		this.activity = activity;
		this.taobaoUrl = url;
	}

	public final void onClick(View view) {
		// When the detail activity's isConnected flag is false, the URL is not opened and only a
		// toast is shown.
		if (activity.isConnected) {
			Bundle bundle = new Bundle();
			bundle.putString(TaobaoWebViewActivity.EXTRA_URL, taobaoUrl);
			ActivityNavigator.startActivityForResultWithFade(activity, TaobaoWebViewActivity.class, 0, bundle);
			return;
		}
		ToastHelper.showToast(activity, "\u6CA1\u7F51\u7EDC,\u4F60\u6253\u7B97\u4E70\u5565\u554A!\u4EB2!");
	}
}
