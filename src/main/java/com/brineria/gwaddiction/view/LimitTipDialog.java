package com.brineria.gwaddiction.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brineria.gwaddiction.AntiAddictionCore;
import com.brineria.gwaddiction.AntiAddictionKit;
import com.brineria.gwaddiction.AntiAddictionPlatform;
import com.brineria.gwaddiction.CommonConfig;
import com.brineria.gwaddiction.entity.ISrvMessageListener;
import com.brineria.gwaddiction.entity.ISrvRegisterListener;
import com.brineria.gwaddiction.entity.RegisterResponseData;
import com.brineria.gwaddiction.services.HttpService;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

import java.util.Map;

/**
 * The kit's one tip dialog at a time. Callers reach it from worker threads, so showing and closing
 * run on the UI thread of AntiAddictionPlatform's activity. The player has to press a button: the
 * dialog cannot be cancelled.
 */
public class LimitTipDialog {

    /**
     * DEFAULT and PAYMENT_LIMIT both get the single 确定 button that calls onPositiveButtonClicked.
     */
    public enum e_DialogType {
        DEFAULT,
        REAL_NAME_REGISTER,
        LOGIN_RETRY,
        PAYMENT_LIMIT,
        TIME_LIMIT
    }

    public interface OnLimitDialogListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }

    /**
     * Read and written only inside runnables posted through runOnUIThread, so all access happens
     * on the UI thread.
     */
    private static AlertDialog currentDialog = null;

    /**
     * Replaces any tip still open. REAL_NAME_REGISTER shows the real-name form (fields tagged
     * "realName" and "idNumber"): its positive button registers the player with the server and
     * calls the listener only once the server accepts; LOGIN_RETRY offers retry or quit; the
     * other types have one button. A TIME_LIMIT tip for restriction DENY denies play: its one
     * button quits the game. The listener may be null.
     */
    public static void showLimitTipDialog(final e_DialogType type, final int restrictType, final String title,
                                          final String message, final OnLimitDialogListener listener) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Closes the previous tip without calling its listener, so only one dialog is ever
                // tracked.
                close();
                Activity activity = AntiAddictionPlatform.getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false);

                // With a null listener, these buttons only let AlertDialog close the dialog.
                DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != listener) {
                            listener.onPositiveButtonClicked();
                        }
                    }
                };
                DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != listener) {
                            listener.onNegativeButtonClicked();
                        }
                    }
                };

                EditText nameInput = null;
                EditText idInput = null;
                if (type == e_DialogType.REAL_NAME_REGISTER) {
                    LinearLayout form = new LinearLayout(activity);
                    form.setOrientation(LinearLayout.VERTICAL);
                    nameInput = new EditText(activity);
                    nameInput.setHint("真实姓名");
                    nameInput.setTag("realName");
                    nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                    form.addView(nameInput);
                    idInput = new EditText(activity);
                    idInput.setHint("身份证号码");
                    idInput.setTag("idNumber");
                    idInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    form.addView(idInput);
                    builder.setView(form)
                            // Replaced below, so that a refused answer keeps the form open.
                            .setPositiveButton("提交", null)
                            .setNegativeButton("退出游戏", negative);
                } else if (type == e_DialogType.LOGIN_RETRY) {
                    builder.setPositiveButton("重试", positive)
                            .setNegativeButton("退出游戏", negative);
                } else if (type == e_DialogType.TIME_LIMIT && restrictType == AntiAddictionKit.USER_RESTRICT_TYPE_DENY) {
                    builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Kills the process, so nothing after this click runs.
                            GWApkUtils.execApplicationQuit();
                        }
                    });
                } else {
                    builder.setPositiveButton("确定", positive);
                }

                // getButton returns null until the dialog has been shown. That is why the form's
                // button is replaced only after show().
                final AlertDialog dialog = builder.show();
                currentDialog = dialog;
                if (type == e_DialogType.REAL_NAME_REGISTER) {
                    final EditText name = nameInput;
                    final EditText id = idInput;
                    // A View listener on the button skips AlertDialog's auto-dismiss, so only
                    // register closes the form.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fields are only trimmed. Empty values go to the server as they are.
                            register(dialog, name.getText().toString().trim(), id.getText().toString().trim(), listener);
                        }
                    });
                }
            }
        });
    }

    /**
     * Closes the open tip, if any, without calling its listener.
     */
    public static void forceClose() {
        // Can be called from any thread, since the work is posted to the UI thread.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    /**
     * On an ok answer the server's token, account type and age become the current user and the
     * server clock is adopted; a refused or failed answer shows its message in the form.
     */
    private static void register(final AlertDialog dialog, String name, String idNumber, final OnLimitDialogListener listener) {
        // Both answers are posted back to the UI thread before the dialog is touched.
        HttpService.postHttpRegister(idNumber, name, AntiAddictionCore.getInstance().getBundleID(), new ISrvRegisterListener() {
            @Override
            public void onResponse(final RegisterResponseData data) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != data && data.isIsok()) {
                            // The new user and clock are set before the listener runs, so the
                            // listener already sees them.
                            AntiAddictionCore.getInstance().resetUserInfo(data.getToken(), data.getAccountType(), data.getAge());
                            AntiAddictionCore.getInstance().syncServerTime(data.getSrvTime());
                            dialog.dismiss();
                            if (null != listener) {
                                listener.onPositiveButtonClicked();
                            }
                        } else {
                            // Falls back to a fixed text when the answer or its msg is null. The
                            // form stays open for another try.
                            dialog.setMessage(null == data || null == data.getMsg() ? "实名认证失败" : data.getMsg());
                        }
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage(msg);
                    }
                });
            }
        }, new ISrvMessageListener() {
            @Override
            public void onUpdate(Map<String, String> data) {
                // Server texts replace the dialog defaults as soon as they arrive.
                CommonConfig.getInstance().updateFromMaps(data);
            }
        });
    }

    private static void close() {
        if (null != currentDialog) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    private static void runOnUIThread(Runnable runnable) {
        // Activity.runOnUiThread runs the runnable at once when called on the UI thread, and posts
        // it otherwise.
        AntiAddictionPlatform.getActivity().runOnUiThread(runnable);
    }
}
