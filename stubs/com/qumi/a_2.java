package com.qumi;

import android.app.Activity;

/**
 * Stand-in for the QuMi ad network's registration entry (an outside ad service, not rebuilt): it
 * keeps the app id and secret that the adapter registers.
 */
public final class a_2 {
    public static String appId;
    public static String appSecret;

    private a_2() {
    }

    public static void a(Activity activity, String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
