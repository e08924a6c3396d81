/*
 * Receives a broadcast and takes no action on it, since onReceive uses neither the context nor the
 * intent it is given.
 */
package com.norlanix.mi.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlanix.util.ResourceConstants;

public class CancelCollectReceiver extends BroadcastReceiver                   
                                     implements ResourceConstants 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
	}
}
