/*
 * Cancels a posted notification when a broadcast carries its id in the "notification_id" extra.
 * The id and the NotificationManager are kept in fields on the receiver instance, and nothing else
 * is done with the intent.
 */
package com.norlanix.mi.broadcastreceiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlanix.util.ResourceConstants;

public class CloseNotificationReceiver extends BroadcastReceiver                   
									   implements ResourceConstants 
{
	NotificationManager notificationManager;
	int notificationId;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// A missing extra yields the default 0, which the check below treats as nothing to cancel.
		notificationId = intent.getIntExtra("notification_id", 0);
		
		// Only positive ids are cancelled, so zero and negative ids leave every notification in
		// place.
		if(notificationId > 0){
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			notificationManager.cancel(notificationId);
		}
		
	}
}
