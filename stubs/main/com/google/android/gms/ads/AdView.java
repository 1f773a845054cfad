// Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView): a plain view that loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No ad network here: the request is accepted and nothing is shown.
    public void loadAd(AdRequest adRequest) {
    }
}
