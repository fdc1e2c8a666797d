/*
 * Robolectric tests for the pujia8 channel. Before each test a new activity is built, the payment
 * controller's static init flag is cleared and the channel is initialised on that activity, and
 * the controller's callbacks append prefixed strings to got, which tests read in arrival order.
 * The tests cover login through the real-name form against a local stub anti-addiction server,
 * purchases and order queries, link opening by scheme, the back key, pausing the play-time
 * countdown, and some utilities. Dialogs and started activities are seen through Robolectric
 * shadows after idling the main looper.
 */
package com.brineria.channel_pujia8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.privacy.PrivacyWebView;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.brineria.gwaddiction.AntiAddictionKit;
import com.brineria.gwaddiction.AntiAddictionPlatform;
import com.brineria.gwaddiction.services.CountTimeService;
import com.brineria.gwaddiction.services.HttpService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import stubserver.AntiAddictionServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelSDK_pujia8Test {
    private Activity act;
    private ChannelSDK_pujia8 ch;
    private BasePaymentController pc;
    /**
     * Results in arrival order; payment callbacks add a prefix naming the callback, while login
     * results are added bare.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // isInit is static, so it is put back to false before a controller is initialised on this
        // test's activity.
        Field f = PaymentController.class.getDeclaredField("isInit");
        f.setAccessible(true);
        f.set(null, false);
        // setup() drives the new activity through create, start and resume.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        ch = new ChannelSDK_pujia8();
        ChannelStoreManager.GetInstance().Initalize(act, ch);
        pc = ChannelStoreManager.GetInstance().GetPaymentController();
        // Prefixes let tests tell results apart: a purchase result becomes buy followed by its
        // JSON.
        pc.Initalize(new IPaymentCallback() {
            public void OnPurchaseCallback(String r) { got.add("buy" + r); }
            public void OnRestoreCallback(String r) { got.add("restore" + r); }
            public void OnPriceGetCallback(String r) { got.add("price" + r); }
            public void OnMissingOrderCallback(String r) { got.add("missing" + r); }
        });
    }

    /**
     * Searches every captured log message, whatever its tag, for the text.
     */
    private static boolean logged(String s) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(s));
    }

    /**
     * Takes the next activity started from act and checks it is a view intent; each call consumes
     * one launch, and null means none was started.
     */
    private String opened() {
        Intent i = shadowOf(act).getNextStartedActivity();
        if (i == null) return null;
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals text; null
     * when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Opens url, lets the main looper show the posted dialog, then checks the dialog is up and
     * nothing was launched yet.
     */
    private Dialog prompt(String url) {
        ch.openHPLink(url);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNull(opened());
        return d;
    }

    /**
     * Checks what setUp's initialisation left: channel name and version, the activity on the
     * controller and on the anti-addiction platform, and the logged pay app id.
     */
    @Test
    public void startInitialisesControllerLinkerAndKit() {
        assertEquals("pujia8", ch.getChannelName());
        assertEquals("0.1", ch.getChannelVersion());
        assertSame(act, pc.getActivity());
        assertTrue(logged("Got Wxpay APP ID:wxxxxxxxxxxxxxxxxx"));
        assertSame(act, AntiAddictionPlatform.getActivity());
    }

    @Test
    public void loginAfterRealNameFormReportsRet0() throws Exception {
        AntiAddictionServer server = new AntiAddictionServer();
        server.start();
        try {
            // The stub server's clock is set to 20:30 in GMT+8, inside the hour the kit's default
            // texts give minors for play.
            server.setTime(LocalDateTime.of(2024, 6, 1, 20, 30).atZone(ZoneId.of("GMT+8")).toEpochSecond());
            // Points HttpService at the stub, so registration and login both go to it.
            HttpService.setServerUrl(server.getUrl());
            ch.login(new ILoginCallback() {
                public void onComplete(String r) { got.add(r); }
                public void onFailed(String r) { got.add(r); }
            });
            // Runs the posted work that shows the real-name form, whose fields LimitTipDialog tags
            // realName and idNumber.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
            View root = form.getWindow().getDecorView();
            ((EditText) root.findViewWithTag("realName")).setText("张三");
            ((EditText) root.findViewWithTag("idNumber")).setText("110101200801010011");
            // This button's own click listener sends the registration; its answer is posted back
            // through runOnUiThread, hence the polling below.
            form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Polls at most 250 times with 20 ms sleeps, about 5 seconds, idling the main looper
            // each round so posted UI work and the login result can arrive.
            for (int i = 0; i < 250 && got.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            JSONObject o = new JSONObject(got.get(0));
            assertEquals("0", o.getString("ret"));
            assertEquals("3", o.getString("accountType"));
            assertEquals("16", o.getString("age"));
            assertEquals("2", o.getString("restrictTyp"));
            assertEquals(32, o.getString("token").length());
        } finally {
            // Runs even when an assertion fails, so later tests start without this login and
            // without the server running.
            AntiAddictionKit.logout();
            server.stop();
        }
    }

    @Test
    public void purchaseReportsToGame() throws Exception {
        // The result is already in got when PurchaseItem returns; substring(3) drops the
        // three-char "buy" prefix before parsing.
        pc.PurchaseItem("gem_1", "Gem", "a gem", true);
        JSONObject o = new JSONObject(got.get(0).substring(3));
        assertEquals("9000", o.getString("code"));
        assertEquals("gem_1", o.getString("purchaseID"));
        assertEquals("gem_1", pc.getCurrentPurchaseID());
    }

    @Test
    public void restorePriceTableAndMissingOrdersReachGame() {
        // All three callbacks must fire before the assertion and in call order, each with an empty
        // object or array.
        pc.RestorePurchase();
        pc.GetPriceTable();
        pc.RequestMissingOrders();
        assertEquals(Arrays.asList("restore{}", "price{}", "missing[]"), got);
    }

    @Test
    public void webAndMarketLinksOpenOthersDoNot() {
        // Scheme matching ignores case, so an upper-case HTTPS link still opens; an ftp link
        // starts nothing and is logged.
        ch.openHPLink("HTTPS://example.com/a");
        assertEquals("HTTPS://example.com/a", opened());
        ch.openHPLink("market://details?id=x");
        assertEquals("market://details?id=x", opened());
        ch.openHPLink("ftp://example.com/a");
        assertNull(opened());
        assertTrue(logged("错误的url"));
    }

    @Test
    public void apkLinkAsksBeforeDownloading() {
        // prompt has already checked the dialog is up and nothing opened; find locates each button
        // by its label.
        Dialog d = prompt("http://example.com/g.apk");
        find(d.getWindow().getDecorView(), "关闭").performClick();
        assertFalse(d.isShowing());
        assertNull(opened());
        d = prompt("http://example.com/g.apk");
        find(d.getWindow().getDecorView(), "下载").performClick();
        assertFalse(d.isShowing());
        assertEquals("http://example.com/g.apk", opened());
    }

    @Test
    public void weixinLinkWithoutWeChatOpensDefaultPage() {
        // No WeChat package is installed here, so the mini-program id is only logged and the
        // channel's default web page opens.
        ch.openHPLink("weixin://gh_abc/");
        assertTrue(logged("miniapp id: gh_abc"));
        assertEquals("https://www.pujia8.com/", opened());
    }

    // WeChat's certificate, as the open SDK checks it before talking to the app.
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    /**
     * Static, so it keeps records across tests until cleared; each entry is the query path plus
     * its selection args.
     */
    static final List<String> wxQueries = new ArrayList<>();

    /**
     * Fake WeChat content provider: it records each query and returns null or 0 for every call.
     */
    public static class WeChatProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            wxQueries.add(u.getPath() + Arrays.toString(a));
            return null;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void weixinLinkWithWeChatOpensMiniProgram() {
        // A package the open SDK will take for WeChat: its package name, the certificate above as
        // signature, and an open SDK version in its metadata.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x22000001);
        shadowOf(act.getPackageManager()).installPackage(wx);
        // Registers the fake provider under the authority the SDK queries, then drops records left
        // by earlier tests.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        wxQueries.clear();
        ch.openHPLink("weixin://gh_abc/");
        // The mini-program id from the link reaches the provider's launch query, and no browser
        // intent is started.
        assertTrue(wxQueries.contains("/launchWXMiniprogram[wxxxxxxxxxxxxxxxxx, gh_abc, , 0, ]"));
        assertNull(opened());
    }

    @Test
    public void backKeyQuitsOtherKeysDoNot() {
        // Only the back key is consumed; it kills the app's own process, which ShadowProcess
        // records rather than ending the run.
        assertFalse(ch.onKeyDown(KeyEvent.KEYCODE_MENU, null));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ch.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pauseAndResumeReachCountdown() throws Exception {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.set(2024, Calendar.JUNE, 7, 20, 30); // a Friday, when minors may play
        // Calendar.set leaves the current seconds and milliseconds as they are; dividing by 1000
        // turns the millis into epoch seconds.
        CountTimeService.start(c.getTimeInMillis() / 1000);
        // timerStatus is private and static, so reflection reads it; its toString gives the state
        // name.
        Field f = CountTimeService.class.getDeclaredField("timerStatus");
        f.setAccessible(true);
        ch.onPause();
        assertEquals("Paused", f.get(null).toString());
        ch.onResume();
        assertEquals("Start", f.get(null).toString());
        // Stops the static countdown so it keeps no state for later tests.
        CountTimeService.stop();
    }

    @Test
    public void prefsWebViewDeviceCrcAndBundleId() throws Exception {
        // Each type must read back as stored, and after remove the getter falls back to the
        // default it is given.
        GlobalPreferences.put(act, "b", true);
        GlobalPreferences.put(act, "i", 7);
        GlobalPreferences.put(act, "s", "x");
        assertTrue(GlobalPreferences.getBoolean(act, "b", false));
        assertEquals(7, GlobalPreferences.getInt(act, "i", 0));
        assertEquals("x", GlobalPreferences.getString(act, "s", null));
        GlobalPreferences.remove(act, "s");
        assertEquals("d", GlobalPreferences.getString(act, "s", "d"));

        // With max height 100, every pass at widths 300, 300 and 200 must measure that width by
        // 100 though the height spec is 300; forceLayout makes each pass measure again.
        PrivacyWebView w = new PrivacyWebView(act);
        w.setMaxHeight(100);
        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        for (int width : new int[]{300, 300, 200}) {
            w.forceLayout();
            w.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), spec);
            assertEquals(width + "x100", w.getMeasuredWidth() + "x" + w.getMeasuredHeight());
        }

        // The fake device CRC must be non-empty and the same on every call.
        assertFalse(pc.GetFakeDeviceCRC().isEmpty());
        assertEquals(pc.GetFakeDeviceCRC(), pc.GetFakeDeviceCRC());

        // Without GW_BUNDLE_ID metadata the default id comes back; once the metadata is set the
        // new value is returned, so getBundleID reads it on each call.
        assertEquals("com.brineria.gameworks", ch.getBundleID());
        Bundle meta = new Bundle();
        meta.putString("GW_BUNDLE_ID", "com.brineria.bundle");
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("com.brineria.bundle", ch.getBundleID());
    }
}
