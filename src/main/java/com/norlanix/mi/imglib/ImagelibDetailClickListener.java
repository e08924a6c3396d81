/*
 * On click, opens the image view for the ImagePo given at construction, using the detail activity
 * as the starting context.
 */
package com.norlanix.mi.imglib;

import android.view.View;

import com.norlanix.mi.po.ImagePo;
import com.norlanix.util.ActivityNavigator;

final class ImagelibDetailClickListener implements View.OnClickListener {
    
	final ImagelibDetailActivity2 activity;
	private ImagePo imagePo;
	
	public ImagelibDetailClickListener(ImagelibDetailActivity2 activity, ImagePo po){
		this.activity = activity;
		imagePo = po;
	}

	@Override
	public final void onClick(View v) {
		ActivityNavigator.startViewImage(activity, imagePo);
	}

}
