/*
 * Looks up the GW_BUNDLE_ID entry in the app's manifest meta-data. ChannelStoreManager.GetBundleID
 * uses this and falls back to the package name when it gets null.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelHelper {
    public static final String BUNDLE_META_KEY = "GW_BUNDLE_ID";

    /**
     * The bundle key from the app's manifest meta-data, null when there is none.
     */
    public static String GetBundleMeta(Application application, Activity activity) {
        try {
            // metaData is filled only when GET_META_DATA is asked for.
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // An app whose manifest has no meta-data entries gets null here.
            if (info.metaData == null) {
                return null;
            }
            // Bundle.getString gives null when the key is absent or its value is not a string.
            return info.metaData.getString(BUNDLE_META_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package also gives null, so callers only ever see one answer for
            // "absent".
            return null;
        }
    }
}
