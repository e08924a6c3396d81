/*
 * Reads an installed package's version from the package manager, falling back to 0 or "" when the
 * package is not found. The channel id is the version code as text.
 */
package com.norlanix.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of an installed package.
 */
public class AppUtil {

	/** The package's versionCode, 0 when it is not installed. */
	public static int getVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The package's versionName, "" when it is not installed. */
	public static String getVersionName(Context context, String packageName) {
		try {
			String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			// versionName can be null when the manifest sets none, so it is returned as "".
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The release channel: the package's version code. */
	public static String getChannelId(Context context, String packageName) {
		return String.valueOf(getVersionCode(context, packageName));
	}
}
