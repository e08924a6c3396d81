/*
 * Applies results from the list callbacks to the MmgListActivity views on the handler's thread,
 * switching on msg.what. Code 56 appends a parsed goods list and hides the footer. Code 1 starts
 * an image load for the view whose tag is in the bundle. Code 20 shows msg.obj as a top toast, and
 * code 16 shows the footer with its loading text and progress bar.
 */
package com.norlanix.mi.taobao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanix.mi.R;
import com.norlanix.util.ToastHelper;
import com.norlanix.mi.waterfallUtile.ImageLoadTask;
import com.norlanix.mi.waterfallUtile.ImageRequest;

import java.util.ArrayList;

/**
 * Handler of mmg list activity
 * 
 * @see MmgListActivity
 * 
 * 
 */
final class MmgListHandler extends Handler {

	final MmgListActivity activity;

	/**
	 * Constructor with parameters
	 * 
	 * @param activity
	 */
	MmgListHandler(MmgListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (56 == msg.what) {
			ArrayList goodsList = (ArrayList) msg.obj;
			MmgListActivity.appendGoods(activity, goodsList);
			activity.footerView.setVisibility(View.GONE);
		} else if (1 == msg.what) {
			Bundle dataBundle = msg.getData();
			// A code 1 message without a downimg_tag key is dropped and no load starts.
			if (dataBundle.containsKey("downimg_tag")) {
				String tag = dataBundle.getString("downimg_tag");
				ImageView view = (ImageView) activity.waterfallContainer
						.findViewWithTag(tag);
				ImageRequest request = new ImageRequest();
				request.url = msg.obj.toString();
				// Images are requested at the activity's column width.
				request.targetWidth = activity.columnWidth;
				new ImageLoadTask(view).execute(request);
			}
		} else if (20 == msg.what) {
			ToastHelper.showTopToast(activity, msg.obj.toString());
		} else if (16 == msg.what) {
			TextView loadingText = (TextView) activity.footerView
					.findViewById(R.id.text_footer);
			loadingText.setText(activity.getString(R.string.text_loading));
			loadingText.setVisibility(View.VISIBLE);
			activity.footerProgress.setVisibility(View.VISIBLE);
			activity.footerView.setVisibility(View.VISIBLE);
		}
	}
}
