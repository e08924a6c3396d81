/*
 * Dispatches taps on the detail screen's action grid by position: 0 opens comments, 1 sends a
 * like, 2 toggles collection and 3 starts sharing. Every tap is refused with a toast (message 20)
 * while the loading view is visible. The like state is read from the grid adapter's item 1, while
 * the collection state lives on activity.info.
 */
package com.norlanix.mi.imglib;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.main.TalkActivaty;
import com.norlanix.share.act.ShareMessageActivity;
import com.norlanix.share.act.ShareSelectListActivity;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.MessageSender;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 信息项点击事件的监听器
 */
final class DetailItemClickListener implements AdapterView.OnItemClickListener {

	final ImagelibDetailActivity2 activity;

	DetailItemClickListener(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			MessageSender.send(activity.handler,
					20,
					"\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u6216\u672a\u83b7\u53d6\u6570\u636e\u65e0\u6cd5\u8fdb\u884c\u5f53\u524d\u64cd\u4f5c!");
			return;
		}

		if (0 == position) {
			// 来到评论界面
			MobclickAgent.onEvent(activity, "5");
			Bundle extras = new Bundle();
			extras.putInt(TalkActivaty.infoIdExtra, activity.info.getId());
			// Request code 55 identifies this launch when the comment screen returns its result.
			ActivityNavigator.startActivityForResultWithFade(activity,
					TalkActivaty.class,
					55, extras);
		} else if (1 == position) {
			// 喜欢
			OauthImageAdapter adapter = (OauthImageAdapter) activity.actionGrid.getAdapter();
			HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(1);
			// Grid item 1 carries the like flag under KEYS[4]: "1" means already liked. Message 23
			// sets it after a successful like, so a second tap then does nothing.
			boolean isLiked = "1".equals(item
					.get(OauthImageAdapter.KEYS[4]));
			if (isLiked) {
				// 不能重复点击
			} else {
				MobclickAgent.onEvent(activity, "8");
				activity.sendLike();
			}
		} else if (2 == position) {
			// 收藏
			if (1 == activity.info.getIsCollected()) {
				activity.cancelCollect();
				// The collected flag is flipped right after the request is started, without
				// waiting for its reply. Any value other than 0 or 1 leaves it unchanged and sends
				// nothing.
				activity.info.setIsCollected(0);
			} else if (0 == activity.info.getIsCollected()) {
				MobclickAgent.onEvent(activity, "6");
				activity.collectInfo();
				activity.info.setIsCollected(1);
			}
		} else if (3 == position) {
			// 分享
			// 判断网络是否可用
			if (activity.isConnected) {
				// 网络可用
				if (activity.loadStates.get(activity.currentIndex) != 1) {
					// Reached when the current page's load state is anything other than 1, so
					// sharing waits until that page has loaded.
					MessageSender.send(activity.handler, 20, "\u6570\u636e\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
					return;
				}

				MobclickAgent.onEvent(activity, "4");
				// 进行分享文本的准备
				Bundle extras = new Bundle();
				// details is indexed one below currentIndex, e.g. currentIndex 3 reads
				// details.get(2), the same entry that supplies the title below.
				int infoId = activity.details.get(activity.currentIndex - 1)
						.getId();
				String uri = "http://www.magazine.example/";
				// The info id follows the base address.
				uri = uri + infoId;
				// The three share texts differ only in their prefix, and each ends with the info
				// id appended to the base address.
				extras.putString(ShareMessageActivity.EXTRA_SHARE_TEXT, "@画报精选 " + uri);
				extras.putString(ShareMessageActivity.EXTRA_SHARE_TEXT_PLAIN, "画报精选" + uri);
				extras.putString(ShareMessageActivity.EXTRA_SHARE_TEXT_ALT, "@samplemagazine " + uri);
				extras.putString(ShareMessageActivity.EXTRA_TITLE, activity.details.get(activity.currentIndex - 1).getTitle());
				extras.putString("prefix", activity.imagePrefix);
				ActivityNavigator.startActivityByName(activity,
						ShareSelectListActivity.class.getName(), extras);
			} else {
				// Without a connection, sharing is refused with a toast.
				MessageSender.send(
						activity.handler,
						20,
						"\u6ca1\u6709\u7f51\u7edc\u4e0d\u80fd\u5206\u4eab\u8be5\u6761\u4fe1\u606f!");
			}
		}
	}
}
