// Stand-in for the TradPlus ad SDK (not available here): base of reward video adapters, which the SDK asks
// whether the ad is ready and then to show it.
package com.tradplus.ads.base.adapter.reward;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPRewardAdapter extends TPBaseAdapter {

    public abstract boolean isReady();

    public abstract void showAd();
}
