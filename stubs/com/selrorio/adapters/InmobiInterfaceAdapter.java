package com.selrorio.adapters;

import com.selrorio.AdViewLayout;
import com.selrorio.obj.Ration;

/**
 * Stand-in for the ad SDK's Inmobi network adapter (an outside ad service, not rebuilt): handle()
 * fetches on a worker thread; the request answers an ad, or null when the network has none.
 */
public class InmobiInterfaceAdapter extends AdViewAdapter {
    AdDisplayInfo inmobiAD;

    public InmobiInterfaceAdapter(AdViewLayout adViewLayout, Ration ration) {
        super(adViewLayout, ration);
    }

    @Override
    public void handle() {
        new Thread(new FetchInmobiADRunnable(this, ration)).start();
    }

    AdDisplayInfo requestInmobiAD(AdViewLayout adViewLayout, String key) {
        return answer("Inmobi", key);
    }

    void displayInmobiAD() {
        show(inmobiAD.text);
    }
}
