/*
 * Opens destinations outside the app: web or store links through an ACTION_VIEW intent, APK links
 * after a confirmation dialog, and WeChat mini programs through the WeChat OpenSDK. initialize
 * must run first, because it captures the game center's activity and reads the WeChat settings
 * from a JSON asset. showWxMiniApp falls back to a default web page when the linker is not
 * initialized, the settings are missing, or WeChat is absent or too old.
 * isWXAppInstalledAndSupported repeats those checks before it queries WeChat.
 */
package com.brineria.channel_pujia8.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.brineria.channel_pujia8.data.QAndroidConfigFile;
import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwjniutils.gwcoreutils.ui.MaterialDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SocialLinker {
    /**
     * Asset file that initialize parses into QAndroidConfigFile.
     */
    private static final String CFG_NAME = "gamepayConf.json";
    /**
     * Used when showWxMiniApp receives a null or empty id.
     */
    private static final String CFG_WX_MINIAPP_ID = "gh_xxxxxxxxxxxx";// 默认的微信小程序ID,可以修改
    /**
     * Opened instead of a mini program whenever WeChat cannot be used.
     */
    private static final String CFG_DEFAULT_HTTP = "https://www.pujia8.com/"; // http 默认的网址， 可以修改。

    private Activity mActivity;
    private BaseGameCenterChannel2 mGameCenter;
    private QAndroidConfigFile mPayInfo;

    /**
     * Set at the end of initialize even when the config fails to load, so the asset is read at
     * most once per instance.
     */
    private boolean isInitialized = false;

    public void initialize(BaseGameCenterChannel2 gamecenter) {
        if (isInitialized) {
            return;
        }
        mGameCenter = gamecenter;
        mActivity = mGameCenter.getCurrentActivity();
        // Any read or parse failure leaves mPayInfo null, which later sends the mini-program path
        // to the default web page.
        try {
            mPayInfo = Utility.JsonDeserialize(
                    Utility.ReadTextFileFromAssets(mGameCenter.getPaymentController().getActivity(), CFG_NAME), QAndroidConfigFile.class);
            GLog.Log(String.format("Got Wxpay APP ID:%s; Wxpay Channel ID:%s", mPayInfo.WXPAY_APP_ID, mPayInfo.SUB_CHANNEL_ID));
        } catch (Exception e) {
            GLog.Log("Error: " + CFG_NAME + " serilization failed");
            e.printStackTrace();
            mPayInfo = null;
        }
        isInitialized = true;
    }

    public void showWxMiniApp(String wxminiappid) {
        GLog.Log("[showWxMiniApp] 获取小程序miniapp id: " + wxminiappid);
        if (TextUtils.isEmpty(wxminiappid))
            wxminiappid = CFG_WX_MINIAPP_ID;

        if (!isInitialized) {
            GLog.LogError("SocialLinker未初始化");
            showHttpUrl(CFG_DEFAULT_HTTP);
            return;
        }
        if (mPayInfo == null || mGameCenter == null || mGameCenter.getPaymentController() == null) {//未配置微信组件
            GLog.LogError("[SocialLinker]微信组件未初始化或未找到配置文件");
            showHttpUrl(CFG_DEFAULT_HTTP);
            return;
        }
        if (!isWXAppInstalledAndSupported()) {
            GLog.LogError("[SocialLinker]设备内未找到微信或者微信版本不支持,将跳转到默认页面");
            showHttpUrl(CFG_DEFAULT_HTTP);
            return;
        }
        // String concatenation always yields a non-null string; a null app id field becomes the
        // text null.
        String appid = "" + mPayInfo.WXPAY_APP_ID;
        GLog.Log(String.format("[SocialLinker]当前微信应用ID: %s, 小程序原始ID: %s，开始跳转！", appid, wxminiappid));
        // The third argument turns on the OpenSDK's app signature check.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appid, true); // 使用应用id创建API
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wxminiappid;  // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public void showHttpUrl(final String url) {
        // Uses the activity captured by initialize; the system chooses which app handles the URI,
        // such as a browser for http or a store app for market links.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }

    public void showDownloadApp(final String url) {
        // The dialog is built and shown on the UI thread, so this method can be called from any
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MaterialDialog dialog = new MaterialDialog(mActivity);
                dialog.setTitle("应用提示")
                        .setMessage("要下载这个应用程序吗？\n ")
                        .setPositiveButton("下载", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Download dismisses the dialog and then opens the APK URL through
                                // showHttpUrl; Close or a tap outside only dismisses it.
                                dialog.dismiss();
                                showHttpUrl(url);
                            }
                        }).setNegativeButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    private boolean isWXAppInstalledAndSupported() {
        if (!isInitialized)
            return false;
        if (mPayInfo == null || mGameCenter == null || mGameCenter.getPaymentController() == null) {//未配置微信组件
            return false;
        }
        boolean supported = false;
        // Reports true only when WeChat is installed and its reported API level meets the fixed
        // minimum; the app id is registered before the query.
        try {
            String appid = "" + mPayInfo.WXPAY_APP_ID;
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, appid);
            msgApi.registerApp(appid);

            //检查支持不
            supported = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 0x22000001; // 查询微信支持的API版本是否满足跳转小程序
        } catch (Exception e) {
        }
        // An exception anywhere in the query leaves supported false, so any error counts as
        // unsupported.
        return supported;
    }
}
