/*
 * Runs an Aduu ad request for one ration through the adapter, using the layout reached through the
 * adapter's layout reference. After requestAduuAD returns, it checks the adapter's aduuAD field. A
 * null value resets the manager's priority rollover and calls rotateThreadedPri. A non-null value
 * ends the run here, and nothing is posted for display.
 */
package com.selrorio.adapters;

import android.util.Log;

import com.selrorio.AdViewLayout;
import com.selrorio.AdViewTargeting;
import com.selrorio.obj.Ration;

final class FetchAduuADRunnable implements Runnable {

	private AduuInterfaceAdapter adapter;
    private Ration ration;

    public FetchAduuADRunnable(AduuInterfaceAdapter adapter, Ration ration) {
        this.adapter = adapter;
        this.ration = ration;
    }

    @Override
    public final void run() {
        
    	if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
            Log.d("AdView SDK v1.8.3", "FetchAduuADRunnable");
        }

        // If the reference no longer yields a layout, the fetch is dropped with no request and no
        // rollover.
        AdViewLayout adViewLayout = adapter.adViewLayoutReference.get();
        if (adViewLayout == null) {
            return;
        }

        adapter.requestAduuAD(adViewLayout, ration);

        // Success is judged only by the field the request call left on the adapter, not by a
        // return value.
        if(adapter.aduuAD == null) {
            
        	if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
                Log.d("AdView SDK v1.8.3", "FetchAduuAD failure");
            }

            adViewLayout.adViewManager.resetRollover_pri();
            adViewLayout.rotateThreadedPri();
        }
    }
}
