/*
 * Runnable posted by the Inmobi fetch after it stores a non-null ad on the adapter; it logs in
 * test mode, then calls displayInmobiAD with no arguments.
 */
package com.selrorio.adapters;

import android.util.Log;

import com.selrorio.AdViewTargeting;

final class DisplayInmobiADRunnable implements Runnable {

    private InmobiInterfaceAdapter adapter;

    public DisplayInmobiADRunnable(InmobiInterfaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
    	if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
            Log.d("AdView SDK v1.8.3", "DisplaySuizongADRunnable");
        }
        adapter.displayInmobiAD();
    }

}
