// Stand-in for the TradPlus ad SDK (not available here): how an adapter reports what happens while its ad shows.
package com.tradplus.ads.base.adapter;

import com.tradplus.ads.base.common.TPError;

public interface TPShowAdapterListener {

    void onAdShown();

    void onAdVideoStart();

    void onAdVideoEnd();

    void onReward();

    void onAdClosed();

    void onAdVideoError(TPError error);
}
