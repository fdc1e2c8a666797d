/*
 * Adapts the TradPlus ad SDK to the Gameworks ad template, covering banner, interstitial and
 * rewarded video ads. initComponents must run first: it records the activity and sets
 * isInitialized, and the preload and banner paths return early until then. preloadAd creates and
 * loads the interstitial and reward objects and builds the banner view on the UI thread. After
 * that, showAd routes by type string to showBanner, showInstAd or showVideoAd. SDK callbacks land
 * in the listener fields near the end and are forwarded to the game-side banner, show and preload
 * listeners, with rewarded results passed through a RewardWorker fed by the close and reward
 * callbacks.
 */
package com.brineria.gameworks_adsdk.gwadsdk_tradplus;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brineria.gameworks_adsdk.data.GWADLocalData;
import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBannerManager;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksAdEventTrackListener;
import com.brineria.gameworks_adsdk.utils.GLog;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds at most one TPBanner, one TPInterstitial and one TPReward at a time; each is replaced with
 * a new instance, not reused, when preloading or banner loading runs again.
 */
public class GWADSDK_tradplus extends BaseGameworksAdTemplate implements IGameworksADTemplate {

    /**
     * Plugin key returned by getPluginName and used as the prefix for config lookups such as the
     * appid, scene IDs, priorities and the interstitial-video switch.
     */
    public static final String ADSRV_MARK = "tradplus";
    public static final String ADSRV_VERSION = "9.1.0.1";

    /**
     * Game-side receiver for banner load, show, error and close events; it may be null, so every
     * forward checks it first.
     */
    private IGameworksADBannerListener bannerListener;
    /**
     * Receives show, click, close, complete and failure events for both interstitial and rewarded
     * ads; null until setAdListener is called.
     */
    private IGameworksADShowListener videoListener;
    private IGameworksADRewardListener rewardListener;
    /**
     * Stored by preload_internal and called from the reward unit's layer listener once all layers
     * report loaded.
     */
    private IGameworksADPreloadListener mPreloadListener;
    /**
     * Wrapper view attached to the activity root by loadBannerAdSlot; it positions the TPBanner
     * and is what showBanner and hideBanner toggle.
     */
    private FrameLayout mBannerContainer;
    /**
     * Set only in initComponents; banner sizing, banner creation and setBannerLayoutGravity all
     * post to or read from it.
     */
    private Activity currentActivity;
    private boolean instAdAvaliable = false;
    private boolean videoAdAvaliable = false;

    /**
     * Reads the TradPlus appid from plugin config and starts the SDK with the Application context.
     * isInitialized is set here and nowhere else, which unlocks preload_internal, loadBannerAdSlot
     * and showBanner.
     */
    @Override
    public void initComponents(Activity pActivity) {

        currentActivity = pActivity;

        //获得指定广告平台的appid
        String init_appid = getAppid(getPluginName());

        //初始化SDK
        isInitialized = true;
        TradPlusSdk.setAuthUID(pActivity, true);
        TradPlusSdk.initSdk(pActivity.getApplication(), init_appid);
    }

    ////////////////////////////////// 广告配置项 ////////////////////////////////////////////////

    //插屏全屏视频的切换配置项
    private static final String INST_ISVIDEO_TAG = GWADSDK_tradplus.ADSRV_MARK + ".inst.is_inst_ad_video";
    /**
     * A missing entry defaults to "true", and only a stored "false" in any letter case yields
     * false, so "FALSE" turns it off while "no" or "0" do not.
     */
    private boolean isInstAdVideo() {
        String spvalue = GWADLocalData.GetInstance().readProperty(GWADSDK_tradplus.INST_ISVIDEO_TAG, "true");
        return !spvalue.equalsIgnoreCase("false");
    }

    /**
     * Readiness comes straight from the SDK interstitial object; before preloadAd has created it
     * the answer is false.
     */
    @Override
    public boolean isInstAdAvaliable() {
        if(mTpInterstitial != null){
            return mTpInterstitial.isReady();
        }
        return false;
    }

    /**
     * Readiness comes from the SDK reward object; false until preloadAd has created it.
     */
    @Override
    public boolean isVideoAdAvaliable() {
        if(mTpRewardAd != null){
            return mTpRewardAd.isReady();
        }
        return false;
    }

