// Stand-in for the TapAd SDK (not available here): the SDK's entry for asking device permissions and making ad
// loaders.
package com.tapsdk.tapad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class TapAdManager {

    static final int PERMISSION_REQUEST_CODE = 0x7ad;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static final TapAdManager instance = new TapAdManager();

    public static TapAdManager get() {
        return instance;
    }

    /** Asks the player for the permissions the SDK uses that are not granted yet. */
    public void requestPermissionIfNecessary(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public TapAdNative createAdNative(Context context) {
        return new TapAdNative(context);
    }
}
