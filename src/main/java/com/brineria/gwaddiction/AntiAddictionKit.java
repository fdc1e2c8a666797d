/*
 * Static entry points for the host app, each delegating to the shared AntiAddictionCore instance
 * or to CountTimeService. The constants hold the user type, restriction and callback codes that
 * the core compares with server replies. login and checkPayLimit use the activity stored by a
 * successful init.
 */
package com.brineria.gwaddiction;

import android.app.Activity;
import android.util.Log;

import com.brineria.gwaddiction.entity.ISrvCheckPayListener;
import com.brineria.gwaddiction.entity.ISrvLoginListener;
import com.brineria.gwaddiction.entity.UserData;
import com.brineria.gwaddiction.services.CountTimeService;

public class AntiAddictionKit {
    public static final String DEBUG_LOG_TAG = "AntiAddictionKit";

    /**
     * @brief 用户类型返回码
     */
    public static final int USER_TYPE_UNKNOWN = 0;          //账户类型未定义
    public static final int USER_TYPE_CHILD = 1;            //未成年用户
    public static final int USER_TYPE_TEEN = 2;             //青少年用户
    public static final int USER_TYPE_YOUNG = 3;            //青年用户
    public static final int USER_TYPE_ADULT = 4;            //成年用户


    /**
     * These are restriction types from a login reply: DENY selects the deny-login message, and
     * LIMIT starts the countdown for minors.
     */
    public static final int USER_RESTRICT_TYPE_NO_LIMIT = 0;    //无限制
    public static final int USER_RESTRICT_TYPE_DENY = 1;
    public static final int USER_RESTRICT_TYPE_LIMIT = 2;

    /**
     * checkPayLimit passes NO_LIMIT through, shows a notice and succeeds for LIMIT, and fails
     * SINGLE and MONTH after an age-based dialog.
     */
    public static final int PAYMENT_RESTRICT_TYPE_NO_LIMIT = 0; //无限制
    public static final int PAYMENT_RESTRICT_TYPE_SINGLE = 1;   //限制每次充值的额度
    public static final int PAYMENT_RESTRICT_TYPE_MONTH = 2;    //每个月限制一个额度
    public static final int PAYMENT_RESTRICT_TYPE_LIMIT = 3;


    /**
     * @brief 防沉迷回调code
     */
    public static final int CALLBACK_CODE_LOGIN_SUCCESS = 500;  //登录成功
    public static final int CALLBACK_CODE_SWITCH_ACCOUNT = 1000;
    public static final int CALLBACK_CODE_USER_TYPE_CHANGED = 1500; //玩家类型变化
    public static final int CALLBACK_CODE_AAK_WINDOW_SHOWN = 2000;  //窗口开启
    public static final int CALLBACK_CODE_AAK_WINDOW_DISMISS = 2500;//窗口关闭
    public static final int CALLBACK_CODE_TIME_LIMIT = 1030;

    /**
     * The core forwards only the login-success code through this interface.
     */
    public static interface AntiAddictionCallback {
        public void onAntiAddictionResult(int code, String msg);
    }

    /**
     * A null activity or callback only logs a warning, so the core stays uninitialised and logout
     * will do nothing.
     */
    public static void init(final Activity activity, AntiAddictionCallback cb) {
        if (null == activity || null == cb) {
            Log.w(DEBUG_LOG_TAG, "init fail activity = null or callback null");
            return;
        }

        AntiAddictionCore.getInstance().init(activity, cb);

    }

    public static UserData getCurrentUser() {
        return AntiAddictionCore.getInstance().getCurrentUser();
    }

    public static void setForeign(boolean foreign) {
        AntiAddictionCore.getInstance().setForeign(foreign);
    }

    /**
     * 用户登录操作
     */
    public static void login(final ISrvLoginListener apiLoginListener) {
        AntiAddictionCore.getInstance().login(apiLoginListener);
    }

    /**
     * 用户注销
     */
    public static void logout() {
        AntiAddictionCore.getInstance().logout();
    }

    /**
     * 用户支付前的充值限制判断
     */
    public static void checkPayLimit(int amount, final ISrvCheckPayListener listener) {
        AntiAddictionCore.getInstance().checkPayLimit(amount, listener);

    }

    /**
     * 当activity回到前台
     */
    public static void onResume() {
        // Forwarded to the countdown when the activity returns to the foreground.
        CountTimeService.onResume();
    }

    /**
     * 当activity隐藏
     */
    public static void onPause() {
        // Forwarded to the countdown when the activity is hidden.
        CountTimeService.onPause();
    }


}
