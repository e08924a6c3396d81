/*
 * Receives the outcome of liking one info item at one detail-page position. Failure posts a toast
 * text (code 20) to the detail page's message handler. Success records the like in infoDao with
 * the favourite count plus one and marks the item liked. When the page was opened from
 * MainActivity, it also refreshes the main list row, then posts code 23 with the position and
 * item, followed by a success text.
 */
package com.norlanix.mi.main;

import com.norlanix.mi.po.InfoPo;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;
import com.norlanix.util.TextUtil;

/**
 *
 * 喜欢的返回信息
 *
 */
final class LikeCallback implements HttpCallback {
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
	 * 
	 * 喜欢的返回信息
	 * 
	 * @param activity
	 *            详情页面
	 * @param info
	 *            内容实体类
	 * @param position
	 *            当前位置
	 */
	LikeCallback(final MainDetailActivity activity, final InfoPo info,
			final int position) {
		this.activity = activity;
		this.info = info;
		this.position = position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlanix.util.HttpCallback#onFailure()
	 */
	@Override
	public final void onFailure() {
		MessageSender.send(activity.messageHandler, 20, "喜欢【"
						+ TextUtil.ellipsize(info.getTitle(), 10) + "】失败!");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlanix.util.HttpCallback#onSuccess(java.lang.String)
	 */
	@Override
	public final void onSuccess(final String result) {
		// info.getFav() itself is not raised here; code 23 in DetailUpdateHandler also shows
		// getFav() + 1, so both agree.
		activity.infoDao.markLiked(String.valueOf(info.getId()), info.getFav() + 1);
		info.setIsLiked(1);

		if ("MainActivity".equals(activity.fromActivity)) {
			activity.refreshMainItem(position);
		}

		MessageSender.send(activity.messageHandler, 23, position,
				info);
		MessageSender.send(activity.messageHandler, 20, "喜欢【"
						+ TextUtil.ellipsize(info.getTitle(), 10) + "】成功!");
	}

}
