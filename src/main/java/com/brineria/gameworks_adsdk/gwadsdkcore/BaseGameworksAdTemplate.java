/*
 * Gives ad plugin templates their settings. It builds keys from the plugin name and an ad type and
 * reads them from the shared GWADLocalData store, reading again on every call so that settings
 * replaced later are seen. For example, getVideoSceneID("tradplus") reads
 * "tradplus.video.scene_id" and getInstAdPriority("tradplus", 5) reads "tradplus.inst.priority".
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import com.brineria.gameworks_adsdk.data.GWADLocalData;

/**
 * Reads a plugin's app id, scene ids and priorities from the ad settings, under the keys
 * "<plugin>.appid", "<plugin>.<adtype>.scene_id" and "<plugin>.<adtype>.priority".
 */
public abstract class BaseGameworksAdTemplate {

    /**
     * Returns the empty string when no app id has been handed over.
     */
    public String getAppid(String pluginName) {
        return GWADLocalData.GetInstance().readProperty(pluginName + ".appid", "");
    }

    public String getInstSceneID(String pluginName) {
        return getSceneID(pluginName, "inst");
    }

    public String getVideoSceneID(String pluginName) {
        return getSceneID(pluginName, "video");
    }

    public String getBannerSceneID(String pluginName) {
        return getSceneID(pluginName, "banner");
    }

    public int getInstAdPriority(String pluginName, int defaultPriority) {
        return getAdPriority(pluginName, "inst", defaultPriority);
    }

    public int getVideoAdPriority(String pluginName, int defaultPriority) {
        return getAdPriority(pluginName, "video", defaultPriority);
    }

    public int getBannerAdPriority(String pluginName, int defaultPriority) {
        return getAdPriority(pluginName, "banner", defaultPriority);
    }

    /**
     * A missing scene id comes back as the empty string, not null.
     */
    private String getSceneID(String pluginName, String adtype) {
        return GWADLocalData.GetInstance().readProperty(pluginName + "." + adtype + ".scene_id", "");
    }

    /**
     * Reads with a null default, so that an absent key can be told apart from a set one.
     */
    private int getAdPriority(String pluginName, String adtype, int defaultPriority) {
        String value = GWADLocalData.GetInstance().readProperty(pluginName + "." + adtype + ".priority", null);
        // An absent priority gives defaultPriority. A value that is not an integer, such as
        // "high", makes parseInt throw NumberFormatException.
        return value != null ? Integer.parseInt(value) : defaultPriority;
    }
}
