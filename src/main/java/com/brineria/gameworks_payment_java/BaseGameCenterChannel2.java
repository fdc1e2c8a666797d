/*
 * Abstract base for a store channel. Subclasses supply the payment controller, store manager,
 * current activity and the Android lifecycle and key hooks. The base class builds login, package
 * name and bundle ID on top of those hooks. Base-context attachment does nothing by default.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.appreview.IAppReviewCompleteListener;
import com.brineria.gameworks_payment_java.appreview.RateOption;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;

public abstract class BaseGameCenterChannel2 {

    public abstract BasePaymentController getPaymentController();

    public abstract ChannelStoreManager getStoreManager();



    public abstract void onApplicationCreate(final Application this_);

    public void attachApplcationBaseContext(final Application this_) {}

    public abstract void onCreate(final Activity this_, final Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent _newIntentData);

    public abstract Intent getIntent();

    public abstract void openHPLink(final String link);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Calls getCurrentActivity, which must not return null here, or this throws.
     */
    public String getPackageName(){ return getCurrentActivity().getPackageName(); }

    public abstract Activity getCurrentActivity();

    public abstract boolean isSandboxEnabled();

    public abstract void SetEnvironment();

    public void login(final ILoginCallback pLoginCallback) {
        // Login is handled entirely by the subclass's payment controller, including when the
        // callback fires.
        getPaymentController().Login(pLoginCallback);
    }

    public abstract String getChannelName();
    public abstract String getChannelVersion();

    public abstract void Initalize(ChannelStoreManager mRegisterStoreManager);

    public String getBundleID() {
        // The result of getStoreManager is discarded; the bundle ID is read from the
        // ChannelStoreManager.GetInstance() singleton instead.
        getStoreManager();
        return ChannelStoreManager.GetInstance().GetBundleID();
    }

    /**
     * 預設不提供評分, 直接回報未完成; 需要的渠道自行覆寫
     */
    public void doAppReview(final Activity activity, IAppReviewCompleteListener listener, RateOption option) {
        // With a null listener nothing is reported.
        if(listener != null) {
            listener.onComplete(false);
        }
    }
}
