/*
 * Keeps the context and title until show, which builds an untitled, non-cancellable Dialog the
 * first time and reopens that same Dialog on later calls; setProgress and dismiss do nothing
 * before the first show.
 */
package com.brineria.gwjniutils.gwcoreutils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog built in code: a round progress bar and a title. It may be created off the
 * UI thread; the dialog itself is built when it is first shown.
 */
public class CircleProgressDialog {
    private final Context mContext;
    private CharSequence mTitle;
    private Dialog mDialog;
    private ProgressBar mProgressBar;

    public CircleProgressDialog(Context context) {
        mContext = context;
    }

    /**
     * Read only when the dialog is first built, so a title set after the first show is not
     * displayed.
     */
    public CircleProgressDialog setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public void show() {
        // Built once, so a later show reopens the same views with the bar's progress as it was
        // left.
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCancelable(false);

            // 16 dp in pixels: on a screen of density 2, 16 * 2 = 32 px on each side.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(padding, padding, padding, padding);

            mProgressBar = new ProgressBar(mContext);
            // Values given to setProgress are read against this maximum of 100.
            mProgressBar.setMax(100);
            root.addView(mProgressBar);

            TextView titleView = new TextView(mContext);
            titleView.setText(mTitle);
            root.addView(titleView);

            mDialog.setContentView(root);
        }
        mDialog.show();
    }

    public void setProgress(int progress, boolean animate) {
        // Before the first show there is no bar yet, so the value is dropped, not kept for later.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress, animate);
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
