/*
 * Loads a TapAd splash ad and shows it on the current activity through the TradPlus splash adapter
 * contract. loadCustomAd runs the shared SDK setup, disposes any held ad via clean, and requests a
 * splash for the placement id. The loaded ad is kept in mSplashAd, which isReady checks and showAd
 * uses. showAd attaches a listener that maps both the countdown end and a skip to a close. It then
 * shows the ad and reports it as shown. clean disposes the ad.
 */
package com.renvetro.ext.tapad;

import android.content.Context;
import android.util.Log;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapSplashAd;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.Map;

public class TapSplashAdapter extends TPSplashAdapter {

    /**
     * Non-null from the load callback until clean or the next load.
     */
    private TapSplashAd mSplashAd;
    private String _placementId;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> inMap, Map<String, String> netWorkMap) {

        if (!TapAdAdapterInitializer.checkRemoteSDK(this, netWorkMap)) {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
            return;
        }

        if (netWorkMap.containsKey(AdapterUtils.K_PLACEMENT_ID)) {
            _placementId = netWorkMap.get(AdapterUtils.K_PLACEMENT_ID);
            if (TradPlusSdk.isOpenPersonalizedAd() && TradPlusSdk.isPrivacyUserAgree()) {
                TapAdManager.get().requestPermissionIfNecessary(GlobalTradPlus.getInstance().getActivity());
            }

            // Disposes any earlier ad before the new request, so isReady stays false until the new
            // ad arrives.
            clean();
            // Unlike the reward and banner adapters, the ad native is created from the current
            // activity rather than from getValidContext.
            TapAdNative nativeAd = TapAdManager.get().createAdNative(GlobalTradPlus.getInstance().getActivity());
            int mSpaceId = AdapterUtils.tryParseInt(_placementId, 0);
            AdRequest adRequest = new AdRequest.Builder()
                    .withSpaceId(mSpaceId) //广告位id,必填
                    .build();
            nativeAd.loadSplashAd(adRequest, new TapAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The error is built even without a listener; e.g. code 5 is stored as "5".
                    TPError error = new TPError("Third-party network failed to provide an ad.");
                    error.setErrorCode(String.valueOf(code));
                    error.setErrorMessage(message);
                    if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoadFailed(error);
                    }
                }

                @Override
                public void onSplashAdLoad(TapSplashAd ad) {
                    // The ad is stored without a null check and loaded is still reported; a null
                    // ad leaves isReady returning false.
                    mSplashAd = ad;
                    if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoaded(null);
                    }
                }
            });
        } else {
            
            Log.e(getNetworkName(), String.format("[SplashAd]%s" + " 服务器端下发字段不存在", AdapterUtils.K_PLACEMENT_ID));

            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
        }
    }


    @Override
    public boolean isReady() {
        return mSplashAd != null;
    }

    @Override
    public void showAd() {

        // Checked first, so a missing activity fails the show even when an ad is loaded.
        if (GlobalTradPlus.getInstance().getActivity() == null) {
            if (mShowListener != null){
                mShowListener.onAdVideoError(new TPError("Context is not Acvitiy context"));
            }
            return;
        }

        if (mSplashAd == null) {
            if (mShowListener != null) {
                mShowListener.onAdVideoError(new TPError("Didn't find valid adv.Show Failed"));
            }
        } else {
            mSplashAd.setSplashInteractionListener(new TapSplashAd.AdInteractionListener() {

                // Both the countdown ending and a user skip are reported as a close; the shown
                // event is reported once show has put the ad up.
                @Override
                public void onAdTimeOver() {
                    if (mShowListener != null) {
                        mShowListener.onAdClosed();
                    }
                }

                @Override
                public void onAdSkip() {
                    if (mShowListener != null) {
                        mShowListener.onAdClosed();
                    }
                }
            });

            // Shown on the same GlobalTradPlus activity that was checked above.
            mSplashAd.show(GlobalTradPlus.getInstance().getActivity());
            if (mShowListener != null) {
                mShowListener.onAdShown();
            }
        }

    }


    @Override
    public void clean() {
        // Runs both as the framework's cleanup and at the start of each load; it does nothing when
        // no ad is held.
        if (mSplashAd != null) {
            mSplashAd.dispose();
            mSplashAd = null;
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
