// Stand-in for the OAID device-identifier library (not available here): gives the app an anonymous
// advertising identifier. With no phone maker's identifier service to ask, it keeps one random
// identifier per install in the app's preferences, made when the app registers.
package com.mxxx.qedi.oaid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdentifier {

    static final String PREFS = "com.mxxx.qedi.oaid";
    static final String KEY_OAID = "oaid";

    public static void register(Application application) {
        SharedPreferences prefs = prefs(application);
        if (!prefs.contains(KEY_OAID)) {
            prefs.edit().putString(KEY_OAID, UUID.randomUUID().toString()).apply();
        }
    }

    /** The identifier, or "" when the app has not registered. */
    public static String getOAID(Context context) {
        return prefs(context).getString(KEY_OAID, "");
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
