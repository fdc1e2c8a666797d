// Stand-in for the TapAd SDK (not available here): a loaded reward video. Shown once: it reports show, video
// complete, the verified reward and close on the main thread; shown again, after dispose or without an
// activity it reports a video error.
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TapRewardVideoAd {

    private final int spaceId;
    private final String rewardName;
    private final int rewardAmount;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean shown;
    private boolean disposed;

    TapRewardVideoAd(int spaceId, String rewardName, int rewardAmount) {
        this.spaceId = spaceId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(final Activity activity) {
        final boolean playable = activity != null && !shown && !disposed;
        shown = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!playable) {
                    listener.onVideoError();
                    return;
                }
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
                listener.onAdClose();
            }
        });
    }

    public void dispose() {
        disposed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
