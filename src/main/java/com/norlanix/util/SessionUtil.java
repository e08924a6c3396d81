/*
 * Gathers values that identify this device to the servers, each as text: its first non-loopback
 * IPv4 address, the phone's device id and a stored session id.
 */
package com.norlanix.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Identity of this device towards the servers.
 */
public final class SessionUtil {

	/** The first IPv4 address of this device that is not loopback, "" when there is none. */
	public static String getIp() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// IPv6 addresses are skipped, and interfaces are taken in the order the system
					// lists them.
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The device id, "" when the phone gives none. */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			// Any failure, such as a refused permission, gives "" just like a phone without an id.
			return "";
		}
	}

	/** The id the server gave this device at registration. */
	public static String getSessionId(Context context) {
		// The stored int is turned into text by concatenation, so 42 becomes "42".
		return PrefsHelper.getInt(context, "pref.server_imei_id") + "";
	}
}
