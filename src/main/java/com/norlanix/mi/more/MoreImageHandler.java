/*
 * Updates app list items when an icon result arrives. For message 1 and message 15 it looks in
 * every AppPageAdapter in activity.pageAdapters for items whose KEYS[3] value equals a tag. On a
 * match it writes an image value under KEYS[1] and notifies that adapter. Message 1 writes
 * msg.obj's text and message 15 writes "no_Image".
 */
package com.norlanix.mi.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norlanix.mi.more.adapter.AppPageAdapter;

import java.util.HashMap;

/** 
 * 消息句柄. 
 **/
final class MoreImageHandler extends Handler{

	private final MoreActivity activity;

	MoreImageHandler(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			Bundle bundle = msg.getData();
			// Message 1 carries its tag in the data Bundle under downimg_tag; without that key it
			// is ignored.
			if (bundle.containsKey("downimg_tag")) {
				String tag = bundle.getString("downimg_tag");
				// A null or empty adapter list means no page is shown yet, so nothing changes.
				if (activity.pageAdapters != null
						&& activity.pageAdapters.size() > 0) {
					for (int i = 0; i < activity.pageAdapters.size(); i++) {
						AppPageAdapter listAdapter = activity.pageAdapters
								.get(i);
						if (listAdapter != null && listAdapter.getCount() > 0) {
							for (int p = 0; p < listAdapter.getCount(); p++) {
								// Each item is cast to a string HashMap; an item of another type
								// would throw ClassCastException.
								HashMap<String, String> hashMap = (HashMap<String, String>) listAdapter
										.getItem(p);
								if (tag.equals(hashMap
										.get(AppPageAdapter.KEYS[3]))) {
									// msg.obj must be non-null, since its toString is stored.
									hashMap.put(AppPageAdapter.KEYS[1],
											msg.obj.toString());
									listAdapter.notifyDataSetChanged();
									// This break ends only the item loop: each adapter updates at
									// most its first match, but all adapters are still searched.
									// Example: the same tag on pages 0 and 2 updates one item on
									// each.
									break;
								}
							}
						}
					}
				}
			}
			break;
		// 15: obj is the tag. The matching item gets "no_Image" under keys[1].
		case 15:
			// The cast and tag.equals below need obj to be a non-null String.
			String tag = (String) msg.obj;
			if (activity.pageAdapters != null
					&& activity.pageAdapters.size() > 0) {
				for (int i = 0; i < activity.pageAdapters.size(); i++) {
					AppPageAdapter listAdapter = activity.pageAdapters.get(i);
					if (listAdapter != null && listAdapter.getCount() > 0) {
						for (int p = 0; p < listAdapter.getCount(); p++) {
							HashMap<String, String> hashMap = (HashMap<String, String>) listAdapter
									.getItem(p);
							if (tag.equals(hashMap
									.get(AppPageAdapter.KEYS[3]))) {
								hashMap.put(AppPageAdapter.KEYS[1],
										"no_Image");
								listAdapter.notifyDataSetChanged();
								// As in case 1, only the item loop stops, so later adapters are
								// still searched.
								break;
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
}
