/*
 * Requests an Inmobi ad for the ration's key and stores the result on the adapter. A non-null ad
 * posts a DisplayInmobiADRunnable to the layout's handler. A null result resets the manager's
 * priority rollover and calls rotateThreadedPri instead.
 */
package com.selrorio.adapters;

import android.util.Log;

import com.selrorio.AdViewLayout;
import com.selrorio.AdViewTargeting;
import com.selrorio.obj.Ration;

final class FetchInmobiADRunnable implements Runnable {

    private InmobiInterfaceAdapter adapter;
    private Ration ration;

    public FetchInmobiADRunnable(InmobiInterfaceAdapter adapter, Ration ration) {
        this.adapter = adapter;
        this.ration = ration;
    }

    @Override
    public final void run() {
    	
    	if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
            Log.d("AdView SDK v1.8.3", "FetchInmobiADRunnable");
        }

        // With no layout available, the run ends before any request, post or rollover.
        AdViewLayout adViewLayout = adapter.adViewLayoutReference.get();
        if (adViewLayout == null) {
            return;
        }
        // The ad is stored on the adapter before posting, because the display runnable passes
        // nothing and works only through the adapter.
        adapter.inmobiAD = adapter.requestInmobiAD(adViewLayout, ration.key);
        if(adapter.inmobiAD != null) {
            adViewLayout.handler.post(new DisplayInmobiADRunnable(adapter));
        }
        else {
            
        	if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
                Log.d("AdView SDK v1.8.3", "FetchInmobiAD failure");
            }

            adViewLayout.adViewManager.resetRollover_pri();
            adViewLayout.rotateThreadedPri();
        }
    }
}
