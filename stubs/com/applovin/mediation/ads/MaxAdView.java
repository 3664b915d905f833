// Stand-in for AppLovin MAX's banner view: an empty view in which no ad ever loads.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MaxAdViewAdListener listener) {
    }

    /**
     * Empty; MAX's loadAd requests a banner.
     */
    public void loadAd() {
    }
}
