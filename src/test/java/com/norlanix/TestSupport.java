/*
 * Holds the static helpers the Robolectric tests share. freshStart readies the replacement server
 * and the preferences before each test, and mountSd, offline and online change what the shadows
 * report. waitFor pumps the main looper so that replies posted by worker threads get handled.
 */
package com.norlanix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.norlanix.stubserver.ReplacementServer;
import com.norlanix.util.PrefsHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** Shared set-up of the Robolectric tests: the replacement server, a fresh start, and waiting on replies. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the replacement server once per JVM, with no newer version, and forgets the previous test's preferences. */
    public static void freshStart() {
        ReplacementServer.start();
        ReplacementServer.setLatestVersion(10, "");
        PrefsHelper.prefs = null;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gives the app an SD card (Robolectric's default is none). */
    public static void mountSd() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Takes the network away and tells the screens, as the system does. */
    public static void offline() {
        setNetwork(null);
    }

    /** Gives the network back and tells the screens. */
    public static void online() {
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A null network means no active connection; idling the main looper delivers the broadcast to
     * registered receivers before this returns.
     */
    private static void setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (worker threads reply through it); fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked after every idle, so a reply posted just before the deadline is
        // still seen; for example, a condition that turns true on the third pass returns after
        // about 40 ms of sleep.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than a silent return.
                throw new AssertionError(e);
            }
        }
    }
}
