/*
 * Tests when AppRate asks the channel for a review, judged from the launch count, the days since
 * install and the remind interval stored in GlobalPreferences. setUp clears the AppRate singleton
 * and registers a ChannelSDK_pujia8 subclass that counts requests in asked and, when reviewed is
 * set, reports the review complete instead of running the base flow.
 */
package com.brineria.gameworks_payment_java.appreview;

import static org.junit.Assert.*;

import android.app.Activity;

import com.brineria.channel_pujia8.ChannelSDK_pujia8;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppRateTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Activity act;
    private int asked;
    private boolean reviewed;

    @Before
    public void setUp() throws Exception {
        // Clearing the static singleton makes AppRate.with build fresh state in each test.
        Field f = AppRate.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelStoreManager.GetInstance().Initalize(act, new ChannelSDK_pujia8() {
            @Override
            public void doAppReview(Activity a, IAppReviewCompleteListener l, RateOption o) {
                asked++;
                if (reviewed) l.onComplete(true);
                else super.doAppReview(a, l, o);
            }
        });
    }

    /**
     * Backdates key by daysAgo days plus one more second, so a day-count check lands just past its
     * boundary rather than on it.
     */
    private void stamp(String key, long daysAgo) {
        GlobalPreferences.getGlobalPrefsEditor(act).putLong(key, System.currentTimeMillis() - daysAgo * DAY - 1000).commit();
    }

    @Test
    public void asksTheChannelOnceLaunchesAndDaysAllow() {
        for (int i = 0; i < 5; i++) AppRate.with(act).monitor();
        assertEquals(5, AppRate.getLaunchTimes(act));
        // Five launches are not enough while the install date is still now.
        assertFalse(AppRate.showRateDialogIfMeetsConditions(act));
        stamp("android_rate_install_date", 3);
        assertTrue(AppRate.showRateDialogIfMeetsConditions(act));
        assertEquals(1, asked);
        assertEquals("", AppRate.getReviewedVersion(act));
    }

    @Test
    public void thresholdsAndReviewedVersion() {
        AppRate.with(act);
        stamp("android_rate_install_date", 3);
        AppRate.setLaunchTimes(act, 4);
        assertFalse(AppRate.showRateDialogIfMeetsConditions(act));
        AppRate.setLaunchTimes(act, 5);
        AppRate.setRemindInterval(act);
        // A remind interval set just now blocks the dialog even with enough launches and days.
        assertFalse(AppRate.showRateDialogIfMeetsConditions(act));
        stamp("android_rate_remind_interval", 1);
        stamp("android_rate_install_date", 2);
        // A day-old remind interval passes here, but two days since install are too few.
        assertFalse(AppRate.showRateDialogIfMeetsConditions(act));
        assertEquals(0, asked);
        stamp("android_rate_install_date", 3);
        reviewed = true;
        assertTrue(AppRate.showRateDialogIfMeetsConditions(act));
        assertEquals("0.1", AppRate.getReviewedVersion(act));
        // Once a reviewed version is stored, the conditions no longer pass and the channel is not
        // asked again.
        assertFalse(AppRate.showRateDialogIfMeetsConditions(act));
        assertEquals(1, asked);
    }
}
