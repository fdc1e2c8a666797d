/*
 * Payment controller for this channel. It performs login through the anti-addiction kit and
 * answers every other request locally, with no payment network. Login turns the kit's response
 * into a JSON string for the game's login callback. Purchases go straight to the base class's
 * purchase processing. The price table, non-consumables and missing orders come from request
 * methods that answer synchronously with empty results. GetPriceTable reports through the game
 * callback stored by Initalize, so Initalize must run before it.
 */
package com.brineria.channel_pujia8;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.payment.IMissingOrderEventHandler;
import com.brineria.gameworks_payment_java.payment.INetworkEventCallback;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwaddiction.AntiAddictionKit;
import com.brineria.gwaddiction.entity.ISrvLoginListener;
import com.brineria.gwaddiction.entity.LoginResponseData;

import java.util.HashMap;
import java.util.Map;

public class PaymentController extends BasePaymentController {

    public static String[] permissionsREAD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static, so it is shared by every instance: only the first controller initialized in the
     * process stores its callback and activity.
     */
    private static boolean isInit = false;
    private IPaymentCallback mGameCallback;
    private Activity mActivity;
    /**
     * Recorded by PurchaseItem and read back through getCurrentPurchaseID; it is empty until the
     * first purchase.
     */
    private String mCurrentPurchaseID = "";
    /**
     * Changed only through setCurrentTradeNo.
     */
    private String mCurrentTradeNo = "";
    /**
     * The literal {} marks an empty cache; GetPriceTable sends a new request whenever the field
     * still holds this value.
     */
    String _cachedpriceTable = "{}";

    public PaymentController(BaseGameCenterChannel2 gamecenter) {
        super(gamecenter);
    }

    public boolean isIAPAvailable() {
        return true;
    }

    @Override
    public void Initalize(IPaymentCallback pGameCallback) {
        // The base class is initialized before the static check, so that step still runs on a
        // repeat call.
        super.Initalize(pGameCallback);
        if (isInit)
            return;
        isInit = true;
        mGameCallback = pGameCallback;
        mActivity = getActivity();
    }

    @Override
    public void Login(ILoginCallback pLoginCallback) {
        final ILoginCallback loginCallback = pLoginCallback;
        // Both outcomes report through the caller's callback; when that callback is null, the
        // result is dropped.
        AntiAddictionKit.login(new ISrvLoginListener() {
            @Override
            public void onResponse(LoginResponseData body) {
                if (loginCallback == null)
                    return;
                // Success is encoded as ret 0 plus the response's account type, age, restriction
                // type and token as strings, turned into JSON by Utility.CreateJson.
                Map<String, String> tmp = new HashMap<>();
                tmp.put("msg", "login complete");
                tmp.put("ret", "0");
                tmp.put("accountType", Integer.toString(body.getAccountType()));
                tmp.put("age", Integer.toString(body.getAge()));
                tmp.put("restrictTyp", Integer.toString(body.getRestrictType()));
                tmp.put("token", body.getToken());
                String result = Utility.CreateJson(tmp);
                loginCallback.onComplete(result);
            }
            @Override
            public void onFail(String msg) {
                if (loginCallback == null)
                    return;
                // Failure carries ret 1 and the kit's message, and goes to onFailed instead of
                // onComplete.
                Map<String, String> tmp = new HashMap<>();
                tmp.put("msg", msg);
                tmp.put("ret", "1");
                String result = Utility.CreateJson(tmp);
                loginCallback.onFailed(result);
            }
        });
    }

    @Override
    public Activity getActivity() {
        // Reads the activity from the game center on each call instead of using the field cached
        // in Initalize.
        return getGameCenter().getCurrentActivity();
    }

    @Override
    public void SetEnvironment() {
        GLog.Log("channel_nullsdk::PaymentController::SetEnvironment()");
    }

