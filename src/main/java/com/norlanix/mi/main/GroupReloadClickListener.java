/*
 * Click listener for one page's reload view. It posts message 13 with the page index, and the
 * handler then shows that page's loading state and starts a network load.
 */
package com.norlanix.mi.main;

import android.view.View;
import android.view.View.OnClickListener;

import com.norlanix.util.MessageSender;

final class GroupReloadClickListener implements OnClickListener {
	final MainActivity activity;
	private final int groupIndex;

	GroupReloadClickListener(MainActivity activity, int groupIndex) {
		this.activity = activity;
		this.groupIndex = groupIndex;
	}

	public final void onClick(View view) {
		MessageSender.send(activity.uiHandler, 13, groupIndex);
	}
}
