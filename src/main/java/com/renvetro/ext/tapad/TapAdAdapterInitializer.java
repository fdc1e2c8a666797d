/*
 * Sets up the TapAd SDK once per process for all adapters in this package. Each adapter's load
 * calls checkRemoteSDK with its network parameters, which copies the required fields into static
 * state, builds a config from them and calls TapAdSdk.init. The static fields are shared by every
 * adapter class and are read only by the config builder. Once _isInitialized is set, later calls
 * skip both parsing and init and just return true. If a required key is missing, init is skipped
 * and false is returned, so the next load tries again with its own map.
 */
package com.renvetro.ext.tapad;

import android.util.Log;

import com.mxxx.qedi.oaid.DeviceID;
import com.mxxx.qedi.oaid.DeviceIdentifier;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdSdk;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.Locale;
import java.util.Map;

public class TapAdAdapterInitializer {

    /**
     * Set only after TapAdSdk.init has been called and never reset, so later parameter maps are
     * ignored.
     */
    private static boolean _isInitialized;

    /**
     * Copied from the network parameters by loadParams and kept across calls, so a field set
     * during an earlier failed check stays set.
     */
    private static String _mediaId;
    private static String _mediaName;
    private static String _mediaKey;
    private static String _mediaVersion;
    private static String _clientId;
    private static String _gameChannel;
    /**
     * Stays false unless the debug key is present and reads true or 1.
     */
    private static boolean _isDebug;
   


    /**
     * Returns true if the SDK was already set up or is set up now, and false when loadParams
     * reports a missing key; in that case nothing is registered or initialized.
     */
    public static boolean checkRemoteSDK(final TPBaseAdapter adapter , Map<String, String> tpParams) {
        if (!_isInitialized) {
            boolean checkResult = loadParams(adapter,tpParams);
            if (checkResult) {
                // Reaches the application through the current activity, so GlobalTradPlus must
                // hold an activity at the first successful check.
                DeviceIdentifier.register(GlobalTradPlus.getInstance().getActivity().getApplication());  //安卓平台在 application 中注册设备标识符
                // A mediaId that is not a number becomes 0 here rather than failing the check.
                TapAdConfig config = new TapAdConfig.Builder().withMediaId(AdapterUtils.tryParseLong(_mediaId, 0))
                        .withMediaName(_mediaName)
                        .withMediaKey(_mediaKey)
                        .withMediaVersion(_mediaVersion)
                        .withTapClientId(_clientId)
                        .enableDebug(_isDebug)
                        .withGameChannel(_gameChannel)
                        .withCustomController(new TapAdCustomController() {
                            @Override
                            public boolean isCanUseWifiState() {
                                // Wi-Fi state is allowed regardless of the user's privacy choices.
                                return true;
                            }

                            @Override
                            public boolean alist() {
                                return false;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                // Phone state and external storage follow the user's privacy
                                // consent, while location and Android ID follow the
                                // personalized-ad switch instead.
                                return TradPlusSdk.isPrivacyUserAgree();
                            }

                            // The media hands over no IMEI: a fixed one would give every device the
                            // same identifier.
                            @Override
                            public String getDevImei() {
                                return "";
                            }


                            @Override
                            public boolean isCanUseWriteExternal() {
                                return TradPlusSdk.isPrivacyUserAgree();
                            }

                            @Override
                            public String getDevOaid() {
                                // The OAID is given only when the device library reports support
                                // for it; otherwise the SDK gets an empty string.
                                if (DeviceID.supportedOAID(adapter.getValidContext())){
                                    return DeviceIdentifier.getOAID(adapter.getValidContext());
                                }
                                return "";
                            }

                            // The media hands over no location: fixed coordinates would put every
                            // device in one place.
                            @Override
                            public TapAdLocation getTapAdLocation() {
                                return null;
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                return TradPlusSdk.isOpenPersonalizedAd();
                            }

                            @Override
                            public boolean isCanUseAndroidId() {
                                return TradPlusSdk.isOpenPersonalizedAd();
                            }
                        })
                        .build();
                TapAdSdk.init(adapter.getValidContext(), config);

                // Marked only after init, so a failed parameter check leaves the next call free to
                // retry.
                _isInitialized = true;
            }
        }
        return _isInitialized;
    }




    /**
     * Returns true only if all six required keys are present; debug is optional. Each missing key
     * is logged under the adapter's network name and clears the result, but checking goes on so
     * every gap is logged in one pass. A null or empty map returns true without setting anything,
     * so init then uses whatever the static fields already hold.
     */
    private static boolean loadParams(TPBaseAdapter adapter,Map<String, String> tpParams  ) {
        boolean result = true;

        if (tpParams != null && tpParams.size() > 0) {
            if (tpParams.containsKey(AdapterUtils.K_ENABLE_DEBUG)) {
                // Concatenating with "" turns a null value into the text "null", which then reads
                // as false instead of throwing.
                String debugStr = "" +  tpParams.get(AdapterUtils.K_ENABLE_DEBUG);
                debugStr = debugStr.toLowerCase(Locale.getDefault());
                // After lowercasing, only "true" or "1" enable debug; e.g. "TRUE" gives true, and
                // "yes" or "0" give false.
                _isDebug = debugStr.equals("true") || debugStr.equals("1");
            }
            if (tpParams.containsKey(AdapterUtils.K_MEDIA_ID)) {
                // containsKey is true for a key mapped to null, so a null value is stored and
                // counted as present.
                _mediaId = tpParams.get(AdapterUtils.K_MEDIA_ID);
            } else {
                result = false;
               
                Log.e(adapter.getNetworkName(), String.format("[loadParams]%s"+ " 服务器端下发字段不存在","mediaId"));

            }
            if (tpParams.containsKey(AdapterUtils.K_MEDIA_NAME)) {
                _mediaName = tpParams.get(AdapterUtils.K_MEDIA_NAME);
            } else {
                result = false;
              
                Log.e(adapter.getNetworkName(), String.format("[loadParams]%s"+ " 服务器端下发字段不存在","mediaName"));

            }
            if (tpParams.containsKey(AdapterUtils.K_MEDIA_KEY)) {
                _mediaKey = tpParams.get(AdapterUtils.K_MEDIA_KEY);
            } else {
                result = false;
              
                Log.e(adapter.getNetworkName(), String.format("[loadParams]%s"+ " 服务器端下发字段不存在","mediaKey"));

            }
            if (tpParams.containsKey(AdapterUtils.K_MEDIA_VERSION)) {
                _mediaVersion = tpParams.get(AdapterUtils.K_MEDIA_VERSION);
            } else {
                result = false;
               
                Log.e(adapter.getNetworkName(), String.format("[loadParams]%s"+ " 服务器端下发字段不存在","mediaVersion"));

            }
            if (tpParams.containsKey(AdapterUtils.K_TAP_CLIENT_ID)) {
                _clientId = tpParams.get(AdapterUtils.K_TAP_CLIENT_ID);
            } else {
                result = false;
               
                Log.e(adapter.getNetworkName(), String.format("[loadParams]%s"+ " 服务器端下发字段不存在","clientId"));

            }
            if (tpParams.containsKey(AdapterUtils.K_CHANNEL_NAME)) {
                _gameChannel = tpParams.get(AdapterUtils.K_CHANNEL_NAME);
            } else {
                result = false;
               
                Log.e(adapter.getNetworkName(), String.format("[loadParams]%s"+ " 服务器端下发字段不存在","gameChannel"));

            }
        }

        return result;
    }



}
