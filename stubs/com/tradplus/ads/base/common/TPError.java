// Stand-in for the TradPlus ad SDK (not available here): the error an adapter hands back to the SDK.
package com.tradplus.ads.base.common;

public class TPError {

    private String tpErrorCode;
    private String errorCode;
    private String errorMessage;

    public TPError() {
    }

    /** tpErrorCode is the SDK's own error text, e.g. "Third-party network failed to provide an ad.". */
    public TPError(String tpErrorCode) {
        this.tpErrorCode = tpErrorCode;
    }

    public String getTpErrorCode() {
        return tpErrorCode;
    }

    public void setTpErrorCode(String tpErrorCode) {
        this.tpErrorCode = tpErrorCode;
    }

    /** The ad network's own code. */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /** The ad network's own message. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "TPError{tpErrorCode='" + tpErrorCode + "', errorCode='" + errorCode + "', errorMessage='" + errorMessage + "'}";
    }
}
