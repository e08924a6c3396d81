/*
 * When the bound view is clicked, opens the full image view for the ImagePo given at construction,
 * through ActivityNavigator.startViewImage with the detail activity as the starting context.
 */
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
	 * @param activity
	 *            详情页面
	 * @param image
	 *            图片对应实体
	 */
	public ImageClickListener(final MainDetailActivity activity,
			final ImagePo image) {
		this.activity = activity;
		this.image = image;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View view) {
		ActivityNavigator.startViewImage(activity, image);

	}

}
