// Stand-in for the TradPlus ad SDK (not available here): runs work for adapters on the main thread.
package com.tradplus.ads.base.common;

import android.os.Handler;
import android.os.Looper;

public class TPTaskManager {

    private static TPTaskManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TPTaskManager getInstance() {
        if (instance == null) {
            instance = new TPTaskManager();
        }
        return instance;
    }

    public void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
