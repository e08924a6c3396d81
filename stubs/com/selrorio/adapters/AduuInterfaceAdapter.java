package com.selrorio.adapters;

import com.selrorio.AdViewLayout;
import com.selrorio.obj.Ration;

/**
 * Stand-in for the ad SDK's Aduu network adapter (an outside ad service, not rebuilt): handle()
 * fetches on a worker thread; a filled request hands its content back through the layout's
 * handler.
 */
public class AduuInterfaceAdapter extends AdViewAdapter {
    AdDisplayInfo aduuAD;

    public AduuInterfaceAdapter(AdViewLayout adViewLayout, Ration ration) {
        super(adViewLayout, ration);
    }

    @Override
    public void handle() {
        new Thread(new FetchAduuADRunnable(this, ration)).start();
    }

    void requestAduuAD(AdViewLayout adViewLayout, Ration ration) {
        aduuAD = answer("Aduu", ration.key);
        if (aduuAD != null) {
            adViewLayout.handler.post(new DisplayAduuADRunnable(this, aduuAD.text));
        }
    }

    void displayAduuAD(String adContent) {
        show(adContent);
    }
}
