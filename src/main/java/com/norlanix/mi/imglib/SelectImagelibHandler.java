/*
 * Updates the selection grid as cover downloads finish. The first row whose KEYS[5] equals the tag
 * gets KEYS[3] set: to msg.obj for code 1, or to "no_Image" for code 15.
 */
package com.norlanix.mi.imglib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norlanix.mi.imglib.adapter.SelectImageAdapter;

import java.util.HashMap;

final class SelectImagelibHandler extends Handler {
    
	final SelectImagelibActivity activity;
	
	SelectImagelibHandler(SelectImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(1 == msg.what){
			Bundle bundle = msg.getData();
			// Code 1 messages without a downimg_tag entry are ignored.
			if (bundle.containsKey("downimg_tag")) {
				String tag = bundle.getString("downimg_tag");
				// The null and count checks drop results that arrive when no adapter or no rows
				// exist yet.
				if (activity.adapter != null && activity.adapter.getCount() > 0) {
					for (int i = 0; i < activity.adapter.getCount(); i++) {
						HashMap<String, String> item = (HashMap<String, String>)activity.adapter.getItem(i);
						if (tag.equals(item.get(SelectImageAdapter.KEYS[5]))) {
							item.put(SelectImageAdapter.KEYS[3], msg.obj.toString());
							activity.adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}else if (15 == msg.what) {
			String tag =  (String)msg.obj;
			if (activity.adapter != null && activity.adapter.getCount() > 0) {
				for (int i = 0; i < activity.adapter.getCount(); i++) {
					HashMap<String, String> item = (HashMap<String, String>)activity.adapter.getItem(i);
					if (tag.equals(item.get(SelectImageAdapter.KEYS[5]))) {
						item.put(SelectImageAdapter.KEYS[3], "no_Image");
						activity.adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
}