    /**
     * Decided from configuration only: banner priority above 1 and a non-empty banner scene ID,
     * without checking whether a banner has actually loaded.
     */
    @Override
    public boolean isBannerAdAvaliable() {
        if (getPriority("banner") > 1 && !TextUtils.isEmpty(this.getBannerSceneID(this.getPluginName())))
            return true;
        else
            return false;
    }

    /**
     * Maps the type string to this plugin's configured priority, with 10 as the default when
     * nothing is configured; any other string gives 0. Code in this class treats 1 or lower as
     * disabled.
     */
    @Override
    public int getPriority(String adtype) {
        if(adtype.equals("inst")){
            return this.getInstAdPriority(getPluginName(), 10);
        }
        else if(adtype.equals("video")){
            return this.getVideoAdPriority(getPluginName(), 10);
        }
        else if(adtype.equals("banner")){
            return this.getBannerAdPriority(getPluginName(), 10);
        }
        return 0;
    }

    ////////////////////////////////// 广告预载 ////////////////////////////////////////////////

    @Override
    public void preloadAd(Activity pActivity, IGameworksADPreloadListener pListener) {
        // Preloading is skipped only when all three types are at priority 1 or below; a single
        // enabled type is enough to load both full-screen units and the banner.
        int priorityIA = getPriority("inst");
        int priorityVA = getPriority("video");
        int priorityBA = getPriority("banner");
        if(priorityIA <= 1 && priorityVA <= 1 && priorityBA <= 1) {
            return;
        }

        this.preload_internal(pActivity, pListener);
    }

    /**
     * The listener is saved before the init check, so a call made before initComponents still
     * records it but loads nothing. The priority gate is repeated here as well.
     */
    private void preload_internal(final Activity pActivity
            , final IGameworksADPreloadListener pListener) {


        this.mPreloadListener = pListener;

        if(this.isInitialized == false) return;

        //---------------------------------------------------------------------------//
        //缓存插屏广告和激励广告
        int priorityIA = getPriority("inst");
        int priorityVA = getPriority("video");
        int priorityBA = getPriority("banner");
        if(priorityIA <= 1 && priorityVA <= 1 && priorityBA <= 1) {
            return;
        }

        // Each call builds fresh interstitial and reward objects for the configured scene IDs and
        // starts loading them; earlier instances are simply replaced in the fields.
        mTpInterstitial = new TPInterstitial(pActivity, getInstSceneID(this.getPluginName()));
        mTpInterstitial.setAdListener(interstitialAdListener);
        mTpInterstitial.loadAd();

        mTpRewardAd = new TPReward(pActivity, getVideoSceneID(this.getPluginName()));
        mTpRewardAd.setAdListener(rewardAdListener);
        mTpRewardAd.loadAd();
        // This layer listener only logs per-layer results, except onAdAllLoaded. The reward unit
        // finishing is the only place that reports preload success, so an interstitial load alone
        // never triggers onPreloadSuccess.
        mTpRewardAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
            @Override
            public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                if (tpAdError != null){
                    GLog.LogError("[REWARD]oneLayerLoadFailed:" + tpAdError.getErrorMsg() + ",errCode:" + tpAdError.getErrorCode());
                }
                if (tpAdInfo != null){
                    GLog.LogError("[REWARD]oneLayerLoadFailed:" + tpAdInfo.toString());
                }
            }

