// Stand-in for the TradPlus ad SDK (not available here): the base of the custom adapters that the SDK
// creates, gives its load and show listeners, and asks to load, show and clean.
package com.tradplus.ads.base.adapter;

import android.content.Context;

import com.tradplus.ads.base.GlobalTradPlus;

import java.util.Map;

public abstract class TPBaseAdapter {

    protected TPLoadAdapterListener mLoadAdapterListener;
    protected TPShowAdapterListener mShowListener;

    public void setLoadAdapterListener(TPLoadAdapterListener loadAdapterListener) {
        mLoadAdapterListener = loadAdapterListener;
    }

    public void setShowListener(TPShowAdapterListener showListener) {
        mShowListener = showListener;
    }

    /**
     * inMap holds the SDK's local extras, netWorkMap the server params configured for this network.
     */
    public abstract void loadCustomAd(Context context, Map<String, Object> inMap, Map<String, String> netWorkMap);

    /** The game's current activity, as the SDK knows it; null when there is none. */
    public Context getValidContext() {
        return GlobalTradPlus.getInstance().getActivity();
    }

    /** Releases the network's ad; the base holds none. */
    public void clean() {
    }

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();
}
