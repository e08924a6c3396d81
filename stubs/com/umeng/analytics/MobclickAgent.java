/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent. No analytics service is reachable here,
 * so events are dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	public static void onEvent(Context context, String eventId, String label) {
	}
}
