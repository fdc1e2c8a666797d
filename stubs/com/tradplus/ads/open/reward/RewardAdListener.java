// Stand-in for the TradPlus ad SDK (not served anywhere reachable): hears a rewarded video's events.
package com.tradplus.ads.open.reward;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface RewardAdListener {
    void onAdLoaded(TPAdInfo adInfo);

    void onAdVideoError(TPAdInfo adInfo, TPAdError adError);

    void onAdVideoStart(TPAdInfo adInfo);

    void onAdClicked(TPAdInfo adInfo);

    void onAdVideoEnd(TPAdInfo adInfo);

    void onAdClosed(TPAdInfo adInfo);

    void onAdReward(TPAdInfo adInfo);

    void onAdImpression(TPAdInfo adInfo);

    void onAdFailed(TPAdError adError);
}
