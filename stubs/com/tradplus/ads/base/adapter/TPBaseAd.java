// Stand-in for the TradPlus ad SDK (not available here): an ad an adapter hands to the SDK when it has
// loaded; the SDK gives it a show listener to hear of the impression.
package com.tradplus.ads.base.adapter;

public abstract class TPBaseAd {

    protected TPShowAdapterListener mShowListener;

    public void setShowListener(TPShowAdapterListener showListener) {
        mShowListener = showListener;
    }

    /** Called by the adapter when the ad has been seen. */
    public void adShown() {
        if (mShowListener != null) {
            mShowListener.onAdShown();
        }
    }

    /** Releases the ad; it reports nothing afterwards. */
    public void clean() {
        mShowListener = null;
    }
}
