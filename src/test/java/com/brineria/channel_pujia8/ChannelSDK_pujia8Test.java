package com.brineria.channel_pujia8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.privacy.PrivacyWebView;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.brineria.gwaddiction.AntiAddictionPlatform;
import com.brineria.gwaddiction.services.CountTimeService;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ChannelSDK_pujia8Test {
    private Activity act;
    private ChannelSDK_pujia8 ch;
    private BasePaymentController pc;
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Field f = PaymentController.class.getDeclaredField("isInit");
        f.setAccessible(true);
        f.set(null, false);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        ch = new ChannelSDK_pujia8();
        ChannelStoreManager.GetInstance().Initalize(act, ch);
        pc = ChannelStoreManager.GetInstance().GetPaymentController();
        pc.Initalize(new IPaymentCallback() {
            public void OnPurchaseCallback(String r) { got.add("buy" + r); }
            public void OnRestoreCallback(String r) { got.add("restore" + r); }
            public void OnPriceGetCallback(String r) { got.add("price" + r); }
            public void OnMissingOrderCallback(String r) { got.add("missing" + r); }
        });
    }

    private static boolean logged(String s) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(s));
    }

    private String opened() {
        Intent i = shadowOf(act).getNextStartedActivity();
        if (i == null) return null;
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    private Dialog prompt(String url) {
        ch.openHPLink(url);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNull(opened());
        return d;
    }

    @Test
    public void startInitialisesControllerLinkerAndKit() {
        assertEquals("pujia8", ch.getChannelName());
        assertEquals("0.1", ch.getChannelVersion());
        assertSame(act, pc.getActivity());
        assertTrue(logged("Got Wxpay APP ID:wxxxxxxxxxxxxxxxxx"));
        assertSame(act, AntiAddictionPlatform.getActivity());
    }

    @Test
    public void purchaseReportsToGame() throws Exception {
        pc.PurchaseItem("gem_1", "Gem", "a gem", true);
        JSONObject o = new JSONObject(got.get(0).substring(3));
        assertEquals("9000", o.getString("code"));
        assertEquals("gem_1", o.getString("purchaseID"));
        assertEquals("gem_1", pc.getCurrentPurchaseID());
    }

    @Test
    public void restorePriceTableAndMissingOrdersReachGame() {
        pc.RestorePurchase();
        pc.GetPriceTable();
        pc.RequestMissingOrders();
        assertEquals(Arrays.asList("restore{}", "price{}", "missing[]"), got);
    }

    @Test
    public void webAndMarketLinksOpenOthersDoNot() {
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
        ch.openHPLink("weixin://gh_abc/");
        assertTrue(logged("miniapp id: gh_abc"));
        assertEquals("https://www.pujia8.com/", opened());
    }

    @Test
    public void backKeyQuitsOtherKeysDoNot() {
        assertFalse(ch.onKeyDown(KeyEvent.KEYCODE_MENU, null));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ch.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pauseAndResumeReachCountdown() throws Exception {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.HOUR_OF_DAY, 20);
        c.set(Calendar.MINUTE, 30);
        CountTimeService.start(c.getTimeInMillis() / 1000);
        Field f = CountTimeService.class.getDeclaredField("timerStatus");
        f.setAccessible(true);
        ch.onPause();
        assertEquals("Paused", f.get(null).toString());
        ch.onResume();
        assertEquals("Start", f.get(null).toString());
        CountTimeService.stop();
    }

    @Test
    public void prefsWebViewDeviceCrcAndBundleId() throws Exception {
        GlobalPreferences.put(act, "b", true);
        GlobalPreferences.put(act, "i", 7);
        GlobalPreferences.put(act, "s", "x");
        assertTrue(GlobalPreferences.getBoolean(act, "b", false));
        assertEquals(7, GlobalPreferences.getInt(act, "i", 0));
        assertEquals("x", GlobalPreferences.getString(act, "s", null));
        GlobalPreferences.remove(act, "s");
        assertEquals("d", GlobalPreferences.getString(act, "s", "d"));

        PrivacyWebView w = new PrivacyWebView(act);
        w.setMaxHeight(100);
        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        w.measure(spec, spec);
        assertEquals(300, w.getMeasuredHeight());
        w.forceLayout();
        w.measure(spec, spec);
        assertEquals(100, w.getMeasuredHeight());

        assertFalse(pc.GetFakeDeviceCRC().isEmpty());
        assertEquals(pc.GetFakeDeviceCRC(), pc.GetFakeDeviceCRC());

        assertEquals("com.brineria.gameworks", ch.getBundleID());
        Bundle meta = new Bundle();
        meta.putString("GW_BUNDLE_ID", "com.brineria.bundle");
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("com.brineria.bundle", ch.getBundleID());
    }
}
