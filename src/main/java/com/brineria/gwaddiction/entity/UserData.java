/*
 * Keeps one user's stored counters, keyed by a token, and converts them to and from JSON.
 * toJsonString writes the same seven keys that getUserFromJson reads back, so a saved object
 * round-trips; a key added to one side must be added to the other. The counters grow through
 * updateOnlineTime and updatePayMonthNum. lastLoginDay changes only through updateTimestamp or
 * parsing.
 */
package com.brineria.gwaddiction.entity;

import com.brineria.gwaddiction.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {

    private String token = "";
    private int accountType = 0;
    private int age = 0;
    private int onlineTime = 0;
    private int payMonthNum = 0;
    private long saveTimeStamp = 0;
    private int lastLoginDay = 0;

    public UserData(String token) {
        this.token = token;
    }

    public int getAccountType() {
        return this.accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getLastLoginDay() {
        return this.lastLoginDay;
    }

    /**
     * Private, so outside code can change the day only through updateTimestamp; getUserFromJson
     * uses it to restore a saved value.
     */
    private void setLastLoginDay(int day) {
        this.lastLoginDay = day;
    }

    /**
     * Despite its name it changes lastLoginDay, not saveTimeStamp.
     */
    public void updateTimestamp() {
        this.lastLoginDay = TimeUtil.today();
    }

    public int getOnlineTime() {
        return this.onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public int getPayMonthNum() {
        return this.payMonthNum;
    }

    public void setPayMonthNum(int payMonthNum) {
        this.payMonthNum = payMonthNum;
    }

    /**
     * Adds to the running total, so 300 plus 60 gives 360; a negative argument lowers it.
     */
    public void updateOnlineTime(int seconds) {
        this.onlineTime += seconds;
    }

    public long getSaveTimeStamp() {
        return this.saveTimeStamp;
    }

    public void setSaveTimeStamp(long saveTimeStamp) {
        this.saveTimeStamp = saveTimeStamp;
    }

    public String getUserToken() {
        return this.token;
    }

    public void setUserToken(String token) {
        this.token = token;
    }

    /**
     * Adds to the value like updateOnlineTime instead of replacing it.
     */
    public void updatePayMonthNum(int amount) {
        this.payMonthNum += amount;
    }

    /**
     * Returns the JSONObject itself, not a string; a JSONException from put yields null.
     */
    public JSONObject toJsonString() {
        JSONObject object = new JSONObject();

        try {
            object.put("token", this.token);
            object.put("accountType", this.accountType);
            object.put("onlineTime", this.onlineTime);
            object.put("payMonthNum", this.payMonthNum);
            object.put("saveTimeStamp", this.saveTimeStamp);
            object.put("lastLoginDay", this.lastLoginDay);
            object.put("age", this.age);
            return object;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * token is required: if the key is missing, getString throws and the method returns null, as
     * it does for malformed JSON. Every other key defaults to 0.
     */
    public static UserData getUserFromJson(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            String token = object.getString("token");
            int accountType = object.optInt("accountType", 0);
            int onlineTime = object.optInt("onlineTime", 0);
            int payMonthNum = object.optInt("payMonthNum", 0);
            long saveTimeStamp = object.optLong("saveTimeStamp", 0);
            int lastLoginDay = object.optInt("lastLoginDay", 0);
            int age = object.optInt("age", 0);

            UserData userData = new UserData(token);
            userData.setAccountType(accountType);
            userData.setOnlineTime(onlineTime);
            userData.setPayMonthNum(payMonthNum);
            userData.setSaveTimeStamp(saveTimeStamp);
            userData.setLastLoginDay(lastLoginDay);
            userData.setAge(age);
            return userData;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
