package com.brineria.gameworks_payment_java;

/**
 * The game's payment callback; every method receives JSON text.
 */
public interface IPaymentCallback {
    /** The result of PurchaseItem: purchaseID, code and msg. */
    void OnPurchaseCallback(String result);

    /** The restored non-consumables as reported by the channel. */
    void OnRestoreCallback(String result);

    /** The channel's price table. */
    void OnPriceGetCallback(String priceTable);

    /** The orders the channel found missing, as an array of {purchaseID, tradeNo}. */
    void OnMissingOrderCallback(String orders);
}
