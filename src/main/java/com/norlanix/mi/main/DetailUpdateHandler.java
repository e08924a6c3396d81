package com.norlanix.mi.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.po.InfoDetailPo;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.util.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 详情界面信息处理处理
 *
 */
final class DetailUpdateHandler extends Handler {

	/**
	 * 详情页面
	 */
	final MainDetailActivity activity;

	/**
	 * 详情界面发送刷新信息
	 *
	 * @param activity
	 *            详情页面
	 */
	DetailUpdateHandler(final MainDetailActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(final Message msg) {

		// Codes: 20 shows obj as a toast, 23 handles a finished like, 24 marks item 2, 29 fills a
		// fetched page, 18 steps back a page, and 54 changes the page.
		if (20 == msg.what) {

			ToastHelper.showTopToast(activity, msg.obj.toString());
		} else if (23 == msg.what) {
			//点击后直接变灰
			OauthImageAdapter adapter = (OauthImageAdapter) activity.bottomGrid
					.getAdapter();
			// Setting KEYS[4] to "1" greys out grid item 1 (like). ActionItemClickListener ignores
			// like taps while it is "1".
			HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(1);
			item.put(OauthImageAdapter.KEYS[4], "1");
			adapter.notifyDataSetChanged();

			InfoPo info = (InfoPo) msg.obj;
			// The timestamp is in seconds; appending "000" turns it into milliseconds, so
			// 1700000000 becomes 1700000000000.
			Date date = new Date(Long.parseLong(new StringBuilder(String
					.valueOf(info.getLastUpdate())).append("000").toString()));

			// 上一次点击的position
			int clickPosition = 0;
			// The page view index is arg1 + 1 (arg1 3 uses view 4); opened from the favourites
			// (fromCollections), the one page is view 0.
			if (!activity.fromCollections) {
				clickPosition = msg.arg1 + 1;
			}

			View detailItem = activity.pageViews.get(clickPosition);
			if (detailItem != null) {
				TextView likeCount = (TextView) detailItem
						.findViewById(R.id.text_like_num);
				likeCount.setText(" " + (info.getFav() + 1));
			}

		} else if (24 == msg.what) {
			OauthImageAdapter adapter = (OauthImageAdapter) activity.bottomGrid
					.getAdapter();
			HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(2);
			item.put(OauthImageAdapter.KEYS[4], "1");
			adapter.notifyDataSetChanged();
		} else if (29 == msg.what) {
			// 分页查询数据，点下一页或上一页
			int position = msg.arg1;
			@SuppressWarnings("unchecked")
			ArrayList<InfoDetailPo> details = (ArrayList<InfoDetailPo>) msg.obj;
			activity.fillDetails(position, details);

		} else if (18 == msg.what) {
			// The page count steps back one. That page is marked not loaded and the next one
			// loaded, then the view moves to lastPage.
			activity.currentPage--;
			activity.pageLoaded.put(activity.currentPage, 0);
			activity.pageLoaded.put(activity.currentPage + 1, 1);

			activity.advancePage(activity.lastPage);
			activity.pageAdapter.refresh();

		} else if (54 == msg.what) {
			// obj is optional; the page change runs with arg1 and arg2 either way.
			if (msg.obj != null) {
				MainDetailActivity.showMessage(msg.obj.toString());
			}
			activity.changePage(msg.arg1, msg.arg2);

		}

	}
}
