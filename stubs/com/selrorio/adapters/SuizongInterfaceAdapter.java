package com.selrorio.adapters;

import com.selrorio.AdViewLayout;
import com.selrorio.obj.Ration;

/**
 * Stand-in for the ad SDK's Suizong network adapter (an outside ad service, not rebuilt): handle()
 * fetches on a worker thread; the request always leaves a reply whose status b is "1" when filled.
 */
public class SuizongInterfaceAdapter extends AdViewAdapter {

    /** The network's reply: status b ("1" filled) and the ad. */
    static final class SuizongAD {
        String b;
        AdDisplayInfo ad;
    }

    SuizongAD suizongAD;

    public SuizongInterfaceAdapter(AdViewLayout adViewLayout, Ration ration) {
        super(adViewLayout, ration);
    }

    @Override
    public void handle() {
        new Thread(new FetchSuizongADRunnable(this, ration)).start();
    }

    void requestSuizongAD(AdViewLayout adViewLayout, String key) {
        SuizongAD reply = new SuizongAD();
        reply.ad = answer("Suizong", key);
        reply.b = reply.ad != null ? "1" : "0";
        suizongAD = reply;
    }

    void displaySuizongAD() {
        show(suizongAD.ad.text);
    }
}
