package com.norlanix.mi.taobao;

import android.os.Bundle;
import android.view.View;

import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the share text in TaobaoWebViewActivity, with shareParams appended.
 */
final class ShareClickListener implements View.OnClickListener {
	final MmgDetailActivity activity;
	private String shareText = null;

	public ShareClickListener(MmgDetailActivity activity, String paramString) {
		this.activity = activity;
		this.shareText = paramString;
	}

	@Override
	public final void onClick(View paramView) {
		if (this.activity.isConnected) {
			
			MobclickAgent.onEvent(activity, "7");
			
			Bundle localBundle = new Bundle();
			// The URL is shareText followed by shareParams.toString(), with nothing inserted
			// between them.
			String str = this.shareText + this.activity.shareParams.toString();
			localBundle.putString(TaobaoWebViewActivity.EXTRA_URL, str);
			// Request code 0.
			ActivityNavigator.startActivityForResultWithFade(this.activity, TaobaoWebViewActivity.class, 0, localBundle);
			return;
		}
		// Offline, only a toast is shown and no screen opens.
		ToastHelper.showToast(this.activity, "没网络,你打算买啥啊!亲!");
	}
}
