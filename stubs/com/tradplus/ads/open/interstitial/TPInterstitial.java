// Stand-in for the TradPlus ad SDK (not served anywhere reachable): an interstitial ad unit on a
// network that fills every request. A load is reported a moment later on the main thread; the ad
// stays ready until it is shown; a show reports the impression, then the close.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

public class TPInterstitial {

    private static final String TAG = "TradPlus";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public TPInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TradPlusSdk.getAppId() == null || TextUtils.isEmpty(adUnitId)) {
                    if (listener != null)
                        listener.onAdFailed(new TPAdError(1, "sdk not initialized or empty ad unit id"));
                    return;
                }
                ready = true;
                if (listener != null)
                    listener.onAdLoaded(new TPAdInfo(adUnitId));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void entryAdScenario(String sceneId) {
        Log.i(TAG, "entryAdScenario " + adUnitId + " scene=" + sceneId);
    }

    public void showAd(Activity activity, String sceneId) {
        Log.i(TAG, "showAd " + adUnitId + " scene=" + sceneId);
        final TPAdInfo info = new TPAdInfo(adUnitId);
        if (!ready) {
            if (listener != null)
                listener.onAdVideoError(info, new TPAdError(2, "ad not ready"));
            return;
        }
        ready = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpression(info);
                    listener.onAdClosed(info);
                }
            }
        });
    }
}
