/*
 * Handles the reply to the like request. On failure it shows a toast through message 20. On
 * success it raises both the stored and the in-memory like counts by one and marks the info as
 * liked.
 */
package com.norlanix.mi.imglib;

import com.norlanix.mi.db.InfoDao;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;
import com.norlanix.util.TextUtil;

/**
 * 点赞操作的回调接口
 */
final class LikeCallback implements HttpCallback {

	final ImagelibDetailActivity2 activity;

	LikeCallback(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		// 只显示喜欢失败
		MessageSender.send(activity.handler,
				20, "喜欢【"
						+ TextUtil.ellipsize(activity.info.getTitle(), 10)
						+ "】失败!");
	}

	@Override
	public void onSuccess(String response) {
		// 记录喜欢
		InfoDao dao = new InfoDao();
		dao.markLiked(activity.info.getId() + "",
				activity.info.getFav() + 1);
		// info must be updated before message 23 is sent, because the handler reads the count from
		// info when it runs.
		activity.info.setFav(activity.info.getFav() + 1);
		activity.info.setIsLiked(1);
		MessageSender.send(activity.handler,
				23);
		MessageSender.send(activity.handler,
				20, "喜欢【"
						+ TextUtil.ellipsize(activity.info.getTitle(), 10)
						+ "】成功!");
	}
}
