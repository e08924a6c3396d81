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

	ChangeMainListBroadcastReceiver(MainActivity activivty) {
		this.activity = activivty;
	}

	public final void onReceive(Context context, Intent intent) {
		Log.i("test", "接收修改mainlist广播...");

		// A missing extra gives -1, which the range check rejects.
		int type = intent.getIntExtra("grouposition", -1);
		ArrayList arrayList = intent.getParcelableArrayListExtra("download_infolist");
		String source = intent.getStringExtra("source");
		String min_SERVER_lastupdate = intent.getStringExtra("min_server_lastupdate");
		// Page state is updated even when no items arrive, and null extras are stored as null.
		if (type >= 0 && type < activity.types.size()) {
			HashMap<String, String> stateMap = (HashMap<String, String>) activity.stateByPage.get(type);
			stateMap.put("source", source);
			stateMap.put("min_SERVER_lastupdate", min_SERVER_lastupdate);
			if (arrayList != null && arrayList.size() > 0) {
				// dispatchListLoaded takes a LinkedList, so the parcelable list is copied into one.
				MainActivity.dispatchListLoaded(activity, type, new LinkedList(arrayList));
			}
		}
	}
}
