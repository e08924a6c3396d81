/*
 * Handles taps on the detail page's bottom action grid for one InfoPo at one page position. The
 * tapped grid index, passed in the parameter named action, picks the step: 0 comments, 1 likes, 2
 * toggles the favourite flag and 3 shares. Each branch calls back into MainDetailActivity or
 * starts another screen, and most branches record a MobclickAgent event before acting.
 */
package com.norlanix.mi.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.share.act.ShareMessageActivity;
import com.norlanix.share.act.ShareSelectListActivity;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.MessageSender;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 操作item点击事件监听器
 * 
 */
final class ActionItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 详情页面
	 */
	final MainDetailActivity activity;
	/**
	 * 内容实体类
	 */
	private final InfoPo info;
	/**
	 * 当前位置
	 */
	private final int position;

	/**
	 * 操作item点击事件监听器
	 * 
	 * @param activity
	 *            详情页面
	 * @param info
	 *            内容实体类
	 * @param position
	 *            当前位置
	 */
	ActionItemClickListener(final MainDetailActivity activity,
			final InfoPo info, final int position) {
		this.activity = activity;
		this.info = info;
		this.position = position;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(final AdapterView parent,
			final View view, final int action, final long id) {

		// Index 0 opens TalkActivaty for result with request code 55. It passes the info id and
		// this page position under TalkActivaty's own extra keys, so the comment screen knows
		// which item it comments on.
		if (action == 0) {

			MobclickAgent.onEvent(activity, "5");

			Bundle bundle = new Bundle();
			bundle.putInt(TalkActivaty.infoIdExtra, info.getId());
			bundle.putInt(TalkActivaty.viewPosExtra, position);
			ActivityNavigator.startActivityForResultWithFade(activity,
					TalkActivaty.class, 55, bundle);

		} else if (1 == action) {
			OauthImageAdapter adapter = (OauthImageAdapter) activity.bottomGrid
					.getAdapter();
			// Item 1 of the grid is the like button. KEYS[4] equal to "1" marks it as already
			// liked (DetailUpdateHandler sets this on code 23), so a second tap does nothing.
			HashMap<String, String> map = (HashMap<String, String>) adapter
					.getItem(1);
			// 未点赞相应
			if (!"1".equals(map.get(OauthImageAdapter.KEYS[4]))) {
				MobclickAgent.onEvent(activity, "8");
				activity.likeInfo(position, info);
			}
		} else if (2 == action) {// 收藏
			// The local flag is flipped right after asking the activity to collect or cancel,
			// without waiting for a result; a value other than 0 or 1 leaves it untouched.
			if (1 == info.getIsCollected()) {
				activity.cancelCollect(info);
				info.setIsCollected(0);
			} else if (info.getIsCollected() == 0) {
				MobclickAgent.onEvent(activity, "6");
				activity.collect(info);
				info.setIsCollected(1);
			}

		} else if (3 == action) {
			if (activity.isConnected) {

				MobclickAgent.onEvent(activity, "4");

				Bundle bundle = new Bundle();
				// Category 33 shares only the title. Every other category shares a link made by
				// appending the id to the base URL, in three text variants: id 42 gives a link
				// ending in /42.
				if (info.getCateId() == 33) {

					bundle.putString(
							ShareMessageActivity.EXTRA_SHARE_TEXT,
							info.getTitle());
				} else {

					String sharedUrl = "http://share.example/" + info.getId();
					bundle.putString(
							ShareMessageActivity.EXTRA_SHARE_TEXT,
							"@示例杂志 " + sharedUrl);
					bundle.putString(ShareMessageActivity.EXTRA_SHARE_TEXT_PLAIN, "示例杂志"+sharedUrl);
					bundle.putString(ShareMessageActivity.EXTRA_SHARE_TEXT_ALT, "@demo_magazine "+ sharedUrl);
				}
				bundle.putString(ShareMessageActivity.EXTRA_IMAGE_URL, info.getThumb());
				bundle.putString("prefix", activity.imagePrefix);
				ActivityNavigator.startActivityByName(activity,
						ShareSelectListActivity.class.getName(), bundle);
			} else {
				MessageSender.send(activity.messageHandler, 20,
						"没有网络不能分享该条信息!");
			}
		}
	}

}
