/*
 * Receives a broadcast and does nothing with it, since onReceive neither reads the intent nor uses
 * the context.
 */
package com.norlanix.mi.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlanix.util.ResourceConstants;

public class ClearCacheReceiver extends BroadcastReceiver                   
								implements ResourceConstants 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		
	}
}
