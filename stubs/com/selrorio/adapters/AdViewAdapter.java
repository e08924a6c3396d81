package com.selrorio.adapters;

import com.selrorio.AdViewLayout;
import com.selrorio.obj.Ration;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the ad SDK's adapter base (an outside ad service, not rebuilt): holds the layout
 * weakly and the ration; handle() asks the network for an ad.
 */
public abstract class AdViewAdapter {
    public final WeakReference<AdViewLayout> adViewLayoutReference;
    protected final Ration ration;

    public AdViewAdapter(AdViewLayout adViewLayout, Ration ration) {
        this.adViewLayoutReference = new WeakReference<AdViewLayout>(adViewLayout);
        this.ration = ration;
    }

    public abstract void handle();

    /** An ad from a network: the stand-in networks fill a request only when the ration has a key. */
    static AdDisplayInfo answer(String network, String key) {
        if (key == null || key.length() == 0) {
            return null;
        }
        AdDisplayInfo ad = new AdDisplayInfo();
        ad.id = key;
        ad.title = network;
        ad.text = network + " ad " + key;
        return ad;
    }

    /** Shows the ad's text in the layout, if the layout is still there. */
    void show(String text) {
        AdViewLayout layout = adViewLayoutReference.get();
        if (layout != null) {
            android.widget.TextView view = new android.widget.TextView(layout.getContext());
            view.setText(text);
            layout.addView(view);
        }
    }
}
