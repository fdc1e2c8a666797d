/*
 * Base class that a store channel's payment controller extends. It holds the channel it was
 * created for and the game's IPaymentCallback, and declares the channel-specific operations as
 * abstract methods. Subclasses report results through the protected Send methods, which turn them
 * into the JSON text the callback expects. Initalize must set the callback before any Send method
 * runs, because each one calls it directly.
 */
package com.brineria.gameworks_payment_java.payment;

import android.app.Activity;
import android.content.Intent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.utility.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a channel's payment controller: keeps the channel and the game's callback, and reports
 * purchases, restores and missing orders to that callback as JSON.
 */
public abstract class BasePaymentController {
    /**
     * Fixed at construction to the channel that owns this controller.
     */
    private final BaseGameCenterChannel2 mGameCenter;
    /**
     * Set by Initalize and replaced if Initalize is called again.
     */
    private IPaymentCallback mGameCallback;

    public BasePaymentController(BaseGameCenterChannel2 gamecenter) {
        mGameCenter = gamecenter;
    }

    public BaseGameCenterChannel2 getGameCenter() {
        return mGameCenter;
    }

    public void Initalize(IPaymentCallback pGameCallback) {
        mGameCallback = pGameCallback;
    }

    public abstract void Login(ILoginCallback pLoginCallback);

    public abstract Activity getActivity();

    public abstract void SetEnvironment();

    public abstract void PurchaseItem(String purchaseID, String itemName, String itemDesc, boolean isConsumable);

    public abstract void RestorePurchase();

    public abstract void GetPriceTable();

    public abstract void RequestMissingOrders();

    public abstract void NotifyMissingOrderComplete(String purchaseID, String tradeNo);

    public abstract String getCurrentPurchaseID();

    public abstract String getCurrentTradeNo();

    public abstract void setCurrentTradeNo(String tradeNo);

    public abstract String GetFakeDeviceCRC();

    public abstract void WxpayActivityonCreate(Activity activity, Intent intent);

    public abstract void WxpayActivityonNewIntent(Intent intent);

    public abstract void WxpayActivityonReq();

    public abstract void WxpayActivityononResp();

    /**
     * The three protected requests hand their answers back through the callback objects passed in,
     * not through a return value.
     */
    protected abstract void RequestPriceTable(INetworkEventCallback networkEventCallback);

    protected abstract void RequestNonConsumablesTable(INetworkEventCallback networkEventCallback);

    protected abstract void RequestMissingOrders(IMissingOrderEventHandler missingOrderEventHandler);

    /**
     * Reports a purchase result, e.g. {"purchaseID":"gem_1","code":"9000","msg":""}.
     */
    protected void SendProcessPurchase(String purchaseID, String code, String msg) {
        // The map is turned into one flat JSON object. Utility.CreateJson goes through JSONObject,
        // so the key order in the text is not fixed.
        Map<String, String> result = new HashMap<>();
        result.put("purchaseID", purchaseID);
        result.put("code", code);
        result.put("msg", msg);
        mGameCallback.OnPurchaseCallback(Utility.CreateJson(result));
    }

    /**
     * Reports the restored items; the channel's result is already JSON and is passed on as it is.
     */
    protected void SendRestore(String result) {
        // Unlike the other two Send methods, this one passes the text on without building JSON.
        mGameCallback.OnRestoreCallback(result);
    }

    /**
     * Reports the missing orders as [{"purchaseID":..,"tradeNo":..}, ...]; null arrays give "[]".
     */
    protected void SendMissingOrder(String[] purchaseIds, String[] tradeNos) {
        // Starts empty, so a report with nothing to add still sends the valid JSON text "[]".
        JSONArray orders = new JSONArray();
        if (purchaseIds != null && tradeNos != null) {
            // Stops at the shorter array: with three purchase ids and two trade numbers, only two
            // orders are reported.
            for (int i = 0; i < purchaseIds.length && i < tradeNos.length; i++) {
                Map<String, String> order = new HashMap<>();
                order.put("purchaseID", purchaseIds[i]);
                order.put("tradeNo", tradeNos[i]);
                orders.put(new JSONObject(order));
            }
        }
        // toString gives the compact array text, e.g. [{"purchaseID":"gem_1","tradeNo":"T1"}].
        mGameCallback.OnMissingOrderCallback(orders.toString());
    }
}
