/*
 * Writes to the Android log under the tag GameworksAD at debug, error and warning levels, so the
 * ad kit's lines can be filtered by that one tag.
 */
package com.brineria.gameworks_adsdk.utils;

import android.util.Log;

public class GLog {
    private static final String TAG = "GameworksAD";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }

    public static void LogWarning(String msg) {
        Log.w(TAG, msg);
    }
}
