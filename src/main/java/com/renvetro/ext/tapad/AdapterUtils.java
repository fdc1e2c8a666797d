/*
 * Holds the network name and version that every adapter in this package reports, the keys looked
 * up in the parameter maps that the ad platform passes in, and two parsers that fall back to a
 * default instead of throwing when the text is not a number.
 */
package com.renvetro.ext.tapad;

public class AdapterUtils {

    public static final String ADAPTER_NAME = "TapAd";
    public static final String VERSION = "3.16.3.5";


    public static final String K_TAP_CLIENT_ID = "clientId";
    public static final String K_PLACEMENT_ID = "placementId";

    public static final String K_CHANNEL_NAME = "gameChannel";
    public static final String K_MEDIA_VERSION = "mediaVersion";
    public static final String K_MEDIA_ID = "mediaId";
    public static final String K_ENABLE_DEBUG = "debug";
    public static final String K_MEDIA_NAME = "mediaName";
    public static final String K_MEDIA_KEY = "mediaKey";


    /**
     * Returns def for null, empty or non-decimal text, e.g. "12a" gives def; Integer.parseInt
     * reports null as a NumberFormatException too.
     */
    public static int tryParseInt(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }


    /**
     * Same fallback as tryParseInt, but def is an int widened to long, so a default beyond int
     * range cannot be given.
     */
    public static long tryParseLong(String value, int def) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

}
