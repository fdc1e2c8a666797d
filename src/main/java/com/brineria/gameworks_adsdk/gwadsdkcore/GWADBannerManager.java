/*
 * Keeps one shared manager that adds a plugin's banner view to the activity's content root, after
 * the views already placed there.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Places banner containers over the game's content. */
public class GWADBannerManager {

    private static final GWADBannerManager instance = new GWADBannerManager();

    public static GWADBannerManager GetInstance() {
        return instance;
    }

    /**
     * android.R.id.content is the activity's content frame, so the banner is placed in the same
     * root as the game's own views.
     */
    public void addViewToRoot(Activity pActivity, View pView, ViewGroup.LayoutParams pParams) {
        ViewGroup root = pActivity.findViewById(android.R.id.content);
        root.addView(pView, pParams);
    }
}
