package com.norlanix.mi.taobao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.norlanix.mi.waterfallUtile.ImageLoadTask;
import com.norlanix.mi.waterfallUtile.ImageRequest;

/**
 * Taobao list handler
 * 
 * @see TaobaoListActivity
 * 
 *
 */
final class TaobaoListHandler extends Handler {
	
	final TaobaoListActivity activity;

	/**
	 * Constructor
	 *
	 * @param activity
	 */
	TaobaoListHandler(TaobaoListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Message 56 comes from TaobaoPageCallback: arg1 is the page, arg2 the page size, and obj
		// the lastupdate time the request was made with.
		if (56 == msg.what) {
			int page = msg.arg1;
			int size = msg.arg2;
			String time = msg.obj.toString();
			TaobaoListActivity.onInfoLoaded(activity, page, size, time);
		} else if (1 == msg.what) {
			Bundle dataBundle = msg.getData();
			// Requests without "downimg_tag" are ignored; the tag locates the ImageView in
			// waterfallLayout.
			if (dataBundle.containsKey("downimg_tag")) {
				String tag = dataBundle.getString("downimg_tag");
				ImageView view = (ImageView) activity.waterfallLayout.findViewWithTag(tag);
				ImageRequest request = new ImageRequest();
				request.url = msg.obj.toString();
				// The width is fixed at 200 here, not taken from a column width.
				request.targetWidth = 200;
				new ImageLoadTask(view).execute(request);
			}
		}
	}
}
