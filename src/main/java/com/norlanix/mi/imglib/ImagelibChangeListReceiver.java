/*
 * Handles a broadcast that carries a type position under "grouposition" and an InfoPo list under
 * "download_infolist", and appends that list to the matching page of ImagelibActivity.
 */
package com.norlanix.mi.imglib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norlanix.mi.broadcastreceiver.ChangeImagelibListReceiver;
import com.norlanix.mi.po.InfoPo;

import java.util.ArrayList;
import java.util.LinkedList;

final class ImagelibChangeListReceiver extends ChangeImagelibListReceiver {
    
	final ImagelibActivity activity;
	
	ImagelibChangeListReceiver(ImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("test", "\u63a5\u6536\u4fee\u6539imageliblist\u5e7f\u64ad...");
		int position = intent.getIntExtra("grouposition", -1);
		ArrayList<InfoPo> infoList = intent.getParcelableArrayListExtra("download_infolist");
		// A missing position extra becomes -1 and fails this check. The position must index an
		// existing type and the list must be non-empty, or the broadcast is dropped.
		if (position >= 0 && position < activity.types.size() && infoList != null && infoList.size()>0) {
			// The items are copied into a LinkedList because appendPage takes one.
			LinkedList<InfoPo> itemList = new LinkedList<InfoPo>(infoList);
			activity.appendPage(position, itemList);
		}
	}

}
