/*
 * Result callback for a network request; the reply's fields arrive as a string map on success and
 * on failure.
 */
package com.brineria.gameworks_adsdk.network;

import java.util.Map;

public interface INetworkEventCallback {
    void OnSuccess(Map<String, String> stringMap);

    void OnFail(Map<String, String> stringMap);
}
