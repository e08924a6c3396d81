/*
 * Updates the detail screen from posted messages, chosen by what: 42 detail list, 41 error text,
 * 20 toast text, 23 like done, 24 collected mark, 43 other sets, 54 title and page. Other codes
 * are ignored. Callbacks in this package post some of these, e.g. LikeCallback sends 23 and 20.
 */
package com.norlanix.mi.imglib;

import android.os.Handler;
import android.os.Message;

import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.po.InfoDetailPo;
import com.norlanix.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 详情页面消息处理者
 */
final class DetailMessageHandler extends Handler {

	final ImagelibDetailActivity2 activity;

	DetailMessageHandler(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (42 == msg.what) {
			ArrayList<InfoDetailPo> list = (ArrayList<InfoDetailPo>) msg.obj;
			activity.applyDetails(list);
		} else if (41 == msg.what) {
			activity.showError(msg.obj.toString());
		} else if (20 == msg.what) {
			ToastHelper.showTopToast(activity, msg.obj.toString());
		} else if (23 == msg.what) {
			// Item 1 of the action grid is the like button. Setting its KEYS[4] flag to "1" and
			// refreshing the adapter shows it as liked and makes DetailItemClickListener ignore
			// later taps.
			OauthImageAdapter adapter = (OauthImageAdapter) activity.actionGrid.getAdapter();
			((HashMap<String, String>) adapter.getItem(1)).put(OauthImageAdapter.KEYS[4], "1");
			adapter.notifyDataSetChanged();
			// The count shown is the one LikeCallback stored, e.g. 4 liked shows " 5".
			activity.countText.setText(" " + activity.info.getFav());
		} else if (24 == msg.what) {
			// Item 2 is the collect button, marked the same way.
			OauthImageAdapter adapter = (OauthImageAdapter) activity.actionGrid.getAdapter();
			((HashMap<String, String>) adapter.getItem(2)).put(OauthImageAdapter.KEYS[4], "1");
			adapter.notifyDataSetChanged();
		} else if (43 == msg.what) {
			activity.offerOtherSets(activity.infoList, activity.infoIndex);
		} else if (54 == msg.what) {
			// A null obj gives a null title rather than the text "null"; arg1 carries the page to
			// show.
			String title = null;
			if(msg.obj != null) {
				title = msg.obj.toString();
			}
			activity.showTitle(title);
			activity.showPage(msg.arg1);
		}
	}
}
