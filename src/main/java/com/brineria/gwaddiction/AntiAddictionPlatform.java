package com.brineria.gwaddiction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

import java.util.Locale;

/**
 * Holds the activity the kit's dialogs belong to and shows the play-time popups. The popup calls
 * come from CountTimeService's Timer thread, so each one does its work on the activity's UI thread.
 */
public class AntiAddictionPlatform {
    /**
     * Must be set through setActivity before any popup, since every dialog here is built on it.
     */
    private static Activity m_Activity = null;
    private static Dialog countTimePop = null;
    private static TextView countTimeText = null;

    public static void setActivity(Activity activity) {
        m_Activity = activity;
    }

    public static Activity getActivity() {
        return m_Activity;
    }

    /**
     * Shows the small countdown popup at the top of the screen, or updates its text when it is
     * already up. It takes no input, so the game keeps its touches.
     */
    public static void showCountTimePop(final int secondsLeft) {
        // Callers run on a Timer thread, and dialogs may only be touched on the UI thread.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The first call builds the popup; later calls only update the text.
                if (null == countTimePop) {
                    Activity activity = m_Activity;
                    // 8 dp converted to pixels; at density 2.0 this is 16 px.
                    int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
                    countTimeText = new TextView(activity);
                    countTimeText.setPadding(padding, padding, padding, padding);

                    countTimePop = new Dialog(activity);
                    countTimePop.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Back does not close it; only dismissCountTimePop does.
                    countTimePop.setCancelable(false);
                    countTimePop.setContentView(countTimeText);
                    Window window = countTimePop.getWindow();
                    window.setGravity(Gravity.TOP);
                    // No dimming, so the game stays fully visible under the popup.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // NOT_TOUCH_MODAL passes touches outside the popup to the game. NOT_FOCUSABLE
                    // leaves key input with the game.
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                // the remain text, then the time left: 125 seconds reads 02:05
                countTimeText.setText(String.format(Locale.US, "%s %02d:%02d",
                        CommonConfig.getInstance().getStrictRemainMessage(), secondsLeft / 60, secondsLeft % 60));
                // Shown only when hidden, so each tick just changes the text.
                if (!countTimePop.isShowing()) {
                    countTimePop.show();
                }
            }
        });
    }

    /**
     * Closes the countdown popup. With release the popup is also dropped, so the next countdown
     * builds a new one on the activity current then.
     */
    public static void dismissCountTimePop(final boolean release) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no popup has been built yet.
                if (null != countTimePop) {
                    countTimePop.dismiss();
                    // Without release, the popup is kept, and the next showCountTimePop shows it
                    // again with new text.
                    if (release) {
                        countTimePop = null;
                        countTimeText = null;
                    }
                }
            }
        });
    }

    /**
     * A new login ends the countdown of the session before it.
     */
    public static void dismissCountTimePopByLoginStateChange() {
        // release drops the popup, so the next session builds its own on the activity current
        // then.
        dismissCountTimePop(true);
    }

    /**
     * Tells the player that play time is over; its only button quits the game.
     */
    public static void showDenyPopup() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Not cancelable and with a single button, so the player can only quit.
                new AlertDialog.Builder(m_Activity)
                        .setTitle(CommonConfig.getInstance().getMentionTitle2())
                        .setMessage(CommonConfig.getInstance().getStrictLimitMessage())
                        .setCancelable(false)
                        .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GWApkUtils.execApplicationQuit();
                            }
                        })
                        .show();
            }
        });
    }

    private static void runOnUIThread(Runnable runnable) {
        // Needs setActivity first. runOnUiThread runs the work at once when already on the UI
        // thread and posts it otherwise.
        m_Activity.runOnUiThread(runnable);
    }
}
