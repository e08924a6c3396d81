/*
 * Keeps one BaseActivity's isConnected flag current on every network broadcast, and calls its
 * onSetup again when the network comes back.
 */
package com.norlanix.activity;

import android.content.Context;
import android.content.Intent;

import com.norlanix.util.ConfigUtil;
import com.norlanix.mi.broadcastreceiver.NetWorkStateChangeReceiver;

/**
 * 网络状态变更: keeps the activity's isConnected up to date, and sets the screen up again when the
 * network comes back.
 */
final class NetStateReceiver extends NetWorkStateChangeReceiver {

	final BaseActivity activity;

	NetStateReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The old flag is read before it is overwritten, so onSetup runs only on a change from
		// offline to online. Repeated broadcasts while online do nothing.
		boolean wasConnected = activity.isConnected;
		activity.isConnected = ConfigUtil.isNetworkConnected(context);
		if (!wasConnected && activity.isConnected) {
			activity.onSetup();
		}
	}

}
