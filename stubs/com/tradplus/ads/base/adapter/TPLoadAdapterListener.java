// Stand-in for the TradPlus ad SDK (not available here): how an adapter reports the outcome of a load.
package com.tradplus.ads.base.adapter;

import com.tradplus.ads.base.common.TPError;

public interface TPLoadAdapterListener {

    /** ad is the loaded ad for formats the SDK renders itself (banner), null for the others. */
    void loadAdapterLoaded(TPBaseAd ad);

    void loadAdapterLoadFailed(TPError error);
}
