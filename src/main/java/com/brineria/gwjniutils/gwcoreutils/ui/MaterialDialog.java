/*
 * Builds the whole view tree in the constructor with title, message and both buttons hidden; each
 * setter fills one part and makes it visible, so parts never set take no space. Setters return
 * this for chaining, while show and dismiss pass straight to the wrapped Dialog, which may be
 * shown again after a dismiss with the same content.
 */
package com.brineria.gwjniutils.gwcoreutils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog built in code: a title, a message and up to two buttons whose clicks go to the
 * caller's View.OnClickListener (the dialog is not closed unless the listener dismisses it).
 */
public class MaterialDialog {
    private final Dialog mDialog;
    private final TextView mTitleView;
    private final TextView mMessageView;
    private final Button mPositiveButton;
    private final Button mNegativeButton;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 16 dp in pixels: a density of 1.5 gives 24 px of padding on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(18);
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);

        mMessageView = new TextView(context);
        mMessageView.setVisibility(View.GONE);
        root.addView(mMessageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The negative button is added to the row first, so it sits left of the positive one.
        mNegativeButton = new Button(context);
        mNegativeButton.setVisibility(View.GONE);
        buttons.addView(mNegativeButton);
        mPositiveButton = new Button(context);
        mPositiveButton.setVisibility(View.GONE);
        buttons.addView(mPositiveButton);
        root.addView(buttons);

        mDialog.setContentView(root);
    }

    public MaterialDialog setTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Calling it again replaces the text and listener of the same button.
     */
    public MaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        mPositiveButton.setText(text);
        mPositiveButton.setOnClickListener(listener);
        mPositiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        mNegativeButton.setText(text);
        mNegativeButton.setOnClickListener(listener);
        mNegativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Only outside touches are set here; the back key can still cancel, since setCancelable is
     * never called.
     */
    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
