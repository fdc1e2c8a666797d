// Stand-in for the TradPlus ad SDK (not served anywhere reachable): hears each waterfall layer of a
// load, and the end of the whole load.
package com.tradplus.ads.open;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface LoadAdEveryLayerListener {
    void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo);

    void oneLayerLoaded(TPAdInfo tpAdInfo);

    void onAdStartLoad(String adUnitId);

    void oneLayerLoadStart(TPAdInfo tpAdInfo);

    void onAdAllLoaded(boolean isSuccess);

    void onAdIsLoading(String adUnitId);

    void onBiddingStart(TPAdInfo tpAdInfo);

    void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError);
}
