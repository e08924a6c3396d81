/*
 * Runs on the main activity's queue and turns codes from the page callbacks and listeners into UI
 * work. For every code but 20, arg1 is a page index into the activity's per-page lists such as
 * footerViews and pageViews. Codes 16, 17 and 19 change the footer; 13 and 36 start loads; 14, 18
 * and 37 deliver loaded pages; 48 ends a refresh. Unknown codes are ignored.
 */
package com.norlanix.mi.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.mi.R;
import com.norlanix.util.ToastHelper;
import com.norlanix.view.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;

final class MainActivityHandler extends Handler {
	final MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Code 13 shows the page's loading state before its network load starts.
		if (13 == msg.what) {
			activity.showLoading(msg.arg1);
			activity.loadFromNetwork(msg.arg1);
		} else if (17 == msg.what) {
			int i = msg.arg1;
			// The footer stays attached; only its text, progress image and click action change.
			View footerView = (View) activity.footerViews.get(msg.arg1);
			TextView textView = (TextView) footerView.findViewById(R.id.text_footer);
			ImageView progress = (ImageView) footerView.findViewById(R.id.progressbar_footer);
			textView.setText("请点击重新加载...");
			// The footer becomes a tap-to-retry button for this page.
			progress.setVisibility(View.GONE);
			textView.setOnClickListener(new FooterRetryClickListener(this, i));
		} else if (14 == msg.what) {
			MainActivity.dispatchShowList(activity, msg.arg1);
		} else if (18 == msg.what) {
			LinkedList infoList = (LinkedList) msg.obj;
			// After appending, the page state is marked as having a next page.
			MainActivity.dispatchListLoaded(activity, msg.arg1, infoList);
			((HashMap) activity.stateByPage.get(msg.arg1)).put("isNext", "1");
		} else if (19 == msg.what) {
			ListView groupListView = (ListView) ((View) activity.pageViews.get(msg.arg1)).findViewById(R.id.listview_item_main);
			groupListView.removeFooterView((View) activity.footerViews.get(msg.arg1));
		} else if (16 == msg.what) {
			View footerView = (View) activity.footerViews.get(msg.arg1);
			TextView textView = (TextView) footerView.findViewById(R.id.text_footer);
			ImageView progress = (ImageView) footerView.findViewById(R.id.progressbar_footer);
			textView.setText("加载中...");
			// This shows both the text and the progress image.
			textView.setVisibility(View.VISIBLE);
			progress.setVisibility(View.VISIBLE);
		} else if (36 == msg.what) {
			if (activity.isConnected) {
				MainActivity.requestRefresh(activity, msg.arg1);
			} else {
				ToastHelper.showToast(activity, activity.getString(R.string.text_nonetwork));
				View pageView = (View) activity.pageViews.get(msg.arg1);
				ListView groupListView = (ListView) pageView.findViewById(R.id.listview_item_main);
				((PullToRefreshListView) groupListView).onRefreshComplete(activity.getString(R.string.text_nonetwork));
			}
		} else if (48 == msg.what) {
			View pageView = (View) activity.pageViews.get(msg.arg1);
			ListView groupListView = (ListView) pageView.findViewById(R.id.listview_item_main);
			((PullToRefreshListView) groupListView).onRefreshComplete();
		} else if (37 == msg.what) {
			int i = msg.arg1;
			LinkedList infoList = (LinkedList) msg.obj;
			MainActivity.onRefreshLoaded(activity, i, infoList);
		} else if (20 == msg.what) {
			ToastHelper.showTopToast(activity, msg.obj.toString());
		}
	}
}
