/*
 * Declares an interstitial adapter that reports the TapAd name and version, but its load method
 * does nothing, no listener is called, and isReady always returns false.
 */
package com.renvetro.ext.tapad;

import android.content.Context;

import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;

import java.util.Map;

public class TapAdInterstitialAdapter extends TPInterstitialAdapter {

    private String _placementId;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> inMap, Map<String, String> netWorkMap) {

    }


    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void showAd() {

    }

    @Override
    public String getNetworkName() {
        return AdapterUtils.ADAPTER_NAME;
    }

    @Override
    public String getNetworkVersion() {
        return AdapterUtils.VERSION;
    }
}
