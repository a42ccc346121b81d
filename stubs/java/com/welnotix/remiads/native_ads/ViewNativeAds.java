package com.welnotix.remiads.native_ads;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ads library's native ad view: no ad network here, so it shows no ad and stays
 * collapsed (GONE), and the views laid out below it move up.
 */
public class ViewNativeAds extends RelativeLayout {

    public ViewNativeAds(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * small picks the small or the big template and adUnitRes names the ad unit; with no ad
     * network both are unused.
     */
    public void addAds(Activity activity, boolean small, int adUnitRes) {
        setVisibility(GONE);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
