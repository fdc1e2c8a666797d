// Stand-in for the TradPlus ad SDK (not served anywhere reachable): hears a banner's events.
package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface BannerAdListener {
    void onAdLoaded(TPAdInfo adInfo);

    void onAdImpression(TPAdInfo adInfo);

    void onAdClicked(TPAdInfo adInfo);

    void onAdLoadFailed(TPAdError adError);

    void onAdShowFailed(TPAdError adError, TPAdInfo adInfo);

    void onAdClosed(TPAdInfo adInfo);

    void onBannerRefreshed();
}
