// Stand-in for the Sigmob SDK (not available here): the errors it reports for an ad request, each with
// its code and message.
package com.sigmob.windad;

public enum WindAdError {

    ERROR_SIGMOB_PLACEMENTID_EMPTY(600100, "placement id is empty"),
    ERROR_SIGMOB_AD_TIME_OUT(600101, "ad request timed out"),
    ERROR_SIGMOB_NETWORK(600102, "network is not available");

    private final int errorCode;
    private final String message;

    WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
