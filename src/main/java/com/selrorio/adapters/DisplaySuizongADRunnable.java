/*
 * Runnable posted by the Suizong fetch when its result check passes; it logs in test mode, then
 * calls displaySuizongAD with no arguments, so the adapter must already hold the fetched ad.
 */
package com.selrorio.adapters;

import android.util.Log;

import com.selrorio.AdViewTargeting;

final class DisplaySuizongADRunnable implements Runnable {

    private SuizongInterfaceAdapter adapter;

    public DisplaySuizongADRunnable(SuizongInterfaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
    	if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
            Log.d("AdView SDK v1.8.3", "DisplaySuizongADRunnable");
        }
        adapter.displaySuizongAD();
    }

}
