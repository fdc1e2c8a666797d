// Stand-in for the TapAd SDK (not available here): a loaded splash ad. Shown, it covers the activity's content
// for SHOW_MILLIS, then takes itself away and reports its time over.
package com.tapsdk.tapad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows only an empty black frame tagged with the space id, where the SDK's splash shows the ad's
 * creative, and never calls onAdSkip, since this stub offers no way to skip.
 */
public class TapSplashAd {

    public static final long SHOW_MILLIS = 5000;

    private final int spaceId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private View splashView;

    TapSplashAd(int spaceId) {
        this.spaceId = spaceId;
    }

    public interface AdInteractionListener {
        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        removeView();
        splashView = new FrameLayout(activity);
        splashView.setBackgroundColor(Color.BLACK);
        splashView.setTag(spaceId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView();
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        }, SHOW_MILLIS);
    }

    public void dispose() {
        mainHandler.removeCallbacksAndMessages(null);
        removeView();
        listener = null;
    }

    private void removeView() {
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }
}
