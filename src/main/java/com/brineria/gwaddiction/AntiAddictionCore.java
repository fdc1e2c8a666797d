/*
 * Keeps one shared anti-addiction state for the app: the activity, the current user, a server
 * clock in seconds and a foreign-mode flag. In foreign mode, login and checkPayLimit answer at
 * once without server calls. init has to run before login or payment checks, because they use the
 * stored activity for UI-thread dialogs, token storage and the bundle id. login reads the latest
 * saved token and asks the server only about stored users below the adult type. Unknown or missing
 * users go to a real-name register dialog, and limited minors start the play-time countdown.
 * checkPayLimit asks the server about an amount and turns each restriction type into a dialog
 * whose buttons answer the caller's listener.
 */
package com.brineria.gwaddiction;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.brineria.gameworks_payment_java.ChannelHelper;
import com.brineria.gwaddiction.entity.ISrvCheckPayListener;
import com.brineria.gwaddiction.entity.ISrvLoginListener;
import com.brineria.gwaddiction.entity.ISrvMessageListener;
import com.brineria.gwaddiction.entity.LoginResponseData;
import com.brineria.gwaddiction.entity.PayLimitResponseData;
import com.brineria.gwaddiction.entity.UserData;
import com.brineria.gwaddiction.sensitivewords.SenSamples;
import com.brineria.gwaddiction.services.CountTimeService;
import com.brineria.gwaddiction.services.HttpService;
import com.brineria.gwaddiction.services.UserService;
import com.brineria.gwaddiction.view.LimitTipDialog;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;
import com.brineria.gwjniutils.gwcoreutils.ui.CircleProgressDialog;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

        /**
         * The constructor is private, so every caller shares the one instance from getInstance and
         * the fields below.
         */
        public class AntiAddictionCore {

    /**
     * Set only by init; logout does nothing while it is false.
     */
    private boolean inited = false;
    /**
     * Null until init; runOnUIThread, getBundleID and the token storage calls all read it.
     */
    private Activity m_Activity = null;
    /**
     * Receives login-success codes forwarded by mainHandler; replaced by init or
     * setAntiAddictionCallback.
     */
    private AntiAddictionKit.AntiAddictionCallback protectCallBack;
    /**
     * Created lazily with four threads by init or executeInBackground, then reused.
     */
    private ExecutorService executorService;
    /**
     * Null before login completes, after logout, and after setUser rejects a token or account
     * type.
     */
    private UserData currentUser;
    /**
     * Set true only after the server confirms the login of a stored minor; cleared by the
     * non-foreign path of logout.
     */
    private boolean hasLogin = false;
    /**
     * Seconds since the epoch; zero or less means not synced yet.
     */
    private long m_SrvTime = 0;

    private boolean isForeign = false;

    private AntiAddictionCore() {
    }

    /**
     * INSTANCE is built when this holder class is first loaded, on the first getInstance call, and
     * the JVM's class initialisation creates it only once.
     */
    private static class SingletonHolder {
        private static final AntiAddictionCore INSTANCE = new AntiAddictionCore();
    }

    public static final AntiAddictionCore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Turning foreign mode on stops a running countdown; turning it off does not restart it.
     */
    public void setForeign(boolean flag) {
        isForeign = flag;
        if (isForeign) {
            CountTimeService.stop();
        }
    }

    /**
     * Reached through AntiAddictionKit.init, which has already rejected a null activity or
     * callback. A second call replaces the activity and callback but keeps the existing thread
     * pool.
     */
    void init(final Activity activity, AntiAddictionKit.AntiAddictionCallback cb) {
        Log.d(AntiAddictionKit.DEBUG_LOG_TAG, "AntiAddictionCore initialized");
        this.protectCallBack = cb;
        this.inited = true;
        if (null == this.executorService) {
            this.executorService = Executors.newFixedThreadPool(4);
        }

        m_Activity = activity;
        AntiAddictionPlatform.setActivity(activity);
        SenSamples.updateSensitiveFilter(activity);
    }

    /**
     * A value of zero or less falls back to the device clock in whole seconds, e.g. 5999 ms
     * becomes 5.
     */
    public void syncServerTime(long utcTime) {
        if (utcTime <= 0) {
            m_SrvTime = new Date().getTime() / 1000;
        } else {
            m_SrvTime = utcTime;
        }
    }

    /**
     * The device-clock fallback is stored, so later calls return the same second until
     * syncServerTime sets a new value; the value does not advance by itself.
     */
    public long getServerTime() {
        if (m_SrvTime <= 0) {
            m_SrvTime = new Date().getTime() / 1000;
        }
        return m_SrvTime;
    }

    /**
     * Used when no usable stored user exists. The positive button stores the token of whichever
     * user is current at click time, saves it and retries login; the negative button quits the
     * app.
     */
    private void firstRegister(final ISrvLoginListener loginlistener) {
        if (null != currentUser) {
            logout();
        }

        // All dialog work is posted to the activity's UI thread.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                String titile = CommonConfig.getInstance().getMentionTitle2();
                String message = CommonConfig.getInstance().getUnidentifyMessage();
                // Any dialog already open is closed before the register dialog is shown.
                LimitTipDialog.forceClose();
                LimitTipDialog.showLimitTipDialog(LimitTipDialog.e_DialogType.REAL_NAME_REGISTER,
                        1,
                        titile,
                        message,
                        new LimitTipDialog.OnLimitDialogListener() {
                            @Override
                            public void onPositiveButtonClicked() {

                                UserData userData = AntiAddictionCore.getInstance().getCurrentUser();
                                UserService.setCurrentToken(m_Activity, userData.getUserToken());
                                saveUserInfo();
                                // The retry reads the token stored just above as the latest token.
                                login(loginlistener);
                            }

                            @Override
                            public void onNegativeButtonClicked() {
                                GWApkUtils.execApplicationQuit();
                            }
                        });
            }
        });
    }

    /**
     * @brief 进行登录操作
     * @param loginListener 登录回调接口
     */
    public void login(final ISrvLoginListener loginListener) {
        // Open limit dialogs and the countdown popup are closed before the login state changes.
        LimitTipDialog.forceClose();
        AntiAddictionPlatform.dismissCountTimePopByLoginStateChange();

        // Foreign mode answers with a fixed adult, no-limit reply of age 18 and never reads stored
        // data.
        if (isForeign) {
            if (loginListener != null) {
                loginListener.onResponse(new LoginResponseData("deadbeef000000001003c94838550477", true, AntiAddictionKit.USER_TYPE_ADULT, 18, AntiAddictionKit.USER_RESTRICT_TYPE_NO_LIMIT));
            }
            return;
        }

        final Activity activity = m_Activity;
        // Logging out first saves the previous user and clears currentUser, so the stored data
        // read below decides the new session.
        if (null != currentUser) {
            logout();
        }

        //验证token是不是正常
        String lastestToken = UserService.getLastestToken(activity);
        // A missing or invalid latest token goes straight to registration.
        if (UserService.validateToken(lastestToken)) {
            final UserData lastUser = UserService.getUserData(activity, lastestToken);
            if (null == lastUser) {
                firstRegister(loginListener);
                return;
            }

            // A stored user also needs a valid token of its own and a known account type;
            // otherwise it is sent to registration.
            if (UserService.validateToken(lastUser.getUserToken())
                    && lastUser.getAccountType() != AntiAddictionKit.USER_TYPE_UNKNOWN) {

                // Only types below adult (child, teen, young) are checked with the server; a
                // stored adult is accepted without a request.
                if (lastUser.getAccountType() < AntiAddictionKit.USER_TYPE_ADULT) {
                    final CircleProgressDialog progressDialog = new CircleProgressDialog(activity).setTitle("正在检查账户信息");
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.show();
                            progressDialog.setProgress(100, true);
                        }
                    });

                    // Logs in with the stored token and the bundle id; the third listener merges
                    // any config map the server sends.
                    HttpService.postHttpLogin(lastUser.getUserToken(), getBundleID(), new ISrvLoginListener() {
                        @Override
                        public void onResponse(final LoginResponseData loginResponseData) {

                            // The reply is handled on the UI thread because every outcome closes
                            // or opens dialogs.
                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != progressDialog) {
                                        progressDialog.dismiss();
                                    }

                                    //处理返回的数据
                                    if (null != loginResponseData && loginResponseData.isIsok()) {
                                        // The server's account type and age overwrite the stored
                                        // values, and server time is synced before startCountDown
                                        // reads it.
                                        resetUserInfo(lastUser.getUserToken(), loginResponseData.getAccountType(), loginResponseData.getAge());
                                        syncServerTime(loginResponseData.getSrvTime());
                                        // This local shadows the field. It is null when
                                        // resetUserInfo could not build a user from the token and
                                        // type, and login then starts over.
                                        UserData currentUser = AntiAddictionCore.getInstance().getCurrentUser();
                                        saveUserInfo();

                                        if (null == currentUser) {
                                            login(loginListener);
                                        } else {
                                            hasLogin = true;
                                            UserService.setCurrentToken(m_Activity, lastUser.getUserToken());
                                            LimitTipDialog.forceClose();
                                            showLoginMessage(loginResponseData.getAccountType(),
                                                    loginResponseData.getAge(),
                                                    loginResponseData.getRestrictType());

                                            // Runs after hasLogin and the saved token are set, so
                                            // the countdown starts only for a confirmed session.
                                            startCountDown(loginResponseData.getRestrictType());
                                            loginListener.onResponse(loginResponseData);
                                        }
                                    } else {
                                        // A reply that is null or not ok offers a retry of the
                                        // whole login; the other button quits the app.
                                        LimitTipDialog.showLimitTipDialog(LimitTipDialog.e_DialogType.LOGIN_RETRY,
                                                1,
                                                "温馨提示",
                                                "无法验证实名信息",
                                                new LimitTipDialog.OnLimitDialogListener() {
                                                    @Override
                                                    public void onPositiveButtonClicked() {
                                                        login(loginListener);
                                                    }

                                                    @Override
                                                    public void onNegativeButtonClicked() {
                                                        runOnUIThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                GWApkUtils.execApplicationQuit();
                                                            }
                                                        });
                                                    }
                                                });
                                    }
                                }
                            });
                        }

                        // A transport failure shows the same retry-or-quit choice with a different
                        // message.
                        @Override
                        public void onFail(String msg) {
                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != progressDialog) {
                                        progressDialog.dismiss();
                                    }

                                    LimitTipDialog.showLimitTipDialog(LimitTipDialog.e_DialogType.LOGIN_RETRY,
                                            1,
                                            "温馨提示",
                                            "无法连接至账户服务器",
                                            new LimitTipDialog.OnLimitDialogListener() {
                                                @Override
                                                public void onPositiveButtonClicked() {
                                                    login(loginListener);
                                                }

                                                @Override
                                                public void onNegativeButtonClicked() {
                                                    runOnUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            GWApkUtils.execApplicationQuit();
                                                        }
                                                    });
                                                }
                                            });
                                }
                            });
                        }
                    }, new ISrvMessageListener() {
                        @Override
                        public void onUpdate(Map<String, String> data) {
                            CommonConfig.getInstance().updateFromMaps(data);
                        }
                    });
                } else {
                    // A stored user at adult type keeps its stored age in currentUser, but the
                    // reply always reports age 18 and no limit, and any countdown is stopped.
                    resetUserInfo(lastUser.getUserToken(), AntiAddictionKit.USER_TYPE_ADULT, lastUser.getAge());
                    CountTimeService.stop();
                    if (null != loginListener) {
                        loginListener.onResponse(new LoginResponseData(lastUser.getUserToken(), true, AntiAddictionKit.USER_TYPE_ADULT, 18, AntiAddictionKit.USER_RESTRICT_TYPE_NO_LIMIT));
                    }
                }

            } else {
                firstRegister(loginListener);
            }
        } else {
            firstRegister(loginListener);
        }
    }

    /**
     * Expects currentUser to be set. Example: type 2 with restrict type 2 starts the countdown,
     * type 2 with restrict type 0 does not, and type 4 never does.
     */
    private void startCountDown(int restrictType) {
        if (currentUser.getAccountType() < AntiAddictionKit.USER_TYPE_ADULT && restrictType == AntiAddictionKit.USER_RESTRICT_TYPE_LIMIT) {
            CountTimeService.start(getServerTime());
        }
    }

    /**
     * Adults get no dialog. Type 0 or less gets the register dialog, types 1 to 3 get a time-limit
     * dialog, and a type above adult reaches no branch and shows nothing.
     */
    private void showLoginMessage(final int accountType, final int age, final int restrictType) {
        if (accountType == AntiAddictionKit.USER_TYPE_ADULT) {
            return;
        }

        String titke = CommonConfig.getInstance().getMentionTitle2();
        String message;
        LimitTipDialog.e_DialogType dialog_type = LimitTipDialog.e_DialogType.DEFAULT;

        if (accountType < AntiAddictionKit.USER_TYPE_ADULT) {
            dialog_type = LimitTipDialog.e_DialogType.DEFAULT;
            // Example: type 0 picks the unidentified-user message, type 2 with restrict type 1
            // picks the deny-login message, and type 2 with any other restrict type joins the
            // mention and strict-login texts.
            if (accountType <= 0) {
                dialog_type = LimitTipDialog.e_DialogType.REAL_NAME_REGISTER;
                message = CommonConfig.getInstance().getUnidentifyMessage();
            } else {
                if (restrictType == AntiAddictionKit.USER_RESTRICT_TYPE_DENY) {
                    dialog_type = LimitTipDialog.e_DialogType.TIME_LIMIT;
                    message = CommonConfig.getInstance().getDenyLoginMessage();
                } else {
                    dialog_type = LimitTipDialog.e_DialogType.TIME_LIMIT;
                    message = CommonConfig.getInstance().getMentionMessage() + CommonConfig.getInstance().getStrictLoginMessage();
                }
            }

            // No listener is passed, so the buttons of this dialog report nothing back.
            LimitTipDialog.showLimitTipDialog(dialog_type, restrictType, titke, message, null);
        }
    }

    /**
     * Checks run in order: foreign mode, then a missing user, then an adult user; only a known
     * minor reaches the server.
     */
    public void checkPayLimit(final int payAmount, final ISrvCheckPayListener listener) {
        if (isForeign) {
            if (listener != null)
                listener.onResponse(new PayLimitResponseData(AntiAddictionKit.PAYMENT_RESTRICT_TYPE_NO_LIMIT));
            return;
        }

        if (null == getCurrentUser()) {
            if (null != listener) {
                listener.onFail("账户信息查询失败， 无法进行支付");
            }
            return;
        }

        if (getCurrentUser().getAccountType() == AntiAddictionKit.USER_TYPE_ADULT) {
            if (listener != null)
                listener.onResponse(new PayLimitResponseData(AntiAddictionKit.PAYMENT_RESTRICT_TYPE_NO_LIMIT));
            return;
        }

        // The age of the user who asks is read now, so a logout while the request is pending
        // does not stop the reply from reaching the listener.
        final int userAge = getCurrentUser().getAge();
        // The token of the user current at call time is sent with the amount and the bundle id.
        HttpService.postCheckPayment(getCurrentUser().getUserToken(), payAmount, getBundleID(), new ISrvCheckPayListener() {
            @Override
            public void onResponse(final PayLimitResponseData payLimitResponseData) {
                // NO_LIMIT passes the reply through. LIMIT shows a notice and then reports
                // success. SINGLE and MONTH show an age-based dialog and then report failure. Any
                // other value reaches no branch and produces no dialog or listener call.
                final int restrictType = payLimitResponseData.getRestrictType();
                if (restrictType == AntiAddictionKit.PAYMENT_RESTRICT_TYPE_NO_LIMIT) {
                    if (null != listener)
                        listener.onResponse(payLimitResponseData);
                } else if (restrictType == AntiAddictionKit.PAYMENT_RESTRICT_TYPE_LIMIT) {
                    //强制提示
                    String title = CommonConfig.getInstance().getMentionTitle2();
                    // The LIMIT notice lists all three age-bracket payment texts at once, each on
                    // its own line.
                    String message = CommonConfig.getInstance().getMentionMessage() + "\n" +
                            CommonConfig.getInstance().getPayLimitDay8() + "\n" +
                            CommonConfig.getInstance().getPayLimitDay15() + "\n" +
                            CommonConfig.getInstance().getPayLimitDay17();

                    // Any open dialog is closed first, so this notice is the one on screen.
                    LimitTipDialog.forceClose();
                    LimitTipDialog.showLimitTipDialog(LimitTipDialog.e_DialogType.DEFAULT,
                            2,
                            title,
                            message,
                            new LimitTipDialog.OnLimitDialogListener() {
                                // Both buttons report the LIMIT type through onResponse, so the
                                // payment decision stays with the caller.
                                @Override
                                public void onPositiveButtonClicked() {
                                    if (null != listener)
                                        listener.onResponse(new PayLimitResponseData(restrictType));
                                }

                                @Override
                                public void onNegativeButtonClicked() {
                                    if (null != listener)
                                        listener.onResponse(new PayLimitResponseData(restrictType));
                                }
                            });
                } else {
                    if (restrictType == AntiAddictionKit.PAYMENT_RESTRICT_TYPE_SINGLE) {
                        String title = CommonConfig.getInstance().getMentionTitle2();
                        String message = "当前游戏暂时无法充值。";
                        // Example: an age of 7 picks the Day8 text, 12 the Day15 text, and 17 the
                        // Day17 text. An age of 18 or more keeps the default text and switches to
                        // the other mention title.
                        if (userAge < 8) {
                            message = CommonConfig.getInstance().getMentionMessage() + "\n"
                                    + CommonConfig.getInstance().getPayLimitDay8();
                        } else if (userAge < 16) {
                            message = CommonConfig.getInstance().getMentionMessage() + "\n"
                                    + CommonConfig.getInstance().getPayLimitDay15();
                        } else if (userAge < 18) {
                            message = CommonConfig.getInstance().getMentionMessage() + "\n"
                                    + CommonConfig.getInstance().getPayLimitDay17();
                        } else {
                            title = CommonConfig.getInstance().getMentionTitle();
                        }

                        LimitTipDialog.forceClose();
                        LimitTipDialog.showLimitTipDialog(LimitTipDialog.e_DialogType.PAYMENT_LIMIT,
                                1,
                                title,
                                message,
                                new LimitTipDialog.OnLimitDialogListener() {
                                    // Both buttons fail with the type in the message, e.g.
                                    // "restrictType:1" for SINGLE.
                                    @Override
                                    public void onPositiveButtonClicked() {
                                        if (null != listener)
                                            listener.onFail("restrictType:" + restrictType);
                                    }

                                    @Override
                                    public void onNegativeButtonClicked() {
                                        if (null != listener)
                                            listener.onFail("restrictType:" + restrictType);
                                    }
                                });
                    } else if (restrictType == AntiAddictionKit.PAYMENT_RESTRICT_TYPE_MONTH) {
                        // Unlike SINGLE, these texts have no mention prefix. Under 8 reuses the
                        // Day8 text; 8 to 15 and 16 to 17 use the monthly texts.
                        String title = CommonConfig.getInstance().getMentionTitle2();
                        String message = "当前游戏暂时无法充值。";
                        if (userAge < 8) {
                            message = CommonConfig.getInstance().getPayLimitDay8();
                        } else if (userAge < 16) {
                            message = CommonConfig.getInstance().getPayLimitMonth15();
                        } else if (userAge < 18) {
                            message = CommonConfig.getInstance().getPayLimitMonth17();
                        } else {
                            title = CommonConfig.getInstance().getMentionTitle();
                        }

                        LimitTipDialog.forceClose();
                        LimitTipDialog.showLimitTipDialog(LimitTipDialog.e_DialogType.PAYMENT_LIMIT,
                                1,
                                title,
                                message,
                                new LimitTipDialog.OnLimitDialogListener() {
                                    @Override
                                    public void onPositiveButtonClicked() {
                                        if (null != listener)
                                            listener.onFail("restrictType:" + restrictType);
                                    }

                                    @Override
                                    public void onNegativeButtonClicked() {
                                        if (null != listener)
                                            listener.onFail("restrictType:" + restrictType);
                                    }
                                });
                    }
                }
            }

            // A failed request passes the server message straight to the listener, with no dialog.
            @Override
            public void onFail(String msg) {
                if (null != listener)
                    listener.onFail(msg);
            }
        });
    }

    /**
     * Requires init to have stored an activity; before that, m_Activity is null.
     */
    private void runOnUIThread(Runnable runnable) {
        m_Activity.runOnUiThread(runnable);
    }

    /**
     * A token passes only if UserService accepts it and the type is between UNKNOWN and ADULT (0
     * to 4); any other case clears currentUser, e.g. type 5.
     */
    private void setUser(String userToken, int accountType) {
        if (UserService.validateToken(userToken)
                && accountType >= AntiAddictionKit.USER_TYPE_UNKNOWN
                && accountType <= AntiAddictionKit.USER_TYPE_ADULT) {
            // With no current user, the saved data for the token is reused or a new UserData is
            // created. An existing user keeps its token and only changes type.
            if (null == currentUser) {
                UserData tempUserData = UserService.getUserData(AntiAddictionCore.getInstance().m_Activity, userToken);
                if (null == tempUserData) {
                    tempUserData = new UserData(userToken);
                }

                currentUser = tempUserData;
                currentUser.setAccountType(accountType);
            } else {
                currentUser.setAccountType(accountType);
            }
        } else {
            Log.d(AntiAddictionKit.DEBUG_LOG_TAG, "用户类型非法");
            currentUser = null;
        }
    }

    /**
     * Tasks run on a shared pool of up to four threads, created on first use if init has not made
     * it.
     */
    public void executeInBackground(Runnable runnable) {
        if (null == this.executorService) {
            this.executorService = Executors.newFixedThreadPool(4);
        }
        this.executorService.execute(runnable);
    }

    void setAntiAddictionCallback(AntiAddictionKit.AntiAddictionCallback callBack) {
        this.protectCallBack = callBack;
    }

    /**
     * Before init this does nothing. Otherwise the countdown stops, and foreign mode only clears
     * the user and leaves hasLogin as it is.
     */
    void logout() {
        if (false == this.inited) {
            return;
        }

        CountTimeService.stop();
        if (isForeign) {
            currentUser = null;
            return;
        }

        // The token and data are saved before clearing, so the next login finds this user as the
        // latest one.
        if (null != currentUser) {
            UserService.setCurrentToken(m_Activity, currentUser.getUserToken());
            UserService.saveUser(m_Activity, currentUser);
        }
        currentUser = null;

        hasLogin = false;
    }

    /**
     * Does nothing without a current user. The token is stored through m_Activity and the user
     * data through the platform's activity.
     */
    public void saveUserInfo() {
        if (null != getCurrentUser()) {
            UserService.setCurrentToken(m_Activity, currentUser.getUserToken());
            UserService.saveUser(AntiAddictionPlatform.getActivity(), getCurrentUser());
        }
    }

    /**
     * Updates the current user in place, or builds one through setUser. The age is set only if
     * setUser accepted the token and type. Example: with no user, a valid token, type 2 and age 13
     * give a new teen user of age 13, which is then saved.
     */
    public void resetUserInfo(String usertoken, int accountType, int userage) {

        if (null != getCurrentUser()) {
            getCurrentUser().setAge(userage);
            getCurrentUser().setUserToken(usertoken);
            getCurrentUser().setAccountType(accountType);
        } else {
            setUser(usertoken, accountType);
            if (null != getCurrentUser()) getCurrentUser().setAge(userage);
        }
        saveUserInfo();
    }

    public UserData getCurrentUser() {
        return currentUser;
    }

    /**
     * Channel metadata, when present, replaces the package name as the id sent to the server.
     */
    public String getBundleID() {
        Activity activity = m_Activity;
        String pkgName = activity.getPackageName();
        String gwkey = ChannelHelper.GetBundleMeta(activity.getApplication(), activity);
        if (gwkey != null) {
            pkgName = gwkey;
        }
        return pkgName;
    }

    /**
     * Each call returns a new listener that posts its code and text to mainHandler, so the
     * callback runs on the main thread whichever thread reports.
     */
    public OnResultListener getCallBack() {
        return new OnResultListener() {
            @Override
            public void onResult(int code, String message) {
                Message msg = mainHandler.obtainMessage();
                msg.what = code;
                msg.obj = message;
                mainHandler.sendMessage(msg);
            }
        };
    }

    /**
     * Only CALLBACK_CODE_LOGIN_SUCCESS (500) is forwarded to the callback; messages with any other
     * code are dropped.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {

            if (message.what == AntiAddictionKit.CALLBACK_CODE_LOGIN_SUCCESS) {
                if (AntiAddictionCore.this.protectCallBack != null) {
                    AntiAddictionCore.this.protectCallBack.onAntiAddictionResult(AntiAddictionKit.CALLBACK_CODE_LOGIN_SUCCESS, message.obj.toString());
                }
            }
        }
    };
}
