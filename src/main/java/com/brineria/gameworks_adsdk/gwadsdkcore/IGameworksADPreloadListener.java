/*
 * Told with the plugin's name when that plugin's ads have preloaded.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADPreloadListener {
    void onPreloadSuccess(String pluginName);
}
