package com.brineria.gameworks_payment_java.payment;

/**
 * The arrays are parallel, so equal lengths keep each tradeNo with its purchase id.
 */
public interface IMissingOrderEventHandler {
    /**
     * Both arrays are null when there are no missing orders; otherwise tradeNos[i] belongs to
     * purchaseIds[i].
     */
    void onMissingProcess(String[] purchaseIds, String[] tradeNos);
}
