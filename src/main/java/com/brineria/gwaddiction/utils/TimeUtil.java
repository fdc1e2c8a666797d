package com.brineria.gwaddiction.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Today in the device's time zone as yyyyMMdd, e.g. 20240607.
     */
    public static int today() {
        // A new formatter on each call, because SimpleDateFormat must not be shared across
        // threads. Locale.US keeps the digits in a form parseInt reads.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }
}
