/*
 * Static getters and setters over the app's default SharedPreferences, each with a fixed default
 * for unset keys. The SharedPreferences object is fetched once, from the first Context passed in,
 * and reused for all later calls.
 */
package com.norlanix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {
	/**
	 * Filled lazily by getPrefs; once it is set, the Context passed on later calls is not used to
	 * look it up.
	 */
	public static SharedPreferences prefs = null;
    
    public static String getString(Context ctx, String key, String defValue) {
        return getPrefs(ctx).getString(key, defValue);
    }
    /**
     * An unset key reads as true, not false.
     */
    public static boolean getBoolean(Context ctx, String key) {
        return getPrefs(ctx).getBoolean(key, true);
    }
    public static void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // dropped here.
        editor.commit();
    }
    public static void putLong(Context ctx, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putLong(key, value);
        editor.commit();
    }
    /**
     * An unset key reads as 0.
     */
    public static long getLong(Context ctx, String key) {
    	return getPrefs(ctx).getLong(key, 0L);
    }
    
    public static int getInt(Context ctx, String key) {
        return getPrefs(ctx).getInt(key, 0);
    }
    /**
     * Unlike getInt, an unset key reads as 1 rather than 0.
     */
    public static int getIntOrOne(Context ctx, String key) {
        return getPrefs(ctx).getInt(key, 1);
    }
    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    /**
     * Returns null, not a default string, for an unset key.
     */
    public static String getStringOrNull(Context ctx, String key) {
        return getPrefs(ctx).getString(key, null);
    }
    
    private static SharedPreferences getPrefs(Context ctx) {
        if (prefs == null)
        	prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs;
    }
}
