/*
 * Hands the clicked row's position to ImagelibActivity.selectType, so tapping a type row switches
 * the screen to that type.
 */
package com.norlanix.mi.imglib;

import android.view.View;
import android.widget.AdapterView;

final class ImagelibItemClickListener implements AdapterView.OnItemClickListener {
    
	final ImagelibActivity activity;
	
	ImagelibItemClickListener(ImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.selectType(position);
	}

}
