/*
 * Loads a TapAd banner and hands its view to TradPlus, wrapped in a TPBannerAdImpl. loadCustomAd
 * runs the shared SDK setup and requests a banner for the placement id. On success it wraps the
 * banner view and reports it as loaded. Half a second later, on the main thread, it reports the
 * banner as shown. clean releases the wrapper, which also stops a pending shown report from
 * firing.
 */
package com.renvetro.ext.tapad;

import android.content.Context;
import android.util.Log;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapBannerAd;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.base.common.TPTaskManager;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.Map;

public class TapBannerAdapter extends TPBannerAdapter {

    private String _placementId;
    /**
     * Set only when a banner loads while a load listener exists; cleared by clean.
     */
    private TPBannerAdImpl mTpBannerAd;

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

            TapAdNative nativeAd = TapAdManager.get().createAdNative(getValidContext());
            // As in the reward adapter, a placement id that is not an int gives space id 0.
            int mSpaceId = AdapterUtils.tryParseInt(_placementId, 0);

            AdRequest adRequest = new AdRequest.Builder()
                    .withSpaceId(mSpaceId)
                    .build();
            nativeAd.loadBannerAd(adRequest, new TapAdNative.BannerAdListener() {

                @Override
                public void onError(int code, String message) {
                    if (mLoadAdapterListener != null) {
                        TPError tpError = new TPError("Third-party network failed to provide an ad.");
                        tpError.setErrorCode(""+code);
                        tpError.setErrorMessage(message);
                        mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                    }
                }

                @Override
                public void onBannerAdLoad(TapBannerAd bannerAd) {
                    // A null banner is ignored: neither loaded nor failed is reported.
                    if (bannerAd == null) {
                        return;
                    }
                    // The wrapper is built only when a listener exists, so without one the banner
                    // is dropped and mTpBannerAd keeps its previous value.
                    if (mLoadAdapterListener != null) {
                        mTpBannerAd = new TPBannerAdImpl(null,bannerAd.getBannerView());
                        mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);

                        // Shown is reported 500 ms after loaded, without waiting for the view to
                        // be attached; if clean ran in between, mTpBannerAd is null and nothing is
                        // reported.
                        TPTaskManager.getInstance().runOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (mTpBannerAd!=null){
                                    mTpBannerAd.adShown();
                                }


                            }
                        }, 500);

                    }
                }

            });
        } else {
          
            Log.e(getNetworkName(), String.format("[BannerAd]%s" + " 服务器端下发字段不存在", AdapterUtils.K_PLACEMENT_ID));

            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
        }
    }

    @Override
    public void clean() {
        // Releases the wrapper and clears the field, so a pending delayed shown report finds null.
        if (mTpBannerAd!=null){
            mTpBannerAd.clean();
            mTpBannerAd = null;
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
