// Stand-in for the TradPlus ad SDK (not served anywhere reachable): a rewarded video ad unit on a
// network that fills every request. A load is reported a moment later on the main thread, to the
// ad listener and to the every-layer listener (one layer, so all layers loaded); the ad stays ready
// until it is shown; a show reports the impression, then the reward, then the close.
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.TradPlusSdk;

public class TPReward {

    private static final String TAG = "TradPlus";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private RewardAdListener listener;
    private LoadAdEveryLayerListener layerListener;
    private boolean ready;

    public TPReward(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener layerListener) {
        this.layerListener = layerListener;
    }

    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TPAdInfo info = new TPAdInfo(adUnitId);
                if (TradPlusSdk.getAppId() == null || TextUtils.isEmpty(adUnitId)) {
                    TPAdError error = new TPAdError(1, "sdk not initialized or empty ad unit id");
                    if (layerListener != null) {
                        layerListener.oneLayerLoadFailed(error, info);
                        layerListener.onAdAllLoaded(false);
                    }
                    if (listener != null)
                        listener.onAdFailed(error);
                    return;
                }
                ready = true;
                if (layerListener != null)
                    layerListener.oneLayerLoaded(info);
                if (listener != null)
                    listener.onAdLoaded(info);
                if (layerListener != null)
                    layerListener.onAdAllLoaded(true);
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
                    listener.onAdReward(info);
                    listener.onAdClosed(info);
                }
            }
        });
    }
}
