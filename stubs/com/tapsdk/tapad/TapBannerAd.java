// Stand-in for the TapAd SDK (not available here): a loaded banner, whose view the media puts on screen.
package com.tapsdk.tapad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TapBannerAd {

    private final View bannerView;

    TapBannerAd(Context context, int spaceId) {
        bannerView = new FrameLayout(context);
        bannerView.setTag(spaceId);
    }

    public View getBannerView() {
        return bannerView;
    }
}
