/*
 * Rewrites the favourite count of one row on the current page after a broadcast. The POSITION
 * extra picks the row in that page's adapter. The row id under keys[0] is looked up in
 * infoRepository, and the stored fav value is written under keys[6] before the adapter redraws.
 */
package com.norlanix.mi.main;

import android.content.Context;
import android.content.Intent;

import com.norlanix.mi.broadcastreceiver.ChangeLikeNumReceiver;
import com.norlanix.mi.main.list.MainListAdapter;
import com.norlanix.mi.po.InfoPo;

import java.util.HashMap;

final class ChangeLikeNumBroadcastReceiver extends ChangeLikeNumReceiver {
	final MainActivity activity;

	ChangeLikeNumBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// A missing POSITION extra gives -1, which the range check rejects, so nothing changes.
		int viewPos = intent.getIntExtra("POSITION", -1);
		InfoPo infoPo;
		MainListAdapter adapter = activity.adaptersByPage.get(activity.currentType);
		if (adapter != null && viewPos >= 0 && viewPos < adapter.getCount()) {
			HashMap map = (HashMap) adapter.getItem(viewPos);
			if (map != null) {
				infoPo = activity.infoRepository.getInfoById((String) map.get(MainListAdapter.keys[0]));
				// A row whose id is not in the repository is left as it is.
				if (infoPo != null) {
					map.put(MainListAdapter.keys[6], String.valueOf(infoPo.getFav()));
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
