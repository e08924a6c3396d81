package com.norlanix.activity;

import android.content.Context;
import android.content.Intent;

import com.norlanix.util.ConfigUtil;
import com.norlanix.mi.broadcastreceiver.NetWorkStateChangeReceiver;

/**
 * 网络状态变更: keeps the activity's isConnected up to date.
 */
final class NetStateReceiver extends NetWorkStateChangeReceiver {

	final BaseActivity activity;

	NetStateReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.isConnected = ConfigUtil.isNetworkConnected(context);
	}

}