    @Override
    public void PurchaseItem(String purchaseID, String itemName, String itemDesc, boolean isConsumable) {
        // Stores the id for getCurrentPurchaseID, then calls SendProcessPurchase directly with a
        // fixed status string and an empty third argument. No payment UI or server is involved,
        // and the item name, description and consumable flag are unused.
        this.mCurrentPurchaseID = purchaseID;
        SendProcessPurchase(purchaseID,"9000","");
    }

    @Override
    public void RestorePurchase() {
        // RequestNonConsumablesTable below always answers through OnFail, so a restore always
        // sends the empty JSON object {}.
        RequestNonConsumablesTable(new INetworkEventCallback() {
            @Override
            public void OnSuccess(Map<String, String> args) {
                String result = args.get("result");
                SendRestore(result);
            }

            @Override
            public void OnFail(Map<String, String> args) {
                SendRestore("{}");
            }
        });
    }

    @Override
    protected void RequestPriceTable(INetworkEventCallback networkEventCallback) {
        // Answers at once, on the calling thread, with a failure that carries an empty table; no
        // network request is made.
        networkEventCallback.OnFail(new HashMap<String, String>() {
            {
                put("result", "{}");
            }
        });
    }

    @Override
    public void RequestMissingOrders() {
        // The local RequestMissingOrders passes null for both arrays, so SendMissingOrder receives
        // nulls rather than empty arrays.
        RequestMissingOrders(new IMissingOrderEventHandler() {
            @Override
            public void onMissingProcess(String[] purchaseIds, String[] tradeNos) {
                SendMissingOrder(purchaseIds, tradeNos);
            }
        });
    }

    @Override
    public String getCurrentPurchaseID() {
        return this.mCurrentPurchaseID;
    }

    @Override
    public void NotifyMissingOrderComplete(String purchaseID, String tradeNo) {

    }

    @Override
    public String GetFakeDeviceCRC() {
        return Utility.GetFakeDeviceCRC(getActivity());
    }

    public void dispose() {

    }

    @Override
    public void WxpayActivityonCreate(Activity activity, Intent intent) {

    }

    @Override
    public void WxpayActivityonNewIntent(Intent intent) {

    }

    @Override
    public void WxpayActivityonReq() {

    }

    @Override
    public void WxpayActivityononResp() {

    }

    @Override
    public String getCurrentTradeNo() {
        return this.mCurrentTradeNo;
    }

    @Override
    public void setCurrentTradeNo(String tradeNo) {
        this.mCurrentTradeNo = tradeNo;
    }

    @Override
    public void GetPriceTable() {
        // Because RequestPriceTable always fails here, the cache is never filled and each call
        // reports {} through the game callback. A successful request would cache its result, and
        // later calls would then answer from memory.
        if (this._cachedpriceTable.equals("{}")) {
            RequestPriceTable(new INetworkEventCallback() {
                @Override
                public void OnSuccess(Map<String, String> args) {
                    String result = args.get("result");
                    _cachedpriceTable = result;
                    mGameCallback.OnPriceGetCallback(_cachedpriceTable);
                }

                @Override
                public void OnFail(Map<String, String> args) {
                    mGameCallback.OnPriceGetCallback("{}");
                }
            });
        } else {
            mGameCallback.OnPriceGetCallback(_cachedpriceTable);
        }
    }

    @Override
    protected void RequestNonConsumablesTable(INetworkEventCallback networkEventCallback) {
        // Like RequestPriceTable, this answers synchronously with a failure carrying an empty
        // table.
        networkEventCallback.OnFail(new HashMap<String, String>() {
            {
                put("result", "{}");
            }
        });

    }

    @Override
    protected void RequestMissingOrders(IMissingOrderEventHandler missingOrderEventHandler) {
        // A null handler is ignored; otherwise the handler gets null for both the purchase ids and
        // the trade numbers.
        if (missingOrderEventHandler != null)
            missingOrderEventHandler.onMissingProcess(null, null);
    }


}
