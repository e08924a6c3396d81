package com.norlanix.mi.main;

import android.view.View;

import com.norlanix.mi.po.ImagePo;
import com.norlanix.util.ActivityNavigator;

/**
 * 点击进入大图
 * 
 */
final class ImageClickListener implements View.OnClickListener {

	/**
	 * 详情页面
	 */
	final MainDetailActivity activity;

	/**
	 * 图片对应实体
	 */
	private ImagePo image;

	/**
	 * 点击进入大图
	 * 
	 * @param paramActivity
	 *            详情页面
	 * @param paramImagePo
	 *            图片对应实体
	 */
	public ImageClickListener(final MainDetailActivity paramActivity,
			final ImagePo paramImagePo) {
		// Each listener is bound to one image; the clicked view itself is not used.
		activity = paramActivity;
		image = paramImagePo;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View paramView) {
		ActivityNavigator.startViewImage(activity, image);

	}

}
