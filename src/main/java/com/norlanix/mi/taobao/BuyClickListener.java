/*
 * Handles the detail screen's buy button. When online, it counts the click with MobclickAgent and
 * opens the goods URL in TaobaoWebViewActivity; when offline, it only shows a toast.
 */
package com.norlanix.mi.taobao;

import android.os.Bundle;
import android.view.View;

import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the goods' Taobao-ke link in TaobaoWebViewActivity, with buyParams appended.
 */
final class BuyClickListener implements View.OnClickListener {
	final MmgDetailActivity activity;
	private String goodsUrl = null;

	public BuyClickListener(MmgDetailActivity activity, String goodsUrl) {
		this.activity = activity;
		this.goodsUrl = goodsUrl;
	}

	@Override
	public final void onClick(View view) {
		// The activity's isConnected is read on every click, not captured when the listener is
		// built.
		if (this.activity.isConnected) {
			
			MobclickAgent.onEvent(activity, "7");
			
			Bundle bundle = new Bundle();
			// The URL is goodsUrl followed by buyParams.toString(), with nothing inserted
			// between them.
			String url = this.goodsUrl + this.activity.buyParams.toString();
			bundle.putString(TaobaoWebViewActivity.EXTRA_URL, url);
			// Request code 0.
			ActivityNavigator.startActivityForResultWithFade(this.activity, TaobaoWebViewActivity.class, 0, bundle);
			return;
		}
		// Offline, only a toast is shown and no screen opens.
		ToastHelper.showToast(this.activity, "没网络,你打算买啥啊!亲!");
	}
}
