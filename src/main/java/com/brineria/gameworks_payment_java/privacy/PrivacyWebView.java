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
        int measuredHeight = getMeasuredHeight();

        Log.d("PrivacyWebView", "measuredHeight:" + measuredHeight + ",mMaxHeight:" + mMaxHeight);
        // getMeasuredHeight() here is the size from the previous measure pass, so the cap applies
        // only after one normal measurement has happened; the first pass always goes to super.
        if (mMaxHeight > -1 && measuredHeight > mMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
