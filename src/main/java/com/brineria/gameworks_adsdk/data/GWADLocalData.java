package com.brineria.gameworks_adsdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad settings that the game hands over, keyed "<plugin>.<name>" or "<plugin>.<adtype>.<name>"
 * (for example "tradplus.appid", "tradplus.video.priority").
 */
public class GWADLocalData {

    /**
     * Created eagerly, one per process; every template reads these same settings.
     */
    private static final GWADLocalData instance = new GWADLocalData();

    private Map<String, String> properties = new HashMap<String, String>();

    public static GWADLocalData GetInstance() {
        return instance;
    }

    /** Replaces the settings with the ones the game hands over. */
    public void setProperties(Map<String, String> pProperties) {
        // The map is copied, so later changes to the game's map do not show here. Earlier settings
        // are dropped, not merged.
        properties = new HashMap<String, String>(pProperties);
    }

    public String readProperty(String key, String defaultValue) {
        String value = properties.get(key);
        // A key mapped to null also yields the default.
        return value != null ? value : defaultValue;
    }
}
