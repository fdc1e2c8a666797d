// Stand-in for the TradPlus ad SDK (not served anywhere reachable): a banner view on a network that
// fills every request. A load is reported a moment later on the main thread, to the ad listener and
// to the every-layer listener; once loaded, a banner that showAd was called on reports its
// impression.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads here make no network request and add no ad view to this layout: a load succeeds whenever
 * TradPlusSdk holds an app id and the unit id is not empty, where the SDK fetches a banner from
 * its networks and places it inside. The width and height custom params are only logged, and
 * onAdClicked and onBannerRefreshed are never called.
 */
public class TPBanner extends FrameLayout {

    private static final String TAG = "TradPlus";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BannerAdListener listener;
    private LoadAdEveryLayerListener layerListener;
    private Map<String, Object> customParams = new HashMap<>();
    private boolean autoDestroy = true;
    private String adUnitId;
    private boolean loaded;
    private boolean showRequested;
    private boolean destroyed;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener layerListener) {
        this.layerListener = layerListener;
    }

    public void setCustomParams(Map<String, Object> customParams) {
        this.customParams = customParams;
    }

    public void setAutoDestroy(boolean autoDestroy) {
        this.autoDestroy = autoDestroy;
    }

    public void loadAd(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(TAG, "banner loadAd " + adUnitId + " size=" + customParams.get("width") + "x" + customParams.get("height"));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                TPAdInfo info = new TPAdInfo(TPBanner.this.adUnitId);
                if (TradPlusSdk.getAppId() == null || TextUtils.isEmpty(TPBanner.this.adUnitId)) {
                    TPAdError error = new TPAdError(1, "sdk not initialized or empty ad unit id");
                    if (layerListener != null) {
                        layerListener.oneLayerLoadFailed(error, info);
                        layerListener.onAdAllLoaded(false);
                    }
                    if (listener != null)
                        listener.onAdLoadFailed(error);
                    return;
                }
                loaded = true;
                if (layerListener != null)
                    layerListener.oneLayerLoaded(info);
                if (listener != null)
                    listener.onAdLoaded(info);
                if (layerListener != null)
                    layerListener.onAdAllLoaded(true);
                if (showRequested)
                    reportImpression();
            }
        });
    }

    public void showAd() {
        showRequested = true;
        if (loaded) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) reportImpression();
                }
            });
        }
    }

    private void reportImpression() {
        if (listener != null)
            listener.onAdImpression(new TPAdInfo(adUnitId));
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
        layerListener = null;
        removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoDestroy) onDestroy();
    }
}
