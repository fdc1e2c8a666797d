// Stand-in for the TapAd SDK (not available here): loads ads. Like a network that fills every request: after
// TapAdSdk.init a request for a space id above 0 loads, and the answer comes on the main thread; a
// request before init or for space id 0 answers onError.
package com.tapsdk.tapad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapAdNative {

    public static final int ERROR_NOT_INITIALIZED = 1000;
    public static final int ERROR_INVALID_SPACE_ID = 1001;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TapAdNative(Context context) {
        this.context = context;
    }

    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TapRewardVideoAd rewardVideoAd);

        void onRewardVideoCached(TapRewardVideoAd rewardVideoAd);
    }

    public interface BannerAdListener extends CommonListener {
        void onBannerAdLoad(TapBannerAd bannerAd);
    }

    public interface SplashAdListener extends CommonListener {
        void onSplashAdLoad(TapSplashAd splashAd);
    }

    public void loadRewardVideoAd(final AdRequest request, final RewardVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failed(request, listener)) {
                    return;
                }
                TapRewardVideoAd ad = new TapRewardVideoAd(request.spaceId, request.rewardName, request.rewardAmount);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadBannerAd(final AdRequest request, final BannerAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!failed(request, listener)) {
                    listener.onBannerAdLoad(new TapBannerAd(context, request.spaceId));
                }
            }
        });
    }

    public void loadSplashAd(final AdRequest request, final SplashAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!failed(request, listener)) {
                    listener.onSplashAdLoad(new TapSplashAd(request.spaceId));
                }
            }
        });
    }

    private static boolean failed(AdRequest request, CommonListener listener) {
        if (!TapAdSdk.isInitialized()) {
            listener.onError(ERROR_NOT_INITIALIZED, "TapAdSdk is not initialized");
            return true;
        }
        if (request.spaceId <= 0) {
            listener.onError(ERROR_INVALID_SPACE_ID, "invalid space id " + request.spaceId);
            return true;
        }
        return false;
    }
}
