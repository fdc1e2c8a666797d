package com.brineria.gameworks_payment_java.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

/**
 * Caps the WebView's height at mMaxHeight once set; with the default of -1 it measures like a
 * plain WebView.
 */
public class PrivacyWebView extends WebView {
    private int mMaxHeight = -1;

    public PrivacyWebView(Context context) {
        super(context);
    }

    public PrivacyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();

        Log.d("PrivacyWebView", "measuredHeight:" + measuredHeight + ",mMaxHeight:" + mMaxHeight);
        // Every pass measures against the current specs first, so the width follows them and a
        // height above the cap is cut down on each pass.
        if (mMaxHeight > -1 && measuredHeight > mMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        }
    }
}
