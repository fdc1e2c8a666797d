/*
 * The contract the game calls on an ad platform plugin. It is started with initComponents, its ads
 * are preloaded and shown by ad type, and its banner is placed, reloaded, shown and hidden. The
 * game also sets listeners for shows, banners, rewards and event tracking, and passes on the
 * activity lifecycle.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;

import java.util.Map;

/** What the game calls on an ad platform plugin. adtype is "inst", "video" or "banner". */
public interface IGameworksADTemplate {
    void initComponents(Activity pActivity);

    boolean isInstAdAvaliable();

    boolean isVideoAdAvaliable();

    boolean isBannerAdAvaliable();

    /**
     * adtype takes the same three values as showAd, with the number naming that ad type's
     * priority.
     */
    int getPriority(String adtype);

    void preloadAd(Activity pActivity, IGameworksADPreloadListener pListener);

    /**
     * The example calls showAd(activity, "video") to show a rewarded video.
     */
    void showAd(Activity pActivity, String adtype);

    void reloadAd(Activity pActivity);

    void reloadBanner(Activity pActivity);

    void setBannerLayoutGravity(int pGravity);

    void showBanner(Activity pActivity);

    void hideBanner(Activity pActivity);

    void showInstAd(Activity pActivity);

    void showVideoAd(Activity pActivity);

    void reportCustomEvent(String eventId, Map<String, String> valueMap);

    void enableTestMode();

    void setBannerListener(IGameworksADBannerListener pListener);

    void setAdListener(IGameworksADShowListener pListener);

    void setAdRewardListener(IGameworksADRewardListener pListener);

    void setAdEventTrackListener(IGameworksAdEventTrackListener pListener);

    void onActivityStart(Activity pActivity);

    void onActivityResume(Activity pActivity);

    void onActivityPause(Activity pActivity);

    void onActivityStop(Activity pActivity);

    void onActivityDestroy(Activity pActivity);

    String getPluginName();

    String getVersionCode();
}
