/*
 * Drives the TapAd reward-video, banner and splash adapters through the TradPlus adapter calls.
 * Each test loads with a map of server parameters, drains the main looper so posted answers
 * arrive, and reads the events that Rec writes into log. setUp clears the initializer's static
 * flag and builds a fresh activity, because starting the SDK is guarded by that flag and a later
 * load would otherwise keep the first config. The tests check the config the SDK was started with,
 * the error texts TradPlus receives, and the order of load, show, reward and close events.
 */
package com.renvetro.ext.tapad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdSdk;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.*;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.common.TPError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class TapAdAdaptersTest {

    /**
     * The TradPlus error text expected when a server parameter is missing.
     */
    static final String CONFIG = "Native Network or Custom Event adapter was configured incorrectly.";
    /**
     * Events in arrival order as short strings; a failed load adds the TradPlus text and the
     * network code, which is null for a configuration error.
     */
    final List<String> log = new ArrayList<>();
    /**
     * The ad last passed to loadAdapterLoaded, kept so the banner test can reach its view.
     */
    TPBaseAd loadedAd;
    Activity activity;

    // Plays the TradPlus SDK's listeners.
    class Rec implements TPLoadAdapterListener, TPShowAdapterListener {
        public void loadAdapterLoaded(TPBaseAd ad) { loadedAd = ad; log.add("loaded"); }
        public void loadAdapterLoadFailed(TPError e) { log.add("failed:" + e.getTpErrorCode() + ":" + e.getErrorCode()); }
        public void onAdShown() { log.add("shown"); }
        public void onAdVideoStart() { log.add("start"); }
        public void onAdVideoEnd() { log.add("end"); }
        public void onReward() { log.add("reward"); }
        public void onAdClosed() { log.add("closed"); }
        public void onAdVideoError(TPError e) { log.add("error:" + e.getTpErrorCode()); }
    }

    @Before
    public void setUp() throws Exception {
        Field f = TapAdAdapterInitializer.class.getDeclaredField("_isInitialized");
        f.setAccessible(true);
        f.setBoolean(null, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalTradPlus.getInstance().setActivity(activity);
    }

    /**
     * Starts from a complete parameter set; each pair given replaces a value, and a null value
     * removes the key, so params("mediaKey", null) yields a map without mediaKey.
     */
    static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        String[] all = {"mediaId", "1001", "mediaName", "game", "mediaKey", "key", "mediaVersion", "1",
                "clientId", "cid", "gameChannel", "taptap", "placementId", "7"};
        for (int i = 0; i < all.length; i += 2) m.put(all[i], all[i + 1]);
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) m.remove(kv[i]); else m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    <T extends TPBaseAdapter> T load(T adapter, Map<String, String> params) {
        // One Rec serves as both load and show listener, so all of an adapter's events land in the
        // same log.
        Rec rec = new Rec();
        adapter.setLoadAdapterListener(rec);
        adapter.setShowListener(rec);
        adapter.loadCustomAd(activity, new HashMap<>(), params);
        // TapAdNative posts its answers to the main looper, so nothing is logged until the looper
        // is drained here.
        idle();
        return adapter;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initialiserStartsTheSdkWithTheServerParams() {
        load(new TapAdInterstitialVideoAdapter(), params("debug", "1"));
        TapAdConfig c = TapAdSdk.getConfig();
        // mediaId arrives as the text 1001 and must reach the config as a long.
        assertEquals(1001L, c.getMediaId());
        assertEquals(Arrays.asList("game", "key", "1", "cid", "taptap"), Arrays.asList(c.getMediaName(),
                c.getMediaKey(), c.getMediaVersion(), c.getTapClientId(), c.getGameChannel()));
        assertTrue(c.isDebug());
        // The controller must hand over some OAID but an empty IMEI.
        assertFalse(c.getCustomController().getDevOaid().isEmpty());
        assertEquals("", c.getCustomController().getDevImei());
    }

    @Test
    public void onlyTrueOrOneTurnsDebugOn() throws Exception {
        String[] values = {"TRUE", "1", "yes", "0"};
        for (int i = 0; i < values.length; i++) {
            // Calling setUp again clears the flag, so each value starts the SDK anew; otherwise
            // only the first load would set the debug switch.
            setUp();
            load(new TapSplashAdapter(), params("debug", values[i]));
            // Only the first two values, TRUE and 1, turn debug on, so case is ignored for true
            // while yes is refused.
            assertEquals(values[i], i < 2, TapAdSdk.getConfig().isDebug());
        }
    }

    @Test
    public void missingParamFailsLoadAndInitRetriesLater() {
        TapAdConfig before = TapAdSdk.getConfig();
        // Without mediaKey the load fails with the configuration error and no network code, and
        // the SDK keeps the config it had before.
        TapAdInterstitialVideoAdapter a = load(new TapAdInterstitialVideoAdapter(), params("mediaKey", null));
        assertEquals(Collections.singletonList("failed:" + CONFIG + ":null"), log);
        assertSame(before, TapAdSdk.getConfig());
        assertFalse(a.isReady());
        // The same adapter loads again with full parameters; the failed attempt did not mark init
        // as done, so init runs now and takes the new mediaName.
        load(a, params("mediaName", "later"));
        assertEquals("later", TapAdSdk.getConfig().getMediaName());
        assertTrue(a.isReady());
    }

    @Test
    public void sdkIsInitialisedOnlyOnce() {
        load(new TapBannerAdapter(), params());
        TapAdConfig first = TapAdSdk.getConfig();
        // A second adapter with another mediaName leaves the first config in place.
        load(new TapAdInterstitialVideoAdapter(), params("mediaName", "other"));
        assertSame(first, TapAdSdk.getConfig());
        assertEquals("game", first.getMediaName());
    }

    @Test
    public void rewardVideoLoadsShowsAndRewards() {
        TapAdInterstitialVideoAdapter a = new TapAdInterstitialVideoAdapter();
        // Records isReady at the moment of loadAdapterLoaded, showing that the ad is ready before
        // TradPlus hears of it.
        a.setLoadAdapterListener(new Rec() {
            public void loadAdapterLoaded(TPBaseAd ad) { log.add("loaded, ready " + a.isReady()); }
        });
        a.loadCustomAd(activity, new HashMap<>(), params());
        idle();
        assertEquals(Collections.singletonList("loaded, ready true"), log);
        a.setShowListener(new Rec());
        log.clear();
        // One show plays the whole sequence: shown, video start and end, reward, then closed.
        a.showAd();
        idle();
        assertEquals(Arrays.asList("shown", "start", "end", "reward", "closed"), log);
        // A second show of the same ad adds a show error as the sixth entry, so a loaded ad plays
        // only once.
        a.showAd();
        idle();
        assertEquals("error:Didn't find valid adv.Show Failed", log.get(5));
        // clean drops the ad, so isReady turns false.
        a.clean();
        assertFalse(a.isReady());
    }

    @Test
    public void rewardVideoErrors() {
        // A missing placementId gives the configuration error. A placementId of 0 asks for space
        // id 0, which TapAdNative answers with code 1001, and this arrives as the no-fill text.
        // Showing that adapter then reports the show error.
        load(new TapAdInterstitialVideoAdapter(), params("placementId", null));
        load(new TapAdInterstitialVideoAdapter(), params("placementId", "0")).showAd();
        assertEquals(Arrays.asList("failed:" + CONFIG + ":null",
                "failed:Third-party network failed to provide an ad.:1001",
                "error:Didn't find valid adv.Show Failed"), log);
    }

    @Test
    public void bannerHandsOverItsViewThenImpression() {
        TapBannerAdapter a = load(new TapBannerAdapter(), params());
        // loadedAd is the object the adapter passed to loadAdapterLoaded; as a banner it carries
        // the view to place.
        TPBannerAdImpl ad = (TPBannerAdImpl) loadedAd;
        View view = ad.getRenderView();
        assertNotNull(view);
        ad.setShowListener(new Rec());
        // Advancing the main looper by 500 ms, after the show listener is set, lets the impression
        // arrive as shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("loaded", "shown"), log);

        a.clean();
        // clean also drops the render view.
        assertNull(ad.getRenderView());
        TapBannerAdapter b = load(new TapBannerAdapter(), params());
        loadedAd.setShowListener(new Rec());
        // Cleaning before the looper advances means the second banner never reports shown; only
        // its loaded entry is added.
        b.clean();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("loaded", "shown", "loaded"), log);
    }

    @Test
    public void splashShowsUntilItsTimeIsOver() {
        TapSplashAdapter a = load(new TapSplashAdapter(), params());
        assertTrue(a.isReady());
        a.showAd();
        // Five seconds of looper time cover the splash's display, after which it reports closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("loaded", "shown", "closed"), log);

        // With no current activity, a show fails with a context error as the fourth entry instead
        // of throwing.
        GlobalTradPlus.getInstance().setActivity(null);
        a.showAd();
        assertEquals("error:Context is not Acvitiy context", log.get(3));
    }
}
