package com.norlanix.mi.taobao;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.po.GoodsPo;
import com.norlanix.util.ToastHelper;

import java.util.HashMap;

/**
 * UI-thread dispatcher for the detail screen's message codes. 20 is a toast with the text in obj,
 * and unknown codes are ignored.
 */
final class GoodsMessageHandler extends Handler {
	final MmgDetailActivity activity;

	GoodsMessageHandler(MmgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		if (20 == paramMessage.what) {
			ToastHelper.showTopToast(this.activity, paramMessage.obj.toString());
			return;
		}
		if (18 == paramMessage.what) {
			// Example: currentIndex 5 becomes 4, then flags 4 and 5 are set to 1: both pages are in
			// place (an emptied slot is refilled by its null check), and a page marked unloaded
			// would be inserted again, shifting the pages after it.
			activity.currentIndex -= 1;
			activity.loadedFlags.put(activity.currentIndex, 1);
			activity.loadedFlags.put(1 + activity.currentIndex, 1);
			int i = activity.lastPosition;
			this.activity.scrollToNextPage(i);
			this.activity.pageAdapter.refresh();
			return;
		}
		if (24 == paramMessage.what) {
			OauthImageAdapter localOauthImageAdapter = (OauthImageAdapter) this.activity.bottomGrid
					.getAdapter();
			// Code 24 marks grid item 1 with KEYS[4] = "1".
			Object localObject = (HashMap) localOauthImageAdapter.getItem(1);
			String str = OauthImageAdapter.KEYS[4];
			((HashMap) localObject).put(str, "1");
			localOauthImageAdapter.notifyDataSetChanged();
			return;
		}
		if (23 == paramMessage.what) {
			OauthImageAdapter localOauthImageAdapter = (OauthImageAdapter) this.activity.bottomGrid
					.getAdapter();
			// Code 23 marks grid item 0 as done. GoodsActionListener checks this same flag to
			// block repeat likes.
			Object localObject = (HashMap) localOauthImageAdapter.getItem(0);
			String str = OauthImageAdapter.KEYS[4];
			((HashMap) localObject).put(str, "1");
			localOauthImageAdapter.notifyDataSetChanged();
			localObject = (GoodsPo) paramMessage.obj;
			int i = 0;
			if (!this.activity.isCollection) {
				// Page index is arg1 + 1 unless isCollection is set, in which case page 0 is
				// updated.
				i = 1 + paramMessage.arg1;
			}
			str = ((GoodsPo) localObject).getLoveNum() + "";
			localObject = this.activity.pageViews.get(i);
			if (localObject == null) {
				return;
			}
			((TextView) ((View) localObject).findViewById(R.id.text_like_num)).setText(" " + str);
			return;
		}
		if (59 == paramMessage.what) {
			Object localObject = (GoodsPo) paramMessage.obj;
			int i = paramMessage.arg1;
			// obj must be a GoodsPo. arg1 is both the page index and the position passed to
			// bindPageView. A page released by a swipe before the reply came has no view to fill.
			localObject = this.activity.pageViews.get(paramMessage.arg1);
			if (localObject == null) {
				return;
			}
			this.activity.bindPageView((View) localObject, (GoodsPo) paramMessage.obj, i);
			return;
		}
	}
}
