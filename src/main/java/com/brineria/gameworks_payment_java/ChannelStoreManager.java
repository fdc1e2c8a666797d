package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.brineria.gameworks_payment_java.payment.BasePaymentController;

/**
 * Process-wide holder of the game's Activity and its store channel. The game starts it once with
 * Initalize(activity, channel); the channel then reaches the activity and the settings through it.
 */
public class ChannelStoreManager {
    /**
     * Created lazily on the first GetInstance. The method is synchronized, so concurrent first
     * calls get the same instance.
     */
    private static ChannelStoreManager sInstance;

    private Activity mActivity;
    private BaseGameCenterChannel2 mChannel;

    private ChannelStoreManager() {
    }

    public static synchronized ChannelStoreManager GetInstance() {
        if (sInstance == null) {
            sInstance = new ChannelStoreManager();
        }
        return sInstance;
    }

    /**
     * Keeps the game's activity and channel, then lets the channel initialise itself with this
     * manager.
     */
    public void Initalize(Activity activity, BaseGameCenterChannel2 channel) {
        // Both fields are set before channel.Initalize, because the channel reads the activity and
        // settings through this manager during that call.
        mActivity = activity;
        mChannel = channel;
        channel.Initalize(this);
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * The store is in sandbox mode for debuggable builds.
     */
    public boolean isSandboxEnabled() {
        // Needs Initalize first, because mActivity is null until then. The flag comes from the
        // running app's ApplicationInfo.
        return (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The GW_BUNDLE_ID meta-data of the app's manifest, else the package name.
     */
    public String GetBundleID() {
        // Only a null result falls back to the package name.
        String bundleId = ChannelHelper.GetBundleMeta(mActivity.getApplication(), mActivity);
        if (bundleId != null) {
            return bundleId;
        }
        return mActivity.getPackageName();
    }

    public BasePaymentController GetPaymentController() {
        // The controller comes from the channel given to Initalize.
        return mChannel.getPaymentController();
    }
}
