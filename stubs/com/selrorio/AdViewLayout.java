package com.selrorio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the ad SDK's banner layout (an outside ad service, not rebuilt): a LinearLayout
 * holding the members the adapters use. The handler runs on the main thread; rotating to the
 * next network is only counted.
 */
public class AdViewLayout extends LinearLayout {
    public final WeakReference<Activity> activityReference;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AdViewManager adViewManager = new AdViewManager();
    public volatile int rotations;

    public AdViewLayout(Activity activity) {
        super(activity);
        activityReference = new WeakReference<Activity>(activity);
    }

    public void rotateThreadedPri() {
        rotations++;
    }
}
