/*
 * Robolectric tests of AntiAddictionKit against a local AntiAddictionServer whose clock the tests
 * set. They cover registration through the real-name form, returning users with and without the
 * server, payment limits, the countdown popup and the allowed play window, logout persistence, and
 * server-supplied or simulated settings. Much of the state is static (CommonConfig, the current
 * user and token, the countdown service and its popup), so setUp clears it and tearDown stops the
 * countdown and the server. tip() reads the latest alert and popText() the latest plain dialog,
 * and asynchronous answers are awaited by polling while idling the main looper.
 */
package com.brineria.gwaddiction;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brineria.gwaddiction.entity.*;
import com.brineria.gwaddiction.services.CountTimeService;
import com.brineria.gwaddiction.services.HttpService;
import com.brineria.gwaddiction.services.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AntiAddictionServer;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionKitTest {
    // born 2012-01-01: 12 years old on the server's clock below
    static final String MINOR = "110101201201010011";
    /**
     * A singleton shared with the kit; tearDown turns simulation back off, and a test that changes
     * its texts restores them itself.
     */
    final CommonConfig config = CommonConfig.getInstance();
    AntiAddictionServer server = new AntiAddictionServer();
    Activity activity;

    /**
     * Fields are volatile because responses may be set on another thread while await polls them on
     * the test thread.
     */
    static class Rec implements ISrvLoginListener, ISrvCheckPayListener {
        volatile LoginResponseData login;
        volatile PayLimitResponseData pay;
        volatile String fail;
        public void onResponse(LoginResponseData d) { login = d; }
        public void onResponse(PayLimitResponseData d) { pay = d; }
        public void onFail(String msg) { fail = msg; }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // Server time 20:55 in GMT+8, five minutes before the end of the play window tested below.
        server.setTime(t(20, 55, 0));
        HttpService.setServerUrl(server.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AntiAddictionKit.init(activity, (code, msg) -> { });
        // a countdown popup left by an earlier test is bound to that test's window manager
        AntiAddictionPlatform.dismissCountTimePop(true);
        idle();
        // Foreign mode goes off first, then any logged-in user is dropped, then the stored token
        // is cleared, so login starts from the form.
        AntiAddictionKit.setForeign(false);
        AntiAddictionKit.logout(); // drops a user that an earlier test left logged in
        UserService.setCurrentToken(activity, null);
    }

    @After
    public void tearDown() {
        config.useSimulateLoginData = false;
        CountTimeService.stop();
        server.stop();
    }

    /** 2024-06-07 (a Friday) h:m:s in GMT+8, in seconds. */
    static long t(int h, int m, int s) {
        return t(7, h, m, s);
    }

    /**
     * Returns epoch seconds for day/h:m:s in GMT+8 in the same month as t(h, m, s); day 6 is the
     * Thursday and day 9 the Sunday used below.
     */
    static long t(int day, int h, int m, int s) {
        return ZonedDateTime.of(2024, 6, day, h, m, s, 0, ZoneId.of("GMT+8")).toEpochSecond();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks, then sleeps 50 ms and idles the main looper, for at most millis / 50 rounds (100 for
     * 5000 ms), and returns the final check so callers can assert either outcome.
     */
    static boolean await(BooleanSupplier done, int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return done.getAsBoolean();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(await(done, 5000));
    }

    static AlertDialog tip() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * String.valueOf turns a missing message into "null" instead of throwing.
     */
    static String msg() {
        return String.valueOf(shadowOf(tip()).getMessage());
    }

    /**
     * Recognizes the end-of-play alert by its message text, and only while it is showing.
     */
    static boolean denyShown() {
        return tip() != null && tip().isShowing() && msg().contains("游戏时间已结束");
    }

    /**
     * Returns the text of the latest dialog's first content view when that view is a TextView and
     * the dialog is showing, otherwise an empty string; a null dialog gives a null view, so the
     * instanceof check stops before isShowing is called.
     */
    static String popText() {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        return v instanceof TextView && d.isShowing() ? ((TextView) v).getText().toString() : "";
    }

    /**
     * Idles after the click so the button's handlers run before the caller checks results.
     */
    static void press(int button) {
        tip().getButton(button).performClick();
        idle();
    }

    /**
     * Finds the name and ID fields by their view tags in the latest alert and submits it with the
     * positive button.
     */
    static void fill(String name, String id) {
        View form = tip().getWindow().getDecorView();
        ((EditText) form.findViewWithTag("realName")).setText(name);
        ((EditText) form.findViewWithTag("idNumber")).setText(id);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Logs in with no stored token, so the form appears, fills it with id and waits up to five
     * seconds for the login response.
     */
    static LoginResponseData register(String id) throws Exception {
        Rec rec = new Rec();
        AntiAddictionKit.login(rec);
        idle();
        fill("张三", id);
        await(() -> rec.login != null);
        return rec.login;
    }

    @Test
    public void newPlayerRegistersThroughTheForm() throws Exception {
        Rec rec = new Rec();
        AntiAddictionKit.login(rec);
        idle();
        // Declining the form kills the process, which ShadowProcess records instead of ending the
        // test.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        AntiAddictionKit.login(rec);
        idle();
        AlertDialog form = tip();
        // An ID the server rejects leaves the same form showing with an error message.
        fill("张三", "110101201213010011");
        await(() -> msg().equals("身份证号码无效，请重新填写"));
        assertTrue(form.isShowing());
        fill("张三", MINOR);
        await(() -> rec.login != null);
        // The minor is registered with account type 2 and age 12.
        assertEquals(2, rec.login.getAccountType());
        assertEquals(12, rec.login.getAge());
    }

    @Test
    public void returningMinorIsCheckedAndTimedOrOfferedRetry() throws Exception {
        register(MINOR);
        AntiAddictionKit.logout();
        Rec rec = new Rec();
        // After logout the saved token lets login skip the form and ask the server directly.
        AntiAddictionKit.login(rec);
        await(() -> rec.login != null);
        assertEquals(2, rec.login.getRestrictType());
        assertTrue(msg().endsWith(config.getStrictLoginMessage()));
        // The countdown popup follows the strict login message; with the clock at 20:55 the time
        // left starts with 0.
        await(() -> popText().startsWith("剩余游戏时间 0"));

        // With the server gone, login shows a connection error; retrying against a fresh server
        // that has never seen this user ends in a verification error, and no login response is
        // delivered.
        server.stop();
        rec.login = null;
        AntiAddictionKit.login(rec);
        await(() -> msg().equals("无法连接至账户服务器"));
        AntiAddictionServer other = new AntiAddictionServer();
        other.start();
        HttpService.setServerUrl(other.getUrl());
        press(AlertDialog.BUTTON_POSITIVE);
        await(() -> msg().equals("无法验证实名信息"));
        other.stop();
        assertNull(rec.login);
    }

    @Test
    public void returningAdultAndForeignModeAnswerWithoutServer() {
        server.stop();
        // An adult stored locally under the current token is answered synchronously while the
        // server is stopped.
        String token = "0123456789abcdef0123456789abcdef";
        UserData adult = new UserData(token);
        adult.setAccountType(4);
        adult.setAge(30);
        UserService.saveUser(activity, adult);
        UserService.setCurrentToken(activity, token);
        Rec rec = new Rec();
        AntiAddictionKit.login(rec);
        assertEquals(token, rec.login.getToken());
        // The response reports age 18 for a stored age of 30, while the current user keeps account
        // type 4.
        assertEquals(18, rec.login.getAge());
        assertEquals(4, AntiAddictionKit.getCurrentUser().getAccountType());

        AntiAddictionKit.setForeign(true);
        AntiAddictionKit.login(rec);
        // Foreign mode answers with a fixed token and account type 4, without the form or the
        // server.
        assertEquals("deadbeef000000001003c94838550477", rec.login.getToken());
        assertEquals(4, rec.login.getAccountType());
    }

    @Test
    public void payLimitFollowsTheRestriction() throws Exception {
        Rec rec = new Rec();
        // Without a logged-in user the check fails at once.
        AntiAddictionKit.checkPayLimit(10, rec);
        assertNotNull(rec.fail);
        AntiAddictionKit.setForeign(true);
        AntiAddictionKit.checkPayLimit(500, rec);
        assertEquals(0, rec.pay.getRestrictType());
        AntiAddictionKit.setForeign(false);

        register(MINOR);
        rec.pay = null;
        // For the registered minor, 30 passes unrestricted, while 60 brings up the Day15 alert and
        // fails with restrictType:1 once confirmed.
        AntiAddictionKit.checkPayLimit(30, rec);
        await(() -> rec.pay != null);
        assertEquals(0, rec.pay.getRestrictType());

        rec.fail = null;
        AntiAddictionKit.checkPayLimit(60, rec);
        await(() -> msg().endsWith("\n" + config.getPayLimitDay15()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("restrictType:1", rec.fail);

        // Simulation replaces the server's restriction: type 2 shows the Month15 text and fails
        // likewise, and type 3 holds the pay response until its alert is confirmed, then delivers
        // it with type 3.
        config.useSimulateLoginData = true;
        config.simulatePaymentRestrictType = 2;
        AntiAddictionKit.checkPayLimit(1, rec);
        await(() -> msg().equals(config.getPayLimitMonth15()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("restrictType:2", rec.fail);

        config.simulatePaymentRestrictType = 3;
        rec.pay = null;
        AntiAddictionKit.checkPayLimit(1, rec);
        await(() -> msg().endsWith(config.getPayLimitDay17()));
        assertNull(rec.pay);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, rec.pay.getRestrictType());

        // Resetting the current user to account type 4, age 30, lifts the limit.
        AntiAddictionCore.getInstance().resetUserInfo(AntiAddictionKit.getCurrentUser().getUserToken(), 4, 30);
        AntiAddictionKit.checkPayLimit(500, rec);
        assertEquals(0, rec.pay.getRestrictType());
    }

    @Test
    public void countdownShowsTimeLeftThenEndsPlayAndCountsBackgroundTime() throws Exception {
        // One second left: the popup shows 00:01, then the end-of-play alert appears, and its
        // button kills the process.
        CountTimeService.start(t(20, 59, 59));
        await(() -> popText().equals("剩余游戏时间 00:01"));
        await(AntiAddictionKitTest::denyShown);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Thread.sleep(300); // the timer thread calls stop() just after posting the deny popup

        CountTimeService.start(t(20, 59, 58));
        // Two seconds left; the 2.1 s between onPause and onResume counts as played, so the alert
        // follows within a second of resuming.
        AntiAddictionKit.onPause();
        Thread.sleep(2100);
        AntiAddictionKit.onResume();
        // without the background time, the two seconds left would still be counted from here
        assertTrue(await(AntiAddictionKitTest::denyShown, 1000));
    }

    @Test
    public void playWindowIsTwentyToTwentyOneInGmt8() {
        // 20:00 on the Friday is inside the window, so no alert appears.
        CountTimeService.start(t(20, 0, 0));
        idle();
        assertNull(tip());
        CountTimeService.stop(); // start() leaves a running countdown's task ticking
        CountTimeService.start(t(9, 20, 30, 0)); // Sunday
        idle();
        assertNull(tip());
        // A Thursday at 20:30 is refused, as are 21:00 and 19:59:59 on the Friday, so the window
        // runs from 20:00 up to but excluding 21:00 on allowed days.
        CountTimeService.start(t(6, 20, 30, 0)); // Thursday
        idle();
        assertTrue(denyShown());
        tip().dismiss();
        CountTimeService.start(t(21, 0, 0));
        idle();
        assertTrue(denyShown());
        tip().dismiss();
        CountTimeService.start(t(19, 59, 59));
        idle();
        assertTrue(denyShown());
    }

    @Test
    public void logoutSavesTheUserAndLoginRestoresIt() throws Exception {
        // Logout stores the user under its token, so a later login restores the same token and
        // age.
        String token = register(MINOR).getToken();
        AntiAddictionKit.logout();
        assertNull(AntiAddictionKit.getCurrentUser());
        assertEquals(12, UserService.getUserData(activity, token).getAge());
        Rec rec = new Rec();
        AntiAddictionKit.login(rec);
        await(() -> rec.login != null);
        assertEquals(token, AntiAddictionKit.getCurrentUser().getUserToken());
        assertEquals(12, AntiAddictionKit.getCurrentUser().getAge());
    }

    @Test
    public void serverMessagesAndSimulateModeApply() throws Exception {
        Map<String, String> defaults = Map.of("mentionMessage", config.getMentionMessage(),
                "strictRemainMessage", config.getStrictRemainMessage());
        // Messages the server sends at login overwrite the config texts used by the alert and the
        // countdown popup.
        server.setMessage("mentionMessage", "服务器的提示");
        server.setMessage("strictRemainMessage", "服务器的剩余时间");
        register(MINOR);
        assertEquals("服务器的提示", config.getMentionMessage());
        await(() -> popText().startsWith("服务器的剩余时间 0"));

        // Simulated age 9 with restriction type 1 is refused with the deny-login message, and
        // confirming it kills the process.
        config.useSimulateLoginData = true;
        config.simulateLoginAge = 9;
        config.simulateLoginRestrictType = 1;
        Rec rec = new Rec();
        AntiAddictionKit.login(rec);
        await(() -> rec.login != null);
        assertEquals(9, rec.login.getAge());
        assertEquals(1, rec.login.getRestrictType());
        assertEquals(config.getDenyLoginMessage(), msg());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        config.updateFromMaps(defaults); // the later logins here fetched the server's texts again
    }
}
