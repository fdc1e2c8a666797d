package com.brineria.gwjniutils.gwcoreutils.apk;

import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;

/**
 * LimitTipDialog's DENY button quits through here.
 */
public class GWApkUtils {

    /** Ends the app; the same quit as GWCoreUtils.execApplicationQuit(). */
    public static void execApplicationQuit() {
        GWCoreUtils.execApplicationQuit();
    }
}
