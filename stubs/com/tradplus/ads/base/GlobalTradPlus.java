// Stand-in for the TradPlus ad SDK (not served anywhere reachable): the SDK's record of the
// game's current activity, which the adapters use to show ads.
package com.tradplus.ads.base;

import android.app.Activity;

public class GlobalTradPlus {

    private static final GlobalTradPlus instance = new GlobalTradPlus();

    private Activity activity;

    public static GlobalTradPlus getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
