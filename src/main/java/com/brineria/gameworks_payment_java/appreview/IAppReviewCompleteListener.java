package com.brineria.gameworks_payment_java.appreview;

/**
 * Reports only whether the review was asked for, not what the player did.
 */
public interface IAppReviewCompleteListener {
    /**
     * @param show_sucessful true when the review was asked for, false when it was not
     */
    void onComplete(boolean show_sucessful);
}
