/*
 * Stand-in for the Umeng analytics SDK's session and event calls (the app calls them under this
 * obfuscated name; the real class is MobclickAgent). No analytics service is reachable here, so
 * every call does nothing.
 */
package com.umeng.a;

import android.content.Context;

public final class a_2 {

	/** onPause: ends the analytics session of a screen. */
	public static void a(Context context) {
	}

	/** onResume: starts the analytics session of a screen. */
	public static void b(Context context) {
	}

	/** Startup call of the SDK. */
	public static void c(Context context) {
	}

	/** onEvent(context, eventId). */
	public static void a(Context context, String eventId) {
	}

	/** onEvent(context, eventId, label). */
	public static void a(Context context, String eventId, String label) {
	}
}
