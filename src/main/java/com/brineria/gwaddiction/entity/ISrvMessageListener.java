package com.brineria.gwaddiction.entity;

import java.util.Map;

/**
 * Receives the server's "Message" texts, keyed as HttpService copies them.
 */
public interface ISrvMessageListener {
    /**
     * LimitTipDialog passes the map to CommonConfig.updateFromMaps, which ignores null.
     */
    void onUpdate(Map<String, String> data);
}
