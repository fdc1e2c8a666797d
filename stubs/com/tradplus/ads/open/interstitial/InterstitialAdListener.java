// Stand-in for the TradPlus ad SDK (not served anywhere reachable): hears an interstitial's events.
package com.tradplus.ads.open.interstitial;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface InterstitialAdListener {
    void onAdLoaded(TPAdInfo adInfo);

    void onAdImpression(TPAdInfo adInfo);

    void onAdClicked(TPAdInfo adInfo);

    void onAdVideoStart(TPAdInfo adInfo);

    void onAdVideoError(TPAdInfo adInfo, TPAdError adError);

    void onAdVideoEnd(TPAdInfo adInfo);

    void onAdClosed(TPAdInfo adInfo);

    void onAdFailed(TPAdError adError);
}
