/*
 * Runs the game's side of the kit end to end inside a Robolectric test and prints what each call
 * returns. It starts a local anti-addiction stub server and points HttpService at it, then steps
 * in order through the store channel, the payment controller, the real-name login form, a purchase
 * and the price table, a link, the chat filter, the TradPlus template and a TapAd adapter. Later
 * steps use objects set up by earlier ones: the payment controller is read from the manager only
 * after Initalize has registered the channel. Asynchronous results are collected in StringBuilders
 * and polled while the main looper is idled, and the server is stopped in finally even if a step
 * throws.
 */
package com.brineria.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brineria.channel_pujia8.ChannelSDK_pujia8;
import com.brineria.gameworks_adsdk.data.GWADLocalData;
import com.brineria.gameworks_adsdk.gwadsdk_tradplus.GWADSDK_tradplus;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gwaddiction.sensitivewords.SenSamples;
import com.brineria.gwaddiction.services.HttpService;
import com.renvetro.ext.tapad.TapAdInterstitialVideoAdapter;
import com.tradplus.ads.base.adapter.TPBaseAd;
import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.base.common.TPError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.AntiAddictionServer;

/**
 * The start: does the game's part under Robolectric and prints what each call gives back.
 * Run with: mvn -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * The login callback fills this from whichever thread it runs on, and waitFor polls its
     * length, so any non-empty text means the login ended with either outcome.
     */
    private final StringBuilder loginResult = new StringBuilder();

    /**
     * The "[example]" prefix keeps these lines apart from the kit's own log output.
     */
    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /** Lets the main thread run what was posted to it, while worker threads finish, until done says so. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 25 ms, about five seconds. It then returns quietly whether or
        // not done became true, so a timeout only shows up later as an empty printed result.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The sleep gives worker threads time to finish their requests.
            Thread.sleep(25);
            // Runs the tasks that were posted to the main thread, such as callbacks handed over
            // with runOnUiThread, so the condition can become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        // The stub server is started before any channel call, so every request HttpService makes
        // in the steps below reaches it.
        AntiAddictionServer server = new AntiAddictionServer();
        server.start();
        // The URL must be set before login, because the real-name check in step 3 goes through
        // HttpService.
        HttpService.setServerUrl(server.getUrl());
        // The try ensures the stub server is stopped even if a step fails.
        try {
            // setup() takes the activity through create, start and resume, so it can host dialogs
            // and record the intents it starts.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            // 1. the store channel, started through the manager
            ChannelSDK_pujia8 channel = new ChannelSDK_pujia8();
            // Stores the activity and channel first and then calls channel.Initalize(manager), so
            // the channel can already reach both while it initialises.
            ChannelStoreManager.GetInstance().Initalize(activity, channel);
            print("1. channel started: " + channel.getChannelName() + " " + channel.getChannelVersion()
                    + ", bundle id " + channel.getBundleID());

            // 2. the payment controller with the game's callback
            BasePaymentController payment = ChannelStoreManager.GetInstance().GetPaymentController();
            // The payment controller comes from the channel registered above. Its Send methods
            // call this callback directly, so the callback has to be set before any purchase or
            // restore result is reported.
            payment.Initalize(new IPaymentCallback() {
                // Each callback only prints, so the order of the payment events shows in the
                // output.
                public void OnPurchaseCallback(String result) { print("   OnPurchaseCallback " + result); }
                public void OnRestoreCallback(String result) { print("   OnRestoreCallback " + result); }
                public void OnPriceGetCallback(String priceTable) { print("   OnPriceGetCallback " + priceTable); }
                public void OnMissingOrderCallback(String orders) { print("   OnMissingOrderCallback " + orders); }
            });
            print("2. payment controller initialised: " + payment.getClass().getSimpleName());

            // 3. login: a new player answers the real-name form once
            channel.login(new ILoginCallback() {
                // Both outcomes append to the same builder. waitFor therefore only learns that the
                // login has ended, and the JSON text tells which way it went.
                public void onComplete(String result) { loginResult.append(result); }
                public void onFailed(String result) { loginResult.append(result); }
            });
            // Runs what login posted to the main thread, so the form exists before it is looked
            // up.
            shadowOf(Looper.getMainLooper()).idle();
            // Relies on the real-name form being the last dialog shown.
            AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
            // The fields are found by their tags in the window's decor view.
            View root = form.getWindow().getDecorView();
            print("3. login shows the form: " + shadowOf(form).getTitle());
            ((EditText) root.findViewWithTag("realName")).setText("张三");
            ((EditText) root.findViewWithTag("idNumber")).setText("110101201001010011");
            // Submitting answers the form, but the login result arrives later through the
            // callback, which is why the next line waits for it.
            form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> loginResult.length() > 0);
            print("   login result " + loginResult);

            // 4. one purchase and the price table
            payment.PurchaseItem("gem_100", "100 gems", "a bag of gems", true);
            // Read straight after PurchaseItem, while that purchase is still the current one.
            print("4. current purchase id " + payment.getCurrentPurchaseID());
            payment.GetPriceTable();

            // 5. one https link
            channel.openHPLink("https://example.com/news");
            // The activity records the intent that openHPLink started, and its action and data are
            // printed below.
            Intent started = shadowOf(activity).getNextStartedActivity();
            print("5. openHPLink started " + started.getAction() + " " + started.getData());

            // 6. one chat line
            String line = "谁有外挂卖";
            // The validity check and the corrected text are printed side by side for the same
            // line.
            print("6. chat \"" + line + "\" valid " + SenSamples.isSentenceKeywordValid(line)
                    + ", corrected \"" + SenSamples.correctSentenceKeyword(line) + "\"");

            // 7. the TradPlus ad template: settings, start, preload, a rewarded video
            Map<String, String> settings = new HashMap<>();
            // Keys follow the settings scheme: BaseGameworksAdTemplate.getAppid("tradplus") reads
            // "tradplus.appid", and getVideoSceneID("tradplus") reads "tradplus.video.scene_id".
            settings.put("tradplus.appid", "example-app");
            settings.put("tradplus.inst.scene_id", "inst-1");
            settings.put("tradplus.video.scene_id", "video-1");
            settings.put("tradplus.banner.scene_id", "banner-1");
            // setProperties copies the map and replaces any settings handed over earlier.
            GWADLocalData.GetInstance().setProperties(settings);
            GWADSDK_tradplus ads = new GWADSDK_tradplus();
            // Only a close or a failed show appends to this, so the wait after showAd ends when
            // the show finishes either way.
            final StringBuilder adCalls = new StringBuilder();
            ads.setAdListener(new IGameworksADShowListener() {
                public void onShowSuccess(String sdk) { print("   onShowSuccess " + sdk); }
                public void onADClick(String sdk) { print("   onADClick " + sdk); }
                public void onADClose(String sdk) { print("   onADClose " + sdk); adCalls.append("close"); }
                public void onADComplete(String sdk) { print("   onADComplete " + sdk); }
                public void onShowFailed(String sdk, String message) { print("   onShowFailed " + sdk + " " + message); adCalls.append("failed"); }
            });
            // The template is started with the activity and then asked to preload; the preload
            // listener prints the plugin name once it is told.
            ads.initComponents(activity);
            ads.preloadAd(activity, sdk -> print("   onPreloadSuccess " + sdk));
            // Runs the load results posted to the main thread before availability is checked.
            shadowOf(Looper.getMainLooper()).idle();
            print("7. rewarded video ready " + ads.isVideoAdAvaliable() + ", showing it");
            // "video" picks the rewarded video ad type.
            ads.showAd(activity, "video");
            waitFor(() -> adCalls.length() > 0);

            // 8. a TapAd reward video through its adapter, doing the TradPlus SDK's part
            TapAdInterstitialVideoAdapter tapAd = new TapAdInterstitialVideoAdapter();
            // A single object serves as both the load and the show listener, so the adapter's
            // events print in the order they arrive.
            TapListener tapListener = new TapListener();
            tapAd.setLoadAdapterListener(tapListener);
            tapAd.setShowListener(tapListener);
            // These entries are the placement settings handed to loadCustomAd as its third map.
            Map<String, String> params = new HashMap<>();
            params.put("mediaId", "1001");
            params.put("mediaName", "example");
            params.put("mediaKey", "example-key");
            params.put("mediaVersion", "1");
            params.put("clientId", "example-client");
            params.put("gameChannel", "example-channel");
            params.put("placementId", "1");
            print("8. TapAd reward video: loadCustomAd");
            // The second map is left empty; only the placement settings are passed.
            tapAd.loadCustomAd(activity, new HashMap<>(), params);
            shadowOf(Looper.getMainLooper()).idle();
            print("   isReady " + tapAd.isReady() + ", showAd");
            tapAd.showAd();
            // Runs the show callbacks that were posted to the main thread before the adapter is
            // cleaned.
            shadowOf(Looper.getMainLooper()).idle();
            // Clean is called only after the show, so its callbacks have already been printed.
            tapAd.clean();
        } finally {
            // Stops the stub server on every path out of the try.
            server.stop();
        }
    }

    /**
     * Every callback only prints its own name, plus the error when there is one.
     */
    private static class TapListener implements TPLoadAdapterListener, TPShowAdapterListener {
        public void loadAdapterLoaded(TPBaseAd ad) { print("   loadAdapterLoaded"); }
        public void loadAdapterLoadFailed(TPError error) { print("   loadAdapterLoadFailed " + error); }
        public void onAdShown() { print("   onAdShown"); }
        public void onAdVideoStart() { print("   onAdVideoStart"); }
        public void onAdVideoEnd() { print("   onAdVideoEnd"); }
        public void onReward() { print("   onReward"); }
        public void onAdClosed() { print("   onAdClosed"); }
        public void onAdVideoError(TPError error) { print("   onAdVideoError " + error); }
    }
}
