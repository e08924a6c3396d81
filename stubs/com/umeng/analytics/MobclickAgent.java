/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (sessions, events, online config). No
 * analytics service is reachable here, so every call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	/** Ends the analytics session of a screen. */
	public static void onPause(Context context) {
	}

	/** Starts the analytics session of a screen. */
	public static void onResume(Context context) {
	}

	/** Fetches the app's online configuration; called once at startup. */
	public static void updateOnlineConfig(Context context) {
	}

	/**
	 * Records nothing, unlike Umeng's SDK, which counts the event for reporting.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
