// Stand-in for the OAID device-identifier library (not available here): tells whether an advertising
// identifier can be had on this device.
package com.mxxx.qedi.oaid;

import android.content.Context;

public class DeviceID {

    /** True once the app has registered and so holds an identifier. */
    public static boolean supportedOAID(Context context) {
        return context != null && DeviceIdentifier.prefs(context).contains(DeviceIdentifier.KEY_OAID);
    }
}
