/*
 * Requests a Suizong ad for the ration's key through the adapter, then checks the adapter's
 * suizongAD. Only when its field b equals "1" is a DisplaySuizongADRunnable posted to the layout's
 * handler. Any other value resets the manager's priority rollover and calls rotateThreadedPri.
 */
package com.selrorio.adapters;

import android.util.Log;

import com.selrorio.AdViewLayout;
import com.selrorio.AdViewTargeting;
import com.selrorio.obj.Ration;

final class FetchSuizongADRunnable implements Runnable {

    private SuizongInterfaceAdapter adapter;
    private Ration ration;

    public FetchSuizongADRunnable(SuizongInterfaceAdapter adapter, Ration ration) {
        this.adapter = adapter;
        this.ration = ration;
    }

    @Override
    public final void run() {
    	
    	if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
            Log.d("AdView SDK v1.8.3", "FetchSuizongADRunnable");
        }

        AdViewLayout adViewLayout = adapter.adViewLayoutReference.get();
        if (adViewLayout == null) {
            return;
        }
        adapter.requestSuizongAD(adViewLayout, ration.key);
        // The test is an exact string match, so "01", " 1" or any other text takes the failure
        // branch.
        if(adapter.suizongAD.b.equals("1")) {
            adViewLayout.handler.post(new DisplaySuizongADRunnable(adapter));
        }
        else {
            
        	if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
                Log.d("AdView SDK v1.8.3", "FetchSuizongAD failure");
            }

            adViewLayout.adViewManager.resetRollover_pri();
            adViewLayout.rotateThreadedPri();
        }
    }
}
