// Stand-in for the TapAd SDK (not available here): the media's answers about which device data the SDK may use.
package com.tapsdk.tapad;

public abstract class TapAdCustomController {

    public abstract boolean isCanUseLocation();

    public abstract TapAdLocation getTapAdLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract String getDevImei();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract String getDevOaid();

    public abstract boolean alist();

    public abstract boolean isCanUseAndroidId();
}
