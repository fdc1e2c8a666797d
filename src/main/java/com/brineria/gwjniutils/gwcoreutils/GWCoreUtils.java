package com.brineria.gwjniutils.gwcoreutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class GWCoreUtils {

    /** Ends the app by killing its own process. */
    public static void execApplicationQuit() {
        // Ends the process at once: no Activity lifecycle callbacks run and unsaved state is lost.
        Process.killProcess(Process.myPid());
    }

    /** The versionName of the app's manifest, or null when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            // Flag 0 requests no extra package data. versionName itself is null when the manifest
            // sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
