/*
 * Opens the image viewer for one ImagePo when its view is tapped, through ActivityNavigator, with
 * the activity as the starting context.
 */
package com.norlanix.mi.taobao;

import android.view.View;

import com.norlanix.mi.po.ImagePo;
import com.norlanix.util.ActivityNavigator;

final class ImageClickListener implements View.OnClickListener {
	final MmgDetailActivity activity;
	private final ImagePo imagePo;

	ImageClickListener(MmgDetailActivity activity, ImagePo imagePo) {
		this.activity = activity;
		this.imagePo = imagePo;
	}

	@Override
	public final void onClick(View view) {
		ActivityNavigator.startViewImage(this.activity, this.imagePo);
	}
}
