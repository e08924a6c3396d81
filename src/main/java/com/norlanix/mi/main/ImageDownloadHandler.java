/*
 * Updates list rows when an image download ends. Messages 1 and 15 carry a tag whose number
 * between "list" and "tag" picks a page adapter. The first row whose keys[5] value equals the
 * whole tag gets keys[1] set, to msg.obj's text for 1 or to no_Image for 15, then the adapter
 * redraws.
 */
package com.norlanix.mi.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norlanix.mi.main.list.MainListAdapter;

import java.util.HashMap;

final class ImageDownloadHandler extends Handler {
	final MainActivity activity;

	ImageDownloadHandler(MainActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		int listIndex;
		if (1 == msg.what) {
			Bundle bundle = msg.getData();
			// A message 1 whose data lacks downimg_tag is ignored.
			if (bundle.containsKey("downimg_tag")) {
				String tag = bundle.getString("downimg_tag");
				// For a tag such as list3tag7, indexOf("list")+4 is 4 and indexOf("tag") is 5, so
				// the substring is "3" and page 3 is used. A tag missing either marker, or with a
				// non-numeric middle, throws here.
				listIndex = Integer.parseInt(tag.substring(tag.indexOf("list") + 4, tag.indexOf("tag")));

				MainListAdapter adapter = activity.adaptersByPage.get(listIndex);
				if (adapter != null && adapter.getCount() > 0) {
					for (int i = 0; i < adapter.getCount(); i++) {
						HashMap map = (HashMap) adapter.getItem(i);
						if (tag.equals(map.get(MainListAdapter.keys[5]))) {
							// Only the first matching row changes, because the loop breaks after
							// it.
							map.put(MainListAdapter.keys[1], msg.obj.toString());
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		} else if (15 == msg.what) {
			// Message 15 carries the tag directly in obj rather than in a Bundle.
			String tag = (String) msg.obj;
			listIndex = Integer.parseInt(tag.substring(tag.indexOf("list") + 4, tag.indexOf("tag")));

			MainListAdapter adapter = activity.adaptersByPage.get(listIndex);
			if (adapter != null && adapter.getCount() > 0) {
				for (int i = 0; i < adapter.getCount(); i++) {
					HashMap map = (HashMap) adapter.getItem(i);
					if (tag.equals(map.get(MainListAdapter.keys[5]))) {
						map.put(MainListAdapter.keys[1], "no_Image");
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
}