            @Override
            public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                if (tpAdInfo != null){
                    GLog.LogWarning("[REWARD]oneLayerLoaded:" + tpAdInfo.toString());
                }
            }

            @Override
            public void onAdStartLoad(String s) {

            }

            @Override
            public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdAllLoaded(boolean b) {
                // A false result is ignored, so a failed full load produces no preload callback at
                // all.
                if (b)
                    mPreloadListener.onPreloadSuccess(getPluginName());
            }

            @Override
            public void onAdIsLoading(String s) {

            }

            @Override
            public void onBiddingStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

            }
        });

        //---------------------------------------------------------------------------//
        //缓存banner广告
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Android views must be created on the UI thread; passing true makes the new
                // banner visible as soon as it is built.
                loadBannerAdSlot(true);
            }
        });
        //---------------------------------------------------------------------------//
    }

    /**
     * Rebuilds the banner from scratch: destroys any existing TPBanner, creates a new container
     * sized for the screen, attaches it to the activity root through GWADBannerManager and starts
     * a load. A missing or "0" scene ID, or a priority of 1 or less, leaves the current banner
     * untouched.
     */
    private void loadBannerAdSlot(boolean pDefaultShow){
        if(this.isInitialized == false) return;
        //缓存banner广告
        String banner_id = this.getBannerSceneID(this.getPluginName());
        if (TextUtils.isEmpty(banner_id) || "0".equals(banner_id)){
            return;
        }

        int bannerpir = getPriority("banner");
        if (bannerpir > 1){
            //移除旧的Banner
            if (mBannerContainer != null){
                // Exceptions from onDestroy are swallowed so a failing teardown does not stop the
                // rebuild; the field is reassigned further down either way.
                if (mTpBanner != null){
                    try{
                        mTpBanner.onDestroy();
                        mTpBanner = null;
                    }
                    catch (Exception e1){}
                }

                mBannerContainer.removeAllViews();
            }

            // Only an explicit Gravity.TOP places the banner at the top; every other stored
            // gravity falls back to the bottom.
            int align_tag = Gravity.BOTTOM;
            if (view_gravity == Gravity.TOP) {
                align_tag = Gravity.TOP;
            }

            // 320x50 is the reference banner shape that drives the aspect-ratio math below.
            int baw = 320;
            int bah = 50;


            DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
            int adw = dm.widthPixels;
            int adh = dm.heightPixels;
            // Portrait, with width not greater than height, uses the full screen width and a
            // 320:50 height. For example, 1080 wide gives 1080*50/320 = 168.75, truncated to 168.
            if(adw <= adh){
                //以宽度为准，按320:50的比例计算高度
                adh = (int)(adw * bah / (float)baw);
            }
            else{
                //横屏时以1136为基准计算高度，再按320:50的比例计算宽度
                float fr = bah / 1136.0f;
                // In landscape the height is 50/1136 of the screen width, and the width then
                // follows at 320:50. For example, 2340 wide gives a height of 102 (from 102.99)
                // and a width of 102*320/50 = 652.8, truncated to 652.
                adh = (int)(fr * adw);
                adw = (int)(adh * baw / (float)bah);
            }

            //---------------------------------------- adpid_banner 容器的管理处理 -------------------//
            mBannerContainer = new FrameLayout(currentActivity);
            // The container gets the exact computed size, while the banner inside keeps that width
            // but wraps its height; both share centre-horizontal plus top or bottom gravity.
            FrameLayout.LayoutParams bc_lparam = new FrameLayout.LayoutParams(adw, adh);
            bc_lparam.height = adh;
            bc_lparam.width = adw;
            bc_lparam.gravity = Gravity.CENTER_HORIZONTAL | align_tag;
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(adw, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | align_tag;
            GWADBannerManager.GetInstance().addViewToRoot(currentActivity, mBannerContainer, bc_lparam);

            //---------------------------------------- TPBanner 真实广告控件层处理 -------------------//
            mTpBanner = new TPBanner(currentActivity);
            Map<String, Object> customParams = new HashMap<>();
            // The SDK request always asks for 320x50, whatever pixel size was computed above.
            customParams.put("width", 320);//传你广告位的宽和高
            customParams.put("height", 50);
            mTpBanner.setCustomParams(customParams);
            mTpBanner.setLayoutParams(mLayoutParams);
            mBannerContainer.addView(mTpBanner, mLayoutParams);
            mTpBanner.loadAd(getBannerSceneID(this.getPluginName()));
            mTpBanner.requestLayout();
            //Banner可见广告控制
            mTpBanner.setAutoDestroy(false);
            if (pDefaultShow == true) {
                mBannerContainer.setVisibility(View.VISIBLE);
                mBannerContainer.bringToFront();
                mTpBanner.showAd();
            } else {
                // Hidden mode hides both the banner and its container with GONE, so the slot takes
                // no layout space until showBanner.
                mTpBanner.setVisibility(View.GONE);
                mBannerContainer.setVisibility(View.GONE);
            }
            //监听器加载
            mTpBanner.setAdListener(this.bannerAdListener);
            //单层加载监听
            mTpBanner.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {

                    if (tpAdError != null){
                        GLog.LogError("[BANNER]oneLayerLoadFailed:" + tpAdError.getErrorMsg() + ",errCode:" + tpAdError.getErrorCode());
                    }
                    if (tpAdInfo != null){
                        GLog.LogError("[BANNER]oneLayerLoadFailed:" + tpAdInfo.toString());
                    }
                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    if (tpAdInfo != null){
                        GLog.LogWarning("[BANNER]oneLayerLoaded:" + tpAdInfo.toString());
                    }
                }

                @Override
                public void onAdStartLoad(String s) {

                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdAllLoaded(boolean b) {

                }

                @Override
                public void onAdIsLoading(String s) {

                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }
            });
            //---------------------------------------------------------------------------//
        }
    }

    /**
     * Routes by type: "banner", "inst" or "video", and any other string does nothing. Banner sits
     * in its own if, so the inst/video chain is still checked afterwards but cannot match.
     */
    @Override
    public void showAd(Activity pActivity, String adtype) {
        if(adtype.equals("banner")) {
            //显示Banner
            showBanner(pActivity);
        }

        if(adtype.equals("inst")){
            //显示插屏广告
            showInstAd(pActivity);
        }
        else if(adtype.equals("video")){
            //显示视频广告
            showVideoAd(pActivity);
        }
    }

    /**
     * No reload happens here; new ads for this plugin are created only by preloadAd and, for the
     * banner, by showBanner when no banner exists.
     */
    @Override
    public void reloadAd(Activity pActivity) {

    }

    @Override
    public void reloadBanner(final Activity pActivity) {

    }


    /**
     * Stores the gravity for future banner builds and moves the current banner and container on
     * the UI thread. currentActivity must already be set by initComponents, because the runnable
     * is posted through it.
     */
    @Override
    public void setBannerLayoutGravity(int pGravity) {
        //设置横幅滚动显示的位置
        view_gravity = pGravity;
        currentActivity.runOnUiThread( new Runnable() {
            public void run() {
                // Same mapping as loadBannerAdSlot: TOP stays TOP, and anything else becomes
                // BOTTOM.
                final int align_tag = view_gravity == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM;

                // The banner's params were set as FrameLayout.LayoutParams in loadBannerAdSlot,
                // which makes this cast line up. Re-setting them and requesting layout applies the
                // new gravity.
                if(mTpBanner != null && FrameLayout.class.isAssignableFrom(mTpBanner.getClass())) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTpBanner.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | align_tag;
                    mTpBanner.setLayoutParams(layoutParams);
                    mTpBanner.requestLayout();
                    GLog.LogWarning("Change Banner Layout!!!");
                }
                // The container was added with FrameLayout.LayoutParams in loadBannerAdSlot; its
                // gravity is updated in place and re-applied so the next layout pass moves it.
                if(mBannerContainer != null && mBannerContainer.getClass().isAssignableFrom(FrameLayout.class)) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBannerContainer.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | align_tag;
                    mBannerContainer.setLayoutParams(layoutParams);
                    mBannerContainer.requestLayout();
                    GLog.LogWarning("Change Banner Layout!!!");
                }


            }
        });
    }

    /**
     * Unhides an existing banner, or builds and shows a new one when none exists yet. Both paths
     * run on the given activity's UI thread, while a new banner itself is built on
     * currentActivity.
     */
    @Override
    public void showBanner(Activity pActivity) {
        if(this.isInitialized == false) return;
        if(currentActivity == null)return;

        pActivity.runOnUiThread( new Runnable() {
            @Override public void run() {
                if (mTpBanner != null){
                    if (mBannerContainer != null){
                        mBannerContainer.setVisibility(View.VISIBLE);
                    }
                    mTpBanner.setVisibility(View.VISIBLE);
                }
                else{
                    loadBannerAdSlot(true);
                }
            }
        });
    }

    /**
     * Hides without destroying, so a later showBanner only flips visibility back; with no banner
     * built yet it changes nothing.
     */
    @Override
    public void hideBanner(Activity pActivity){
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTpBanner != null){
                    mTpBanner.setVisibility(View.GONE);
                }
                if (mBannerContainer != null){
                    mBannerContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows with the scenario name last set through reportCustomEvent. When the unit is missing or
     * not ready, the failure goes to the same show listener used for rewarded ads.
     */
    @Override
    public void showInstAd(Activity pActivity) {
        //显示插屏广告
        if(mTpInterstitial != null && mTpInterstitial.isReady()){
            mTpInterstitial.showAd(pActivity, instScenarioName);
        }
        else{
            if(videoListener != null)
                videoListener.onShowFailed(getPluginName(), "tradplus inst ad not ready");
        }
    }

    /**
     * Each show starts a new RewardWorker wired to rewardWorkerListener, after cancelling a
     * previous one that is still running. Only the worker in m_RewardWorker receives later close
     * and reward notifications.
     */
    @Override
    public void showVideoAd(Activity pActivity) {
        //显示激励视频
        if(mTpRewardAd != null && mTpRewardAd.isReady()){
            if(m_RewardWorker != null){
                if(m_RewardWorker.isCancelled() == false) {
                    m_RewardWorker.cancel(true);
                }
                m_RewardWorker = null;
            }

            m_RewardWorker = new RewardWorker(rewardWorkerListener);
            // The worker is started before showAd, so it already exists when the SDK's reward and
            // close callbacks arrive.
            m_RewardWorker.execute(0);

            mTpRewardAd.showAd(pActivity, rewardScenarioName);
        }
        else{
            // Clearing startPlay keeps the reward close callback from notifying a worker after
            // this failed attempt.
            startPlay = false;
            if(videoListener != null)
                videoListener.onShowFailed(getPluginName(), "tradplus reward ad not ready");
        }
    }

    /**
     * Handles two case-insensitive event IDs that enter an ad scenario. The "ScenesID" value is
     * stored for the next show and reported to the SDK, while a null map or missing key resets the
     * scenario to the empty string. Events that arrive before preloadAd has created the ad object
     * are dropped and leave the stored name unchanged; other IDs are ignored.
     */
    @Override
    public void reportCustomEvent(String eventId, Map<String, String> valueMap) {
        if (eventId.equalsIgnoreCase("RewardedVideoEntryAdScenario")) {
            if (valueMap != null && valueMap.containsKey("ScenesID")) {
                if (mTpRewardAd != null){
                    rewardScenarioName = valueMap.get("ScenesID");
                    mTpRewardAd.entryAdScenario(rewardScenarioName);
                }
            }
            else{
                if (mTpRewardAd != null){
                    rewardScenarioName = "";
                    mTpRewardAd.entryAdScenario("");
                }
            }
        }
        else if (eventId.equalsIgnoreCase("InterstitialEntryAdScenario")) {
            if (valueMap != null && valueMap.containsKey("ScenesID")) {
                if (mTpInterstitial != null){
                    instScenarioName = valueMap.get("ScenesID");
                    mTpInterstitial.entryAdScenario(instScenarioName);
                }
            }
            else{
                if (mTpInterstitial != null){
                    instScenarioName = "";
                    mTpInterstitial.entryAdScenario("");
                }
            }
        }
    }

    /***************************  以下为平台广告处理流程  ************************************************/
    @Override
    public void enableTestMode() {

    }

    /**
     * Listeners may be replaced at any time; each SDK callback reads the field's current value
     * when it fires.
     */
    @Override
    public void setBannerListener(IGameworksADBannerListener pListener) {
        bannerListener = pListener;
    }

    @Override
    public void setAdListener(IGameworksADShowListener pListener) {
        videoListener = pListener;
    }

    @Override
    public void setAdRewardListener(IGameworksADRewardListener pListener) {
        rewardListener = pListener;
    }

    @Override public void setAdEventTrackListener(IGameworksAdEventTrackListener pListener) {}
    /*********************************************************************************************/
    /************************** Activity 垂直方法封装****************************************/
    @Override
    public void onActivityStart(Activity pActivity) {}

    @Override
    public void onActivityResume(Activity pActivity) {}

    @Override
    public void onActivityPause(Activity pActivity) {}

    @Override
    public void onActivityStop(Activity pActivity) {}

    @Override
    public void onActivityDestroy(Activity pActivity) {}
    /*********************************************************************************************/



    //---------------------------广告平台配置------------------------------------------------------------------
    @Override
    public String getPluginName() {
        return ADSRV_MARK;
    }

    @Override
    public String getVersionCode() {
        return ADSRV_VERSION;
    }

    //---------------------------管理流程状态数据------------------------------------------------------------------
    private boolean isInitialized = false;
    /**
     * Set by the reward impression callback and cleared on show failure or video error; the reward
     * onAdClosed only notifies the worker while it is true.
     */
    private boolean startPlay = false;

    //---------------------------奖励广告回调处理------------------------------------------------------------------
    private RewardWorker m_RewardWorker;

    //---------------------------三大广告部件的全局数据------------------------------------------------------------------
    private TPBanner mTpBanner = null;
    private TPInterstitial mTpInterstitial = null;
    private TPReward mTpRewardAd = null;
    /**
     * Default bottom placement; only setBannerLayoutGravity changes it.
     */
    private int view_gravity = Gravity.BOTTOM; //默认显示底部banner

    //---------------------------户外广告的实际处理------------------------------------------------------------------
    //广告控制
    /******Banner广告付宝*********/
    private BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo adInfo) {
            //广告加载成功回调
            GLog.LogWarning("[GWADSDK_tradplus]BANNER广告加载成功");
            if (bannerListener != null){
                bannerListener.onBannerLoaded(GWADSDK_tradplus.ADSRV_MARK);
            }
        }

        @Override
        public void onAdImpression(TPAdInfo adInfo) {
            //广告显示成功回调
            GLog.LogWarning("[GWADSDK_tradplus]BANNER广告曝光");
            // forceLayout is posted to the banner's UI queue, so it runs after this callback
            // returns and flags the view for re-layout on the next pass.
            mTpBanner.post(new Runnable() {
                @Override
                public void run() {
                    mTpBanner.forceLayout();
                }
            });

            if (bannerListener != null){
                bannerListener.onBannerShow(GWADSDK_tradplus.ADSRV_MARK);
            }
        }

        @Override
        public void onAdClicked(TPAdInfo adInfo) {
            //广告点击回调
        }

        @Override
        public void onAdLoadFailed(TPAdError adError) {
            //广告加载失败回调
            GLog.LogError("[GWADSDK_tradplus]BANNER广告加载错误"+adError.getErrorMsg());
            // The banner error callback receives the SDK error message, not the plugin name.
            if (bannerListener != null){
                bannerListener.onBannerError(adError.getErrorMsg());
            }
        }

        @Override
        public void onAdShowFailed(TPAdError adError, TPAdInfo adInfo) {
            //广告播放失败回调
        }

        @Override
        public void onAdClosed(TPAdInfo adInfo) {
            //广告关闭回调
            GLog.LogWarning("[GWADSDK_tradplus]BANNER广告关闭");
            if (bannerListener != null){
                bannerListener.onBannerClose(GWADSDK_tradplus.ADSRV_MARK);
            }
        }

        @Override
        public void onBannerRefreshed() {
            //广告刷新成功回调
        }
    };

    /**********插屏广告********/
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo adInfo) {
            //广告加载成功回调
            instAdAvaliable = true;
        }

        // An interstitial impression counts as show success for the game.
        @Override
        public void onAdImpression(TPAdInfo adInfo) {
            //广告显示成功回调
            if(videoListener != null)
                videoListener.onShowSuccess(GWADSDK_tradplus.ADSRV_MARK);
        }

        @Override
        public void onAdClicked(TPAdInfo adInfo) {
            //广告点击回调
            if(videoListener != null)
                videoListener.onADClick(GWADSDK_tradplus.ADSRV_MARK);
        }

        @Override
        public void onAdVideoStart(TPAdInfo adInfo) {
            //视频广告播放开始回调
        }

        @Override
        public void onAdVideoError(TPAdInfo adInfo, TPAdError ad) {
            //视频广告播放失败回调
        }

        @Override
        public void onAdVideoEnd(TPAdInfo adInfo) {
            //视频广告播放结束回调,但并不代表广告播放完毕
        }

        // Close emits onADClose and then onADComplete, so an interstitial is treated as completed
        // whenever it is closed.
        @Override
        public void onAdClosed(TPAdInfo adInfo) {
            //广告关闭回调
            if(videoListener != null)
                videoListener.onADClose(GWADSDK_tradplus.ADSRV_MARK);

            if (videoListener != null)
                videoListener.onADComplete(GWADSDK_tradplus.ADSRV_MARK);
            instAdAvaliable = false;
        }

        @Override
        public void onAdFailed(TPAdError adError) {
            //广告失败回调
        }
    };

    /**********激励视频广告付宝*********/
    private RewardAdListener rewardAdListener = new RewardAdListener() {

        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            //广告加载成功回调
            GLog.Log("GWADSDK_tradplus::loadRewardVideoAd video onVideoCached");
            videoAdAvaliable = true;
        }

        // A playback error cancels and drops the current worker before reporting failure, so later
        // close or reward callbacks no longer reach it.
        @Override
        public void onAdVideoError(TPAdInfo adInfo, TPAdError adError) {
            //视频广告播放失败回调
            startPlay = false;
            if(m_RewardWorker != null){
                m_RewardWorker.cancel(true);
                m_RewardWorker = null;
            }
            if(videoListener != null)
                videoListener.onShowFailed(GWADSDK_tradplus.ADSRV_MARK, "tradplus reward ad video error");
        }

        @Override
        public void onAdVideoStart(TPAdInfo adInfo) {
            //视频广告播放开始回调
        }

        @Override
        public void onAdClicked(TPAdInfo adInfo) {
            //广告点击回调
        }

        @Override
        public void onAdVideoEnd(TPAdInfo adInfo) {
            //视频广告播放结束回调,但并不代表广告播放完毕
        }

        // Close reaches the worker only after an impression has set startPlay; a close without an
        // impression is ignored.
        @Override
        public void onAdClosed(TPAdInfo adInfo) {
            //广告关闭回调
            if(startPlay == true) {
                GLog.Log("[GWADSDK_tradplus]onRewardAdClosed");
                if(m_RewardWorker != null) m_RewardWorker.notifyAdClose();
            }
        }

        // The reward goes to the current worker, which was built with rewardWorkerListener, rather
        // than straight to the game.
        @Override
        public void onAdReward(TPAdInfo adInfo) {
            //广告播放完毕后给与玩家奖励回调
            GLog.Log("[GWADSDK_tradplus]onAdReward received");
            if(m_RewardWorker != null) m_RewardWorker.notifyAdReward();
        }

        // Impression only sets startPlay; show success for rewarded ads is reported later, from
        // rewardWorkerListener.onSuccess.
        @Override
        public void onAdImpression(TPAdInfo adInfo) {
            //广告显示成功回调
            startPlay = true;
        }

        @Override
        public void onAdFailed(TPAdError adError) {
            //广告失败回调
        }
    };

    /**
     * Result sink handed to each RewardWorker. Success sends show success, complete and close in
     * that order, and failure sends a single onShowFailed.
     */
    private IRewardWorker rewardWorkerListener = new IRewardWorker(){

        @Override
        public void onSuccess() {
            GLog.Log("[GWADSDK_tradplus]onAdReward isRewardGot");
            if(videoListener != null)
                videoListener.onShowSuccess(GWADSDK_tradplus.ADSRV_MARK);

            if (videoListener != null)
                videoListener.onADComplete(GWADSDK_tradplus.ADSRV_MARK);

            if (videoListener != null)
                videoListener.onADClose(GWADSDK_tradplus.ADSRV_MARK);

        }

        @Override
        public void onFail() {
            GLog.Log("[GWADSDK_tradplus]onAdReward fail not complete");
            if(videoListener != null)
                videoListener.onShowFailed(GWADSDK_tradplus.ADSRV_MARK, "tradplus reward ad not complete");
        }
    };

    /**
     * Scenario names passed to showAd; they stay empty until reportCustomEvent sets them.
     */
    private String rewardScenarioName = "";
    private String instScenarioName = "";
}
