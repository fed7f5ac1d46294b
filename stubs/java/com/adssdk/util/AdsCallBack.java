// Stand-in for the ads SDK's callback (an ad service, not rebuilt).
package com.adssdk.util;

public interface AdsCallBack {
    void onNativeAdsCache();
}
