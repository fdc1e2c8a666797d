/*
 * Declares a native adapter that reports the TapAd name and version. Its load and clean methods
 * have empty bodies, so a load request produces no listener callback.
 */
package com.renvetro.ext.tapad;

import android.content.Context;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;

import java.util.Map;

public class TapAdNativeAdapter extends TPNativeAdapter {



    @Override
    public void loadCustomAd(Context context, Map<String, Object> inMap, Map<String, String> netWorkMap) {




    }


    @Override
    public void clean() {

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
