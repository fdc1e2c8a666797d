// Stand-in for the TradPlus ad SDK (not available here): a loaded banner, holding the network's ad
// object and the view the SDK puts on screen.
package com.tradplus.ads.base.adapter.banner;

import android.view.View;

import com.tradplus.ads.base.adapter.TPBaseAd;

public class TPBannerAdImpl extends TPBaseAd {

    private Object networkObj;
    private View renderView;

    public TPBannerAdImpl(Object networkObj, View renderView) {
        this.networkObj = networkObj;
        this.renderView = renderView;
    }

    public View getRenderView() {
        return renderView;
    }

    @Override
    public void clean() {
        super.clean();
        networkObj = null;
        renderView = null;
    }
}
