/*
 * Decides when to ask the user for an app review and passes the request to the store's game
 * center. A single instance comes from with and is configured by chained setters. monitor stores
 * the first-launch time and raises a launch counter in the global preferences each time it is
 * called. showRateDialogIfMeetsConditions shows the dialog in debug mode, or when
 * shouldShowRateDialog finds this version unreviewed and the launch, install-age and remind
 * thresholds met. After a successful show it stores the version as reviewed. Counters and
 * timestamps persist in SharedPreferences, while the thresholds start from their defaults in each
 * process.
 */
package com.brineria.gameworks_payment_java.appreview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;

import java.util.Date;

public class AppRate {
    private static AppRate singleton;

    private static final String PREF_KEY_INSTALL_DATE = "android_rate_install_date";
    private static final String PREF_KEY_LAUNCH_TIMES = "android_rate_launch_times";
    private static final String PREF_KEY_REMIND_INTERVAL = "android_rate_remind_interval";
    private static final String PREF_KEY_REVIEWED_VERSION_CODE = "android_rate_reviewed_ver_code";

    private final Context context;

    /**
     * The minimum days for ratings dialog to launch.
     */
    private int installDate = 3;
    /**
     * The minimum launches for ratings dialog to launch.
     */
    private int launchTimes = 5;
    /**
     * The minimum interval in days for the next reminder.
     */
    private int remindInterval = 1;

    /**
     * If set true, ratings dialog will be shown every launch.
     */
    private boolean isDebug = false;

    private final RateOption options = new RateOption();


    private AppRate(Context context) {
        // Holds the application context so the singleton does not keep an activity alive.
        this.context = context.getApplicationContext();

    }

    /**
     * Initialize AppRate
     *
     * @param context
     * @return
     */
    public static AppRate with(Context context) {
        // Only the first call's context is used; later calls return the same instance and ignore
        // their argument.
        if (singleton == null) {
            synchronized (AppRate.class) {
                if (singleton == null) {
                    singleton = new AppRate(context);
                }
            }
        }
        return singleton;
    }

    /**
     * Sets the in-memory threshold; the static two-argument setLaunchTimes below writes the
     * persisted counter instead.
     */
    public AppRate setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public AppRate setInstallDays(int installDate) {
        this.installDate = installDate;
        return this;
    }

    public AppRate setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    /**
     * Call this API when the launcher activity is launched.
     */
    public void monitor() {
        // Check if this is first launch
        if (isFirstLaunch(context)) {
            // The install time is written only when none is stored, so it stays at the first
            // monitored launch.
            setInstallDate(context);
        }
        // Increment launch times
        int launchTimes = getLaunchTimes(context);
        // The local launchTimes hides the threshold field; it is the stored counter, e.g. 4 stored
        // becomes 5 written back.
        launchTimes++;
        setLaunchTimes(context, launchTimes);
    }

    /**
     * Set the title to show.
     *
     * @param title title to show in alert
     */
    public AppRate setTitle(String title) {
        options.setTitleText(title);
        return this;
    }

    /**
     * Set the message to show.
     *
     * @param message message to show in alert
     */
    public AppRate setMessage(String message) {
        options.setMessageText(message);
        return this;
    }

    /**
     * Reads the static singleton directly, so with must have been called first; the return value
     * says whether the dialog was requested, not whether it appeared.
     */
    public static boolean showRateDialogIfMeetsConditions(final Activity activity) {
        if(activity.isFinishing())
            return false;

        boolean isShow = AppRate.singleton.isDebug || AppRate.singleton.shouldShowRateDialog();
        if (isShow) {
            AppRate.singleton.showRateDialog(activity, new IAppReviewCompleteListener() {
                @Override
                public void onComplete(boolean show_sucessful) {
                    if(show_sucessful) {
                        setReviewedVersion(activity);
                    }
                }
            });
        }
        return isShow;
    }


    public void showRateDialog(final Activity activity, final IAppReviewCompleteListener listener) {
        if(activity.isFinishing())
            return;

        // listener is null when this is reached through the one-argument overload; options carries
        // the title and message set by setTitle and setMessage.
        ChannelStoreManager.GetInstance().GetPaymentController().getGameCenter().doAppReview(activity, listener, options);
    }

