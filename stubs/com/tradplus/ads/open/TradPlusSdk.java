// Stand-in for the TradPlus ad SDK (not served anywhere reachable): starts the SDK with an app id
// and answers the privacy choices that the adapters read (both on, as a player who agreed).
package com.tradplus.ads.open;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.GlobalTradPlus;

public class TradPlusSdk {

    private static String appId;

    /** Records the activity the SDK shows its ads over; the flag is not used by this stand-in. */
    public static void setAuthUID(Activity activity, boolean auth) {
        GlobalTradPlus.getInstance().setActivity(activity);
    }

    public static void initSdk(Context context, String id) {
        appId = TextUtils.isEmpty(id) ? null : id;
    }

    /** The app id the SDK was started with, or null before initSdk or after one with an empty id. */
    public static String getAppId() {
        return appId;
    }

    public static boolean isOpenPersonalizedAd() {
        return true;
    }

    public static boolean isPrivacyUserAgree() {
        return true;
    }
}
