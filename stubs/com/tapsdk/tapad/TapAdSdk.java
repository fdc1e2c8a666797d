// Stand-in for the TapAd SDK (not available here): the SDK's start; it keeps the config that every later request
// is made under.
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdSdk {

    private static TapAdConfig config;

    public static synchronized void init(Context context, TapAdConfig tapAdConfig) {
        config = tapAdConfig;
    }

    /** The config of the last init, or null before any. */
    public static synchronized TapAdConfig getConfig() {
        return config;
    }

    static synchronized boolean isInitialized() {
        return config != null;
    }
}
