// Stand-in for the ads SDK (an ad service, not rebuilt): shows no ad and never caches one.
package com.adssdk;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

public class AdsSDK {

    private static final AdsSDK INSTANCE = new AdsSDK();

    public static AdsSDK getInstance() {
        return INSTANCE;
    }

    public void loadBannerAds(RelativeLayout adsLayout, Activity activity, String pageName) {
        adsLayout.setVisibility(View.GONE);
    }

    public void removeAdsCallBack(String tag) {
    }
}
