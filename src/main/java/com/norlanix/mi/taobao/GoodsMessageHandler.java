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
	public final void handleMessage(Message msg) {
		if (20 == msg.what) {
			ToastHelper.showTopToast(this.activity, msg.obj.toString());
			return;
		}
		if (18 == msg.what) {
			// Example: currentIndex 5 becomes 4, then flags 4 and 5 are set to 1: both pages are in
			// place (an emptied slot is refilled by its null check), and a page marked unloaded
			// would be inserted again, shifting the pages after it.
			activity.currentIndex -= 1;
			activity.loadedFlags.put(activity.currentIndex, 1);
			activity.loadedFlags.put(1 + activity.currentIndex, 1);
			this.activity.scrollToNextPage(activity.lastPosition);
			this.activity.pageAdapter.refresh();
			return;
		}
		if (24 == msg.what) {
			OauthImageAdapter adapter = (OauthImageAdapter) this.activity.bottomGrid
					.getAdapter();
			// Code 24 marks grid item 1 with KEYS[4] = "1".
			((HashMap) adapter.getItem(1)).put(OauthImageAdapter.KEYS[4], "1");
			adapter.notifyDataSetChanged();
			return;
		}
		if (23 == msg.what) {
			OauthImageAdapter adapter = (OauthImageAdapter) this.activity.bottomGrid
					.getAdapter();
			// Code 23 marks grid item 0 as done. GoodsActionListener checks this same flag to
			// block repeat likes.
			((HashMap) adapter.getItem(0)).put(OauthImageAdapter.KEYS[4], "1");
			adapter.notifyDataSetChanged();
			GoodsPo goodsPo = (GoodsPo) msg.obj;
			int page = 0;
			if (!this.activity.isCollection) {
				// Page index is arg1 + 1 unless isCollection is set, in which case page 0 is
				// updated.
				page = 1 + msg.arg1;
			}
			String loveNum = goodsPo.getLoveNum() + "";
			View pageView = (View) this.activity.pageViews.get(page);
			if (pageView == null) {
				return;
			}
			((TextView) pageView.findViewById(R.id.text_like_num)).setText(" " + loveNum);
			return;
		}
		if (59 == msg.what) {
			// obj must be a GoodsPo. arg1 is both the page index and the position passed to
			// bindPageView. A page released by a swipe before the reply came has no view to fill.
			View pageView = (View) this.activity.pageViews.get(msg.arg1);
			if (pageView == null) {
				return;
			}
			this.activity.bindPageView(pageView, (GoodsPo) msg.obj, msg.arg1);
			return;
		}
	}
}
