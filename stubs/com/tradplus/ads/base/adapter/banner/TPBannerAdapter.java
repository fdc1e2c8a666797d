// Stand-in for the TradPlus ad SDK (not available here): base of banner adapters; the loaded banner is
// handed over as a TPBannerAdImpl and the SDK places its view itself.
package com.tradplus.ads.base.adapter.banner;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPBannerAdapter extends TPBaseAdapter {
}
