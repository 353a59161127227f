// Stand-in for the ad service: a plain grey banner strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(android.graphics.Color.LTGRAY);
    }

    public void loadAd(AdRequest request) {
    }
}
