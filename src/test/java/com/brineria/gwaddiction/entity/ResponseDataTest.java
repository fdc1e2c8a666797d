/*
 * Checks that a UserData written to JSON and read back keeps each field the test sets. It also
 * checks that the parsers for user, login, register and pay-limit data fill absent keys with
 * false, 0 or null, and give null for text that is not JSON.
 */
package com.brineria.gwaddiction.entity;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseDataTest {

    @Test
    public void userDataSurvivesTheJsonRoundTrip() {
        UserData user = new UserData("0123456789abcdef0123456789abcdef");
        user.setAccountType(3);
        user.setAge(17);
        user.setOnlineTime(5);
        user.setPayMonthNum(60);
        user.setSaveTimeStamp(1700000000123L);
        // The last-login day is compared only as equal on both sides, so whatever this call sets
        // must survive the round trip.
        user.updateTimestamp();
        UserData back = UserData.getUserFromJson(user.toJsonString().toString());
        assertEquals(user.getUserToken(), back.getUserToken());
        assertEquals(3, back.getAccountType());
        assertEquals(17, back.getAge());
        assertEquals(5, back.getOnlineTime());
        assertEquals(60, back.getPayMonthNum());
        assertEquals(1700000000123L, back.getSaveTimeStamp());
        assertEquals(user.getLastLoginDay(), back.getLastLoginDay());

        // JSON without a token key gives no user at all, while JSON with only a token gives a user
        // whose unset int fields read 0.
        assertNull(UserData.getUserFromJson("{\"age\":3}"));
        assertEquals(0, UserData.getUserFromJson("{\"token\":\"t\"}").getAge());
    }

    @Test
    public void parsersFallBackOnMissingKeysAndBadJson() {
        // The 7 under saveTimeStamp comes back from getSrvTime, so the login parser takes the
        // server time from that key; every other key is absent and falls back.
        LoginResponseData login = LoginResponseData.fromJson("{\"saveTimeStamp\":7}");
        assertFalse(login.isIsok());
        assertEquals(0, login.getAge());
        assertEquals(0, login.getRestrictType());
        assertNull(login.getToken());
        assertEquals(7, login.getSrvTime());

        RegisterResponseData register = RegisterResponseData.fromJson("{\"isok\":true}");
        assertTrue(register.isIsok());
        assertNull(register.getToken());
        assertNull(register.getMsg());
        assertEquals(0, register.getAccountType());

        assertEquals(0, PayLimitResponseData.fromJson("{}").getRestrictType());
        assertNull(LoginResponseData.fromJson("not json"));
        assertNull(RegisterResponseData.fromJson("not json"));
        assertNull(PayLimitResponseData.fromJson("not json"));
    }
}
