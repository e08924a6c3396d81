package com.qumi;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the QuMi ad network's banner view (an outside ad service, not rebuilt): a plain
 * text view.
 */
public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setText("QuMi");
    }
}
