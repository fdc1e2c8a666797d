/*
 * Carries the payment restriction type from a server reply, parsed by fromJson and optionally
 * overridden by checkSimulateData.
 */
package com.brineria.gwaddiction.entity;

import com.brineria.gwaddiction.CommonConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLimitResponseData {

    private int restrictType;

    public PayLimitResponseData(int restrictType) {
        this.restrictType = restrictType;
    }

    public PayLimitResponseData(){}

    /**
     * A missing restrictType gives 0; malformed JSON is printed and gives null.
     */
    public static PayLimitResponseData fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            int restrictType = obj.optInt("restrictType", 0);
            PayLimitResponseData data = new PayLimitResponseData();
            data.restrictType = restrictType;
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    public int getRestrictType() {
        return this.restrictType;
    }

    /**
     * Uses the same flag as the login simulation but takes its value from
     * simulatePaymentRestrictType.
     */
    public void checkSimulateData() {
        if(CommonConfig.getInstance().useSimulateLoginData) {
            this.restrictType = CommonConfig.getInstance().simulatePaymentRestrictType;
        }

    }
}
