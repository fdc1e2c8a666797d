/*
 * Loads and shows a TapAd reward video through the TradPlus reward adapter contract. loadCustomAd
 * first makes sure the shared SDK setup has run, then requests an ad for the placement id. The
 * returned ad is kept in mRewardAd, which isReady checks and showAd uses; clean disposes it. The
 * load listener reports success or failure to mLoadAdapterListener. The interaction listener
 * attached in showAd forwards show, close, video end, error and reward events to mShowListener.
 */
package com.renvetro.ext.tapad;

import android.content.Context;
import android.util.Log;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.Map;

public class TapAdInterstitialVideoAdapter extends TPRewardAdapter {

    /**
     * Non-null means a loaded ad that has not been disposed; set by the load callbacks and cleared
     * by a new load and by clean.
     */
    private TapRewardVideoAd mRewardAd;
    private String _placementId;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> inMap, Map<String, String> netWorkMap) {

        // Fails with a configuration error when the shared setup lacks required parameters; the
        // placement key is checked separately below.
        if (!TapAdAdapterInitializer.checkRemoteSDK(this, netWorkMap)) {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
            return;
        }

        if (netWorkMap.containsKey(AdapterUtils.K_PLACEMENT_ID)) {
            _placementId = netWorkMap.get(AdapterUtils.K_PLACEMENT_ID);
            // Runtime permissions are requested only when both personalized ads and privacy
            // consent are on.
            if (TradPlusSdk.isOpenPersonalizedAd() && TradPlusSdk.isPrivacyUserAgree()) {
                TapAdManager.get().requestPermissionIfNecessary(GlobalTradPlus.getInstance().getActivity());
            }

            TapAdNative nativeAd = TapAdManager.get().createAdNative(getValidContext());
            // A placement id that is not an int gives space id 0, e.g. "abc" becomes 0, and the
            // request is still sent.
            int mSpaceId = AdapterUtils.tryParseInt(_placementId, 0);
            AdRequest adRequest = new AdRequest.Builder()
                    .withSpaceId(mSpaceId) //广告位id,必填
                    .withRewordName("reward") //奖励名称
                    .withRewordAmount(1) //奖励数量
                    .build();

            // The held ad is disposed before the request, so isReady is false while loading and an
            // older ad cannot be shown.
            if (mRewardAd != null) {
                mRewardAd.dispose();
                mRewardAd = null;
            }
            nativeAd.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The network's error code is kept as text, e.g. code 3 becomes "3", together
                    // with its message.
                    if (mLoadAdapterListener != null) {
                        TPError tpError = new TPError("Third-party network failed to provide an ad.");
                        tpError.setErrorCode(""+code);
                        tpError.setErrorMessage(message);
                        mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                    }
                }

                // The ad is kept before loaded is reported, so the listener finds it ready; the
                // cache callback of the same ad reports nothing more.
                @Override
                public void onRewardVideoAdLoad(TapRewardVideoAd rewardVideoAd) {
                    // A null ad is ignored, so neither loaded nor failed is reported.
                    if (rewardVideoAd == null) {
                        return;
                    }
                    mRewardAd = rewardVideoAd;
                    if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoaded(null);
                    }
                }

                @Override
                public void onRewardVideoCached(TapRewardVideoAd rewardVideoAd) {
                    // A cached ad that differs from the held one, or that arrives without a prior
                    // load callback, replaces it, and loaded is reported again.
                    if (rewardVideoAd == null || rewardVideoAd == mRewardAd) {
                        return;
                    }
                    mRewardAd = rewardVideoAd;
                    if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoaded(null);
                    }
                }

            });
        } else {
            
            Log.e(getNetworkName(), String.format("[RewardAd]%s" + " 服务器端下发字段不存在", AdapterUtils.K_PLACEMENT_ID));

            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
        }
    }

    @Override
    public boolean isReady() {
        return mRewardAd != null;
    }

    @Override
    public void showAd() {
        if (mRewardAd != null) {
            // The interaction listener is attached at show time, before showRewardVideoAd, so its
            // events belong to the ad being shown.
            mRewardAd.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    // Shown and video start both come from the single show callback, in that
                    // order.
                    if (mShowListener != null) {
                        mShowListener.onAdShown();
                    }

                    if (mShowListener != null) {
                        mShowListener.onAdVideoStart();
                    }
                }

                @Override
                public void onAdClose() {
                    if (mShowListener != null) {
                        mShowListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (mShowListener != null) {
                        mShowListener.onAdVideoEnd();
                    }
                }

                @Override
                public void onVideoError() {
                    if (mShowListener != null) {
                        TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                        tpError.setErrorCode("-1");
                        tpError.setErrorMessage("reward show error");
                        mShowListener.onAdVideoError(tpError);
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    // The reward is reported only when TapAd verified it; the amount, name and
                    // error details are not passed on.
                    if (rewardVerify && mShowListener != null) {
                        mShowListener.onReward();
                    }
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            mRewardAd.showRewardVideoAd(GlobalTradPlus.getInstance().getActivity());
        } else {
            // With no loaded ad, the show attempt is reported as a video error instead of
            // throwing.
            if (mShowListener != null) {
                mShowListener.onAdVideoError(new TPError("Didn't find valid adv.Show Failed"));
            }
        }
    }

    @Override
    public void clean() {
        // The base cleanup runs first, then the held ad is disposed and cleared, so isReady
        // returns false.
        super.clean();
        if (mRewardAd != null) {
            mRewardAd.dispose();
            mRewardAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return AdapterUtils.ADAPTER_NAME;
    }

    @Override
    public String getNetworkVersion() {
        return AdapterUtils.VERSION;
    }

}
