/*
 * Tests static helpers of UserService: the token length check, the account type an age maps to,
 * forgetting saved users and the current token, and resetUserState. resetUserState zeroes a saved
 * user's online time and month payments depending on account type and on how far the saved
 * timestamp lies from now. Every test uses one fixed 32-character token and the Robolectric
 * application for storage.
 */
package com.brineria.gwaddiction.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brineria.gwaddiction.entity.UserData;
import com.brineria.gwaddiction.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
    static final String TOKEN = "0123456789abcdef0123456789abcdef";

    @Test
    public void tokenMustHave32Characters() {
        // Exactly 32 characters pass; 31 or 33 fail, and null or empty fail without throwing.
        assertTrue(UserService.validateToken(TOKEN));
        assertFalse(UserService.validateToken(null));
        assertFalse(UserService.validateToken(""));
        assertFalse(UserService.validateToken(TOKEN.substring(1)));
        assertFalse(UserService.validateToken(TOKEN + "0"));
    }

    @Test
    public void accountTypeTiersByAge() {
        // The pairs test the band edges: 0 gives 0, -1 and 7 give 1, 8 and 15 give 2, 16 and 17
        // give 3, and 18 gives 4.
        int[] ages = {0, -1, 7, 8, 15, 16, 17, 18};
        int[] types = {0, 1, 1, 2, 2, 3, 3, 4};
        for (int i = 0; i < ages.length; i++) {
            assertEquals("age " + ages[i], types[i], UserService.getUserTypeByAge(ages[i]));
        }
    }

    @Test
    public void clearLocalUsersForgetsUsersAndToken() {
        Context context = RuntimeEnvironment.getApplication();
        UserService.saveUser(context, new UserData(TOKEN));
        UserService.setCurrentToken(context, TOKEN);
        // Drains the main looper before clearing, so anything the two calls above queued there has
        // run before clearLocalUsers.
        shadowOf(Looper.getMainLooper()).idle();
        UserService.clearLocalUsers(context);
        assertNull(UserService.getUserData(context, TOKEN));
        assertNull(UserService.getLastestToken(context));
    }

    /**
     * Builds a user of the given type with 50 online time and 100 month payments saved at
     * timeStamp, and returns what resetUserState makes of it, so each check can see which counter
     * was zeroed.
     */
    static UserData saved(int type, long timeStamp) {
        UserData user = new UserData(TOKEN);
        user.setAccountType(type);
        user.setOnlineTime(50);
        user.setPayMonthNum(100);
        user.setSaveTimeStamp(timeStamp);
        return UserService.resetUserState(user);
    }

    @Test
    public void resetUserStateRollsOverDayAndMonth() {
        long now = System.currentTimeMillis();
        UserData user = saved(2, now);
        assertEquals(50, user.getOnlineTime());
        assertEquals(100, user.getPayMonthNum());

        Calendar otherDay = Calendar.getInstance();
        // Picks day 1 of this month, or day 2 when today is the 1st, so the stamp always lies on
        // another day of the same month: online time resets and month payments stay.
        otherDay.set(Calendar.DAY_OF_MONTH, otherDay.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        user = saved(2, otherDay.getTimeInMillis());
        assertEquals(0, user.getOnlineTime());
        assertEquals(100, user.getPayMonthNum());
        // After a reset the saved timestamp is moved up to at least the current time.
        assertTrue(user.getSaveTimeStamp() >= now);
        // Type 0 keeps its online time even across a day change.
        assertEquals(50, saved(0, otherDay.getTimeInMillis()).getOnlineTime());

        // A stamp in another year and month zeroes both counters.
        user = saved(2, new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis());
        assertEquals(0, user.getOnlineTime());
        assertEquals(0, user.getPayMonthNum());

        // Type 4 has both counters zeroed even when saved just now, and its last-login day is set
        // to today.
        user = saved(4, now);
        assertEquals(0, user.getOnlineTime());
        assertEquals(0, user.getPayMonthNum());
        assertEquals(TimeUtil.today(), user.getLastLoginDay());
    }
}
