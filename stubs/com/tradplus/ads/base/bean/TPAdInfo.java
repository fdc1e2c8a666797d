// Stand-in for the TradPlus ad SDK (not served anywhere reachable): what the SDK tells a listener
// about the ad an event concerns.
package com.tradplus.ads.base.bean;

public class TPAdInfo {

    public final String tpAdUnitId;

    public TPAdInfo(String tpAdUnitId) {
        this.tpAdUnitId = tpAdUnitId;
    }

    @Override
    public String toString() {
        return "TPAdInfo{tpAdUnitId=" + tpAdUnitId + "}";
    }
}
