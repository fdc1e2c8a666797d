package com.brineria.gameworks_payment_java;

/**
 * The game's login callback; both methods receive the channel's result as JSON text.
 */
public interface ILoginCallback {
    void onComplete(String result);

    /**
     * Failure arrives as JSON text, in the same form as success.
     */
    void onFailed(String result);
}
