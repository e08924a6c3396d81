/*
 * Receives a broadcast and takes no action, as onReceive uses neither its context nor its intent.
 */
package com.norlanix.mi.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状态改变广播接收器
 **/
public class NetWorkStateChangeReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
