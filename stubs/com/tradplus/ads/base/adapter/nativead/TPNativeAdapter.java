// Stand-in for the TradPlus ad SDK (not available here): base of native ad adapters.
package com.tradplus.ads.base.adapter.nativead;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPNativeAdapter extends TPBaseAdapter {
}
