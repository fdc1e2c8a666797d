package com.brineria.gameworks_adsdk.gwadsdk_tradplus;

/**
 * Outcome of a rewarded show as RewardWorker decides it: onSuccess when the reward arrived, onFail
 * otherwise.
 */
public interface IRewardWorker {
    /**
     * Carries no details; the caller learns only whether the reward arrived.
     */
    void onSuccess();

    void onFail();
}
