/*
 * Turns a Sigmob WindAdError into a TradPlus TPError, pairing a generic TradPlus description with
 * the network's own code and message.
 */
package com.tradplus.ads.sigmob;

import com.sigmob.windad.WindAdError;
import com.tradplus.ads.base.common.TPError;

public class SimgobErrorUtil {

    public static TPError getTradPlusErrorCode(WindAdError windAdError) {
        TPError tpError = new TPError();
        // Only an empty placement id and a timeout get specific wording; every other constant gets
        // the default text, and a null argument throws NullPointerException here.
        switch (windAdError) {
            case ERROR_SIGMOB_PLACEMENTID_EMPTY:
                tpError.setTpErrorCode("Third-party network failed to provide an ad.");
                break;
            case ERROR_SIGMOB_AD_TIME_OUT:
                tpError.setTpErrorCode("Third-party network failed to respond in a timely manner.");
                break;
            default:
                tpError.setTpErrorCode("Unspecified error.");
                break;
        }
        // The network's raw code and message are kept alongside the mapped description.
        tpError.setErrorCode(windAdError.getErrorCode() + "");
        tpError.setErrorMessage(windAdError.getMessage());
        return tpError;
    }
}
