/*
 * Adapts the store framework's channel base class to this channel: it wires up a payment
 * controller, a social link helper and the anti-addiction kit, and forwards lifecycle events to
 * them. Initalize must run first, because it stores the store manager that getCurrentActivity,
 * getIntent, isSandboxEnabled and getStoreManager all read. The payment controller is created in
 * Initalize, and getPaymentController creates it again if it is absent. openHPLink also rebuilds
 * the social linker if it is absent, then sorts each link by scheme and suffix before handing it
 * to the linker. Pause and resume go to the anti-addiction kit.
 */
package com.brineria.channel_pujia8;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brineria.channel_pujia8.social.SocialLinker;
import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gwaddiction.AntiAddictionKit;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;

public class ChannelSDK_pujia8 extends BaseGameCenterChannel2 implements AntiAddictionKit.AntiAddictionCallback {
    public static final String DEBUG_TAG = "ChannelSDK_pujia8";
    Context mApplicationContext;
    private Activity mActivity;
    private ChannelStoreManager parentStoreManager;
    private PaymentController mPaymentController;
    private SocialLinker mSocialLinker;
    /**
     * Set by Initalize; it blocks repeat initialization and controls the error log in
     * getCurrentActivity.
     */
    boolean isInitalized = false;

    //region 初始化
    @Override
    public void Initalize(ChannelStoreManager pStoreManager) {
        // Later calls return at once, so the controller, linker and anti-addiction kit are set up
        // only once per instance.
        if (isInitalized)
            return;
        GLog.Log(DEBUG_TAG, "Initalize ChannelSDK_pujia8");
        // Set before the getCurrentActivity calls below so they do not log the not-initialized
        // error; the store manager must also be stored first, since those calls read it.
        isInitalized = true;
        parentStoreManager = pStoreManager;
        mActivity = getCurrentActivity();
        mApplicationContext = getCurrentActivity().getApplicationContext();
        mPaymentController = new PaymentController(this);
        GLog.Log(DEBUG_TAG, "init PaymentController");
        // The linker's initialize asks this object for its payment controller, which is already
        // set here, so no second controller is created.
        mSocialLinker = new SocialLinker();
        mSocialLinker.initialize(this);
        //青少年防沉迷
        AntiAddictionKit.init(mActivity, this);
    }

    @Override
    public String getChannelName() {
        return ChannelSDKConst.ChannelName;
    }

    @Override
    public String getChannelVersion() {
        return ChannelSDKConst.ChannelVersion;
    }

    /**
     * Returns the intent held by the current activity, or null when the store manager has no
     * current activity.
     */
    @Override
    public Intent getIntent() {
        if (parentStoreManager.getCurrentActivity() != null)
            return parentStoreManager.getCurrentActivity().getIntent();
        return null;
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
    }
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public Activity getCurrentActivity() {
        // Before Initalize this logs an error but still delegates to the stored manager field.
        if (!isInitalized)
            GLog.LogError("[Error] ChannelStoreManager is not initialized , can't get CurrentActivity");
        return parentStoreManager.getCurrentActivity();
    }

    @Override
    public BasePaymentController getPaymentController() {
        // Creates the controller on first use if Initalize has not done so; after that the same
        // instance is returned.
        if(mPaymentController== null){
            mPaymentController = new PaymentController(this);
        }
        return this.mPaymentController;
    }
    @Override
    public void SetEnvironment() {
        mPaymentController.SetEnvironment();
    }

    @Override
    public boolean isSandboxEnabled() {
        return parentStoreManager.isSandboxEnabled();
    }

    @Override
    public ChannelStoreManager getStoreManager() {
        return parentStoreManager;
    }

    @Override
    public void openHPLink(final String uriLink) {
        if(mSocialLinker  == null){
            mSocialLinker = new SocialLinker();
            mSocialLinker.initialize(this);
        }
        // The lower-cased copy is used only for the scheme and suffix checks; the original link is
        // what gets opened. The .apk test comes first so that download links get a confirmation
        // dialog instead of opening directly, while a market link ending in .apk still goes to
        // showHttpUrl.
        final String lowerLink = uriLink.toLowerCase();
        if((lowerLink.startsWith("http://")|| lowerLink.toLowerCase().startsWith("https://")) && lowerLink.endsWith(".apk")){
            GLog.Log("[openHPLink] Http Link" + uriLink);
            mSocialLinker.showDownloadApp(uriLink);
        } else if(lowerLink.startsWith("http://") || lowerLink.toLowerCase().startsWith("https://") || lowerLink.startsWith("market://")){
            GLog.Log("[openHPLink] Http Link" + uriLink);
            mSocialLinker.showHttpUrl(uriLink);
        } else if(lowerLink.startsWith("weixin://")){
            GLog.Log("[openHPLink] Special Weixin Link" + uriLink);
            String myLink = uriLink.substring(9);
            final String internalLink = myLink.split("/")[0];
            mSocialLinker.showWxMiniApp(internalLink);
        } else {
            // Any other scheme, including an empty string, is only logged.
            GLog.LogError("[openHPLink] 错误的url, 无法解析。" + uriLink);
        }
    }

    @Override
    public void onDestroy() {
        GLog.Log(DEBUG_TAG, "onDestroy()");
        // Exceptions from disposal are printed rather than thrown, including the one raised when
        // the controller is null.
        try {
            mPaymentController.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        GLog.Log(DEBUG_TAG, "onPause()");
        // Pause and resume go to the anti-addiction kit, which received the activity in Initalize.
        AntiAddictionKit.onPause();
    }

    @Override
    public void onResume() {
        GLog.Log(DEBUG_TAG, "onResume()");
        AntiAddictionKit.onResume();
    }

    @Override
    public void onStart() {
        GLog.Log(DEBUG_TAG, "onStart()");
    }

    @Override
    public void onStop() {
        GLog.Log(DEBUG_TAG, "onStop()");
    }

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
        switch (pKeyCode) {
            // Back quits the whole application and consumes the event; every other key returns
            // false so normal handling continues.
            case KeyEvent.KEYCODE_BACK:
                GWCoreUtils.execApplicationQuit();
                return true;
            default:
        }
        return false;
    }

    /**
     * Results from the anti-addiction kit arrive here and are ignored.
     */
    @Override
    public void onAntiAddictionResult(int resultCode, String msg) {

    }



}
