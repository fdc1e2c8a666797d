/*
 * Callbacks for the ad shows of a plugin; each one names the plugin, and onShowFailed also gives
 * the reason.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADShowListener {
    void onShowSuccess(String pluginName);

    void onADClick(String pluginName);

    void onADClose(String pluginName);

    void onADComplete(String pluginName);

    void onShowFailed(String pluginName, String message);
}
