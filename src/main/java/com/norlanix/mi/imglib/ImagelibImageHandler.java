/*
 * Applies image download results to ImagelibActivity's per-page list adapters. A tag's text
 * between "list" and "tag" gives the page position. The first row holding that tag in one of its
 * two tag columns gets the paired image column set: to msg.obj for code 1, or to "no_Image" for
 * code 15.
 */
package com.norlanix.mi.imglib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norlanix.mi.imglib.adapter.ImageListAdapter;

import java.util.HashMap;

final class ImagelibImageHandler extends Handler {
    
	final ImagelibActivity activity;
	
	ImagelibImageHandler(ImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(1 == msg.what){
			Bundle bundle = msg.getData();
			if (bundle.containsKey("downimg_tag")) {
				String tag = bundle.getString("downimg_tag");
				// Example: for a tag "list3tag…", the substring after "list" and before "tag" is
				// "3", so adapter 3 is used. The tag must therefore hold both markers with a
				// number between them, or substring or parseInt throws.
				int position = Integer.parseInt(tag.substring(tag.indexOf("list")+4, tag.indexOf("tag")));
				ImageListAdapter adapter = (ImageListAdapter) activity.adapters.get(position);
				if (adapter != null && adapter.getCount() > 0) {
					for (int i = 0; i < adapter.getCount(); i++) {
						HashMap<String, String> item = (HashMap<String, String>)adapter.getItem(i);
						// A tag found in KEYS[3] updates KEYS[1], and a tag found in KEYS[7]
						// updates KEYS[5]. Only the first matching row is changed and redrawn.
						if (tag.equals(item.get(ImageListAdapter.KEYS[3]))) {
							item.put(ImageListAdapter.KEYS[1], msg.obj.toString());
							adapter.notifyDataSetChanged();
							break;
						}
						if (tag.equals(item.get(ImageListAdapter.KEYS[7]))) {
							item.put(ImageListAdapter.KEYS[5], msg.obj.toString());
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}else if (15 == msg.what) {
			String tag =  (String)msg.obj;
			int position = Integer.parseInt(tag.substring(tag.indexOf("list")+4, tag.indexOf("tag")));
			ImageListAdapter adapter = (ImageListAdapter) activity.adapters.get(position);
			if (adapter != null && adapter.getCount() > 0) {
				for (int i = 0; i < adapter.getCount(); i++) {
					HashMap<String, String> item = (HashMap<String, String>)adapter.getItem(i);
					if (tag.equals(item.get(ImageListAdapter.KEYS[3]))) {
						item.put(ImageListAdapter.KEYS[1], "no_Image");
						adapter.notifyDataSetChanged();
						break;
					}
					if(tag.equals(item.get(ImageListAdapter.KEYS[7]))){
						item.put(ImageListAdapter.KEYS[5], "no_Image");
						adapter.notifyDataSetChanged();
						break;						
					}
				}
			}
		}
	}
}
