/*
 * Runnable that passes a stored ad content string to the Aduu adapter's display method, first
 * logging when the SDK runs in test mode.
 */
package com.selrorio.adapters;

import android.util.Log;

import com.selrorio.AdViewTargeting;

final class DisplayAduuADRunnable implements Runnable {

    private AduuInterfaceAdapter adapter;
    /**
     * Passed unchanged to displayAduuAD each time the runnable runs.
     */
    String adContent;

    public DisplayAduuADRunnable(AduuInterfaceAdapter adapter, String adContent) {
        this.adapter = adapter;
        this.adContent = adContent;
    }

    @Override
    public final void run() {
    	if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
            Log.d("AdView SDK v1.8.3", "DisplayAduuADRunnable");
        }
        adapter.displayAduuAD(adContent);
    }

}
