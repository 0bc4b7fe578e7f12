// Stand-in for Google Mobile Ads' AdView: a plain View that a layout holds by its id. No ad
// service is rebuilt, so loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad service: the banner stays empty.
    }
}
