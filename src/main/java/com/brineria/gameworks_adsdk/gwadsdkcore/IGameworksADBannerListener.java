/*
 * Banner events a template reports to the game. The first three callbacks name the plugin;
 * onBannerError carries only a message.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADBannerListener {
    void onBannerLoaded(String pluginName);

    void onBannerShow(String pluginName);

    void onBannerError(String message);

    void onBannerClose(String pluginName);
}
