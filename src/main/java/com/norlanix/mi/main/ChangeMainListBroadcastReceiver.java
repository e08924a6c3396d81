/*
 * Applies a main-list broadcast to one page. For a grouposition inside the activity's types list,
 * it writes the source and minimum server last-update strings into that page's state map. It then
 * hands any non-empty info list to dispatchListLoaded.
 */
package com.norlanix.mi.main;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norlanix.mi.broadcastreceiver.ChangeMainListReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

final class ChangeMainListBroadcastReceiver extends ChangeMainListReceiver {
	final MainActivity activity;

	ChangeMainListBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		Log.i("test", "接收修改mainlist广播...");

		int page = intent.getIntExtra("grouposition", -1);
		ArrayList infos = intent.getParcelableArrayListExtra("download_infolist");
		String source = intent.getStringExtra("source");
		String minServerLastupdate = intent.getStringExtra("min_server_lastupdate");
		// A missing grouposition gives -1 and is ignored, as is any index at or past types.size().
		if (page >= 0 && page < activity.types.size()) {
			HashMap<String, String> stateMap = (HashMap<String, String>) activity.stateByPage.get(page);
			stateMap.put("source", source);
			stateMap.put("min_SERVER_lastupdate", minServerLastupdate);
			// A null or empty list still updates the state map above.
			if (infos != null && infos.size() > 0) {
				// dispatchListLoaded takes a LinkedList, so the parcelable list is copied into one.
				MainActivity.dispatchListLoaded(activity, page, new LinkedList(infos));
			}
		}
	}
}
