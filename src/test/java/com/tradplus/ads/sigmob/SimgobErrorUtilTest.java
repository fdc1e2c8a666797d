/*
 * Checks that SimgobErrorUtil turns each WindAdError into a TPError. The placement-id and timeout
 * errors get their own TradPlus texts and every other error gets the unspecified text. The Sigmob
 * code, as a string, and the message carry over unchanged.
 */
package com.tradplus.ads.sigmob;

import static org.junit.Assert.assertEquals;

import com.sigmob.windad.WindAdError;
import com.tradplus.ads.base.common.TPError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimgobErrorUtilTest {

    @Test
    public void mapsEachSigmobErrorBesideItsCodeAndMessage() {
        // Looping over values() means any constant added to the enum is checked too and must map
        // to the unspecified text.
        for (WindAdError w : WindAdError.values()) {
            TPError e = SimgobErrorUtil.getTradPlusErrorCode(w);
            String text = w == WindAdError.ERROR_SIGMOB_PLACEMENTID_EMPTY ? "Third-party network failed to provide an ad."
                    : w == WindAdError.ERROR_SIGMOB_AD_TIME_OUT ? "Third-party network failed to respond in a timely manner."
                    : "Unspecified error.";
            assertEquals(text, e.getTpErrorCode());
            assertEquals(String.valueOf(w.getErrorCode()), e.getErrorCode());
            assertEquals(w.getMessage(), e.getErrorMessage());
        }
    }
}