    public void showRateDialog(final Activity activity) {
        if(activity.isFinishing())
            return;

        ChannelStoreManager.GetInstance().GetPaymentController().getGameCenter().doAppReview(activity, null, options);
    }

    public boolean shouldShowRateDialog() {

        // With the defaults, this needs at least 5 launches and an install time 3 or more days
        // old. The remind timestamp is written only by setRemindInterval(Context), so it reads 0
        // and that check passes.
        return !isReviewedThisVersion(context) && isOverLaunchTimes() && isOverInstallDate() && isOverRemindDate();
    }

    private boolean isOverLaunchTimes() {
        return getLaunchTimes(context) >= launchTimes;
    }

    private boolean isOverInstallDate() {
        return isOverDate(getInstallDate(context), installDate);
    }

    private boolean isOverRemindDate() { return isOverDate(getRemindInterval(context), remindInterval); }

    private static boolean isOverDate(long targetDate, int threshold) {
        // The comparison is in milliseconds, and 24L keeps the product in long arithmetic.
        // Example: threshold 3 needs 259,200,000 ms since targetDate, and a targetDate of 0
        // passes.
        return new Date().getTime() - targetDate >= threshold * 24L * 60 * 60 * 1000;
    }

    static boolean isReviewedThisVersion(Context context) {
        String savedVersion = getReviewedVersion(context);
        String currentVersionName = GWCoreUtils.getAppVersion(context);
        // The stored version name is compared as a string, so any change of version name brings
        // the prompt back; an empty stored value means no version was reviewed yet.
        return savedVersion.equals(currentVersionName);
    }

    static String getReviewedVersion(Context context) {
        SharedPreferences pref = GlobalPreferences.getGlobalPrefs(context);
        return pref.getString(PREF_KEY_REVIEWED_VERSION_CODE, "");
    }

    static void setReviewedVersion(Context context) {
        SharedPreferences.Editor editor = GlobalPreferences.getGlobalPrefsEditor(context);
        editor.putString(PREF_KEY_REVIEWED_VERSION_CODE, GWCoreUtils.getAppVersion(context));
        editor.apply();
    }

    static void setRemindInterval(Context context) {
        SharedPreferences.Editor editor = GlobalPreferences.getGlobalPrefsEditor(context);
        editor.remove(PREF_KEY_REMIND_INTERVAL);
        editor.putLong(PREF_KEY_REMIND_INTERVAL, new Date().getTime());
        editor.apply();
    }

    static long getRemindInterval(Context context) {
        SharedPreferences pref = GlobalPreferences.getGlobalPrefs(context);
        return pref.getLong(PREF_KEY_REMIND_INTERVAL, 0);
    }

    static void setInstallDate(Context context) {
        SharedPreferences.Editor editor = GlobalPreferences.getGlobalPrefsEditor(context);
        editor.putLong(PREF_KEY_INSTALL_DATE, new Date().getTime());
        editor.apply();
    }

    static long getInstallDate(Context context) {
        SharedPreferences pref = GlobalPreferences.getGlobalPrefs(context);
        return pref.getLong(PREF_KEY_INSTALL_DATE, 0);
    }

    static void setLaunchTimes(Context context, int launchTimes) {
        SharedPreferences.Editor editor = GlobalPreferences.getGlobalPrefsEditor(context);
        editor.putInt(PREF_KEY_LAUNCH_TIMES, launchTimes);
        editor.apply();
    }

    static int getLaunchTimes(Context context) {
        SharedPreferences pref = GlobalPreferences.getGlobalPrefs(context);
        return pref.getInt(PREF_KEY_LAUNCH_TIMES, 0);
    }

    static boolean isFirstLaunch(Context context) {
        SharedPreferences pref = GlobalPreferences.getGlobalPrefs(context);
        // A stored install time of 0 counts as a first launch; 0 is also what getInstallDate
        // returns when nothing is stored.
        return pref.getLong(PREF_KEY_INSTALL_DATE, 0) == 0L;
    }
}
