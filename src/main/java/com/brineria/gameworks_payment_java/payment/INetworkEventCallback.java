/*
 * Result callback for a payment network request; the reply's fields arrive as a string map on
 * success and on failure.
 */
package com.brineria.gameworks_payment_java.payment;

import java.util.Map;

public interface INetworkEventCallback {
    void OnSuccess(Map<String, String> stringMap);

    void OnFail(Map<String, String> stringMap);
}
