/*
 * Robolectric tests that drive GWADSDK_tradplus through preload, interstitial, rewarded video,
 * banner, custom-event and priority paths, with Rec implementing every listener and logging each
 * callback as a tagged string in arrival order. Each test writes ad settings into the
 * GWADLocalData singleton via settings(), and setUp wires one Rec as both the ad and the banner
 * listener. Shows only succeed after initComponents and then preloadAd, which startAndPreload runs
 * in that order. idle() and waitFor() flush main-looper work and poll for callbacks that arrive
 * later, while field() reaches private adapter state by reflection.
 */
package com.brineria.gameworks_adsdk.gwadsdk_tradplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brineria.gameworks_adsdk.data.GWADLocalData;
import com.brineria.gameworks_adsdk.gwadsdkcore.*;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.reward.RewardAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GWADSDKTradplusTest {

    /**
     * Implements all four callback interfaces so one object can be passed wherever the adapter
     * wants a listener or reward worker; the list is synchronized because waitFor reads it while
     * callbacks may be added from other threads.
     */
    static class Rec implements IGameworksADShowListener, IGameworksADBannerListener, IGameworksADPreloadListener, IRewardWorker {
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        public void onShowSuccess(String p) { calls.add("show:" + p); }
        public void onADClick(String p) { calls.add("click:" + p); }
        public void onADClose(String p) { calls.add("close:" + p); }
        public void onADComplete(String p) { calls.add("complete:" + p); }
        /**
         * Failure and banner-error messages are dropped, so assertions compare only the event kind
         * and placement.
         */
        public void onShowFailed(String p, String m) { calls.add("failed:" + p); }
        public void onBannerLoaded(String p) { calls.add("bannerLoaded:" + p); }
        public void onBannerShow(String p) { calls.add("bannerShow:" + p); }
        public void onBannerError(String m) { calls.add("bannerError"); }
        public void onBannerClose(String p) { calls.add("bannerClose:" + p); }
        public void onPreloadSuccess(String p) { calls.add("preload:" + p); }
        public void onSuccess() { calls.add("ok"); }
        public void onFail() { calls.add("fail"); }
    }

    Activity activity;
    GWADSDK_tradplus ad;
    Rec rec;

    /**
     * Always writes the four base keys first, then applies kv as key/value pairs, so later pairs
     * win; settings("tradplus.video.priority", "3") yields the base keys plus video priority 3. An
     * odd-length kv throws ArrayIndexOutOfBoundsException on its last key.
     */
    static void settings(String... kv) {
        Map<String, String> m = new HashMap<>();
        m.put("tradplus.appid", "app1");
        m.put("tradplus.inst.scene_id", "inst1");
        m.put("tradplus.video.scene_id", "video1");
        m.put("tradplus.banner.scene_id", "banner1");
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        GWADLocalData.GetInstance().setProperties(m);
    }

    @Before
    public void setUp() {
        // Called without overrides so values an earlier test put into the shared singleton do not
        // carry over.
        settings();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new GWADSDK_tradplus();
        rec = new Rec();
        ad.setAdListener(rec);
        ad.setBannerListener(rec);
    }

    /**
     * Runs the tasks already queued on the main looper; without it, callbacks posted there would
     * not be recorded before the assertions.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    void startAndPreload() {
        ad.initComponents(activity);
        ad.preloadAd(activity, rec);
        idle();
    }

    /**
     * Polls at most 100 times with a 50 ms sleep, about five seconds in all, and returns quietly
     * on timeout so the following assertion reports the shortfall.
     */
    void waitFor(int n) throws InterruptedException {
        for (int i = 0; i < 100 && rec.calls.size() < n; i++) { Thread.sleep(50); idle(); }
    }

    /**
     * Reads a private field of ad by its exact name; a renamed field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    Object field(String name) throws Exception {
        Field f = GWADSDK_tradplus.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(ad);
    }

    /**
     * Relies on the banner container being the last child of the activity's content view; any
     * other last child breaks the cast.
     */
    FrameLayout container() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        return (FrameLayout) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void initComponentsStartsSdkWithSettingsAppId() {
        ad.initComponents(activity);
        assertEquals("app1", TradPlusSdk.getAppId());
        assertSame(activity, GlobalTradPlus.getInstance().getActivity());
    }

    @Test
    public void preloadLoadsAllTypesAndReportsSuccess_nothingWhenPrioritiesOff() {
        startAndPreload();
        assertTrue(ad.isInstAdAvaliable());
        assertTrue(ad.isVideoAdAvaliable());
        // With default priorities, preload loads the interstitial and the video and also loads and
        // shows the banner, after reporting preload success.
        assertEquals(Arrays.asList("preload:tradplus", "bannerLoaded:tradplus", "bannerShow:tradplus"), rec.calls);

        settings("tradplus.inst.priority", "1", "tradplus.video.priority", "0", "tradplus.banner.priority", "1");
        // A fresh adapter is needed because ad has already preloaded under the default settings.
        GWADSDK_tradplus off = new GWADSDK_tradplus();
        off.initComponents(activity);
        Rec r = new Rec();
        off.preloadAd(activity, r);
        idle();
        assertFalse(off.isInstAdAvaliable());
        assertFalse(off.isVideoAdAvaliable());
        assertTrue(r.calls.isEmpty());
    }

    @Test
    public void instShowReportsSuccessCloseComplete_thenNotReadyFails() {
        startAndPreload();
        rec.calls.clear();
        ad.showAd(activity, "inst");
        idle();
        // An interstitial reports complete after close, the reverse of the rewarded video order
        // checked below.
        assertEquals(Arrays.asList("show:tradplus", "close:tradplus", "complete:tradplus"), rec.calls);
        rec.calls.clear();
        ad.showAd(activity, "inst");
        // With the ad used up, the failure is reported synchronously, before any idle().
        assertEquals(Arrays.asList("failed:tradplus"), rec.calls);
    }

    @Test
    public void videoShowRewardedReportsSuccessCompleteClose() throws Exception {
        // Showing before initComponents and preloadAd fails at once.
        ad.showAd(activity, "video");
        assertEquals(Arrays.asList("failed:tradplus"), rec.calls);
        startAndPreload();
        rec.calls.clear();
        ad.showAd(activity, "video");
        idle();
        // The reward outcome comes through a RewardWorker, so the test polls instead of relying on
        // a single idle().
        waitFor(3);
        assertEquals(Arrays.asList("show:tradplus", "complete:tradplus", "close:tradplus"), rec.calls);
    }

    @Test
    public void videoClosedWithoutRewardFails() throws Exception {
        startAndPreload();
        rec.calls.clear();
        ad.showAd(activity, "video");
        // The SDK reports a close with no reward before the stand-in's own show events run.
        RewardAdListener l = (RewardAdListener) field("rewardAdListener");
        // An impression followed directly by a close, with no reward call, must end in one failure
        // and no show or complete events; the worker is then awaited for at most five seconds.
        l.onAdImpression(null);
        l.onAdClosed(null);
        ((RewardWorker) field("m_RewardWorker")).get(5, TimeUnit.SECONDS);
        // Idling after the worker has finished delivers its failure to rec.
        idle();
        assertEquals(Arrays.asList("failed:tradplus"), rec.calls);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerShowsHidesAndMoves() {
        ad.initComponents(activity);
        ad.showBanner(activity);
        idle();
        FrameLayout c = container();
        // At xxhdpi (3x) the 360dp width is 1080 px, and 168 px is 56 dp.
        assertEquals(1080, c.getLayoutParams().width);
        assertEquals(168, c.getLayoutParams().height);
        assertEquals(View.VISIBLE, c.getVisibility());
        assertEquals(Arrays.asList("bannerLoaded:tradplus", "bannerShow:tradplus"), rec.calls);
        ad.hideBanner(activity);
        idle();
        assertEquals(View.GONE, c.getVisibility());
        ad.showBanner(activity);
        // Set before idle(), and after one flush both the re-show and the new gravity are in
        // effect.
        ad.setBannerLayoutGravity(Gravity.TOP);
        idle();
        assertEquals(View.VISIBLE, c.getVisibility());
        // Both the container and its first child get the requested vertical gravity combined with
        // CENTER_HORIZONTAL.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) c.getLayoutParams()).gravity);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) c.getChildAt(0).getLayoutParams()).gravity);
        ad.setBannerLayoutGravity(Gravity.BOTTOM);
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) c.getLayoutParams()).gravity);
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land-xxhdpi")
    public void bannerSizeInLandscape() {
        ad.initComponents(activity);
        ad.showBanner(activity);
        idle();
        // At 3x density, 672 x 105 px is 224 x 35 dp on the 800 x 360 dp landscape screen,
        // narrower than the full-width portrait banner.
        assertEquals(672, container().getLayoutParams().width);
        assertEquals(105, container().getLayoutParams().height);
    }

    @Test
    public void customEventsSetScenarios_availabilityFollowsSettings() throws Exception {
        startAndPreload();
        rec.calls.clear();
        // Scenario events record a scene id per ad type, which the next show of that type passes
        // on, as the TradPlus log lines show.
        ad.reportCustomEvent("RewardedVideoEntryAdScenario", Collections.singletonMap("ScenesID", "s1"));
        ad.reportCustomEvent("InterstitialEntryAdScenario", Collections.singletonMap("ScenesID", "s2"));
        ad.showAd(activity, "video");
        ad.showAd(activity, "inst");
        // Six callbacks are expected from the two shows together.
        waitFor(6);
        String log = ShadowLog.getLogsForTag("TradPlus").toString();
        assertTrue(log.contains("showAd video1 scene=s1"));
        assertTrue(log.contains("showAd inst1 scene=s2"));
        idle();
        // After showing, the interstitial and the video are no longer available until preloaded
        // again, while the banner stays available.
        assertFalse(ad.isInstAdAvaliable());
        assertFalse(ad.isVideoAdAvaliable());
        assertTrue(ad.isBannerAdAvaliable());
        // Banner availability and getPriority read the settings at call time, so a change after
        // preload takes effect at once; priority 1 makes the banner unavailable.
        settings("tradplus.banner.priority", "1");
        assertFalse(ad.isBannerAdAvaliable());
        assertEquals(1, ad.getPriority("banner"));
    }

    @Test
    public void prioritiesDefaultTo10_unknownTypeIs0_noBannerWithoutScene() {
        // With the banner scene id emptied, the banner is reported unavailable.
        settings("tradplus.video.priority", "3", "tradplus.banner.scene_id", "");
        // Unset priorities default to 10, and a type the adapter does not handle, such as native,
        // gets 0.
        assertEquals(10, ad.getPriority("inst"));
        assertEquals(3, ad.getPriority("video"));
        assertEquals(0, ad.getPriority("native"));
        assertFalse(ad.isBannerAdAvaliable());
    }

    @Test
    public void rewardWorkerWaitsAWindowAfterCloseForTheReward() throws Exception {
        // The first worker gets its reward 500 ms after the close and still succeeds; the second
        // never gets one and fails once its wait ends, giving ok then fail.
        RewardWorker w = new RewardWorker(rec);
        w.execute(0);
        w.notifyAdClose();
        Thread.sleep(500);
        w.notifyAdReward();
        w.get(5, TimeUnit.SECONDS);
        w = new RewardWorker(rec);
        w.execute(0);
        w.notifyAdClose();
        w.get(5, TimeUnit.SECONDS);
        idle();
        assertEquals(Arrays.asList("ok", "fail"), rec.calls);
    }
}
