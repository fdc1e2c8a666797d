/*
 * Holds the result of a login call, either parsed from JSON by fromJson or built by the
 * constructor, and read back through getters. When its simulation flag is on, checkSimulateData
 * replaces the parsed status, age, restriction type and server time with values from CommonConfig.
 * Callers that want those replacements must call it after parsing.
 */
package com.brineria.gwaddiction.entity;

import com.brineria.gwaddiction.CommonConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseData {

	/**
	 * Set only by the constructor or setToken; fromJson never reads a token, so parsed instances
	 * keep null here.
	 */
	private String token;
	private boolean isok;
	private int accountType;
	private int age;
	private int restrictType;
	private int remainTime;
	private long srvTime;

	public LoginResponseData() {
	}

	/**
	 * Leaves remainTime and srvTime at 0.
	 */
	public LoginResponseData(String token, boolean isok, int accountType,
			int age, int restrictType) {
		this.token = token;
		this.isok = isok;
		this.accountType = accountType;
		this.age = age;
		this.restrictType = restrictType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Does nothing unless useSimulateLoginData is set; accountType and remainTime are never
	 * touched.
	 */
	public void checkSimulateData() {
		if (CommonConfig.getInstance().useSimulateLoginData) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			calendar.setTime(new Date());
			// The time becomes 20:00:00 today in GMT+8; milliseconds are left as they were.
			calendar.set(Calendar.HOUR_OF_DAY, 20);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);

			Date loginDate = calendar.getTime();

			this.isok = true;
			this.age = CommonConfig.getInstance().simulateLoginAge;
			this.restrictType = CommonConfig.getInstance().simulateLoginRestrictType;

			// Integer division turns milliseconds into whole seconds, so 5,999 ms becomes 5.
			this.srvTime = loginDate.getTime() / 1000;
		}
	}

	public boolean isIsok() {
		return isok;
	}

	public int getAccountType() {
		return accountType;
	}

	public int getAge() {
		return age;
	}

	public int getRestrictType() {
		return restrictType;
	}

	public int getRemainTime() {
		return remainTime;
	}

	public long getSrvTime() {
		return srvTime;
	}

	/**
	 * Absent keys fall back to false or 0. Malformed JSON is printed and gives null, so callers
	 * must check for null.
	 */
	public static LoginResponseData fromJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			boolean isok = obj.optBoolean("isok", false);
			int accountType = obj.optInt("accountType", 0);
			int age = obj.optInt("age", 0);
			int restrictType = obj.optInt("restrictType", 0);
			int remainTime = obj.optInt("remainTime", 0);
			// The server time is read from the saveTimeStamp key.
			long srvTime = obj.optLong("saveTimeStamp", 0);

			LoginResponseData responseData = new LoginResponseData();
			responseData.isok = isok;
			responseData.accountType = accountType;
			responseData.age = age;
			responseData.restrictType = restrictType;
			responseData.remainTime = remainTime;
			responseData.srvTime = srvTime;

			return responseData;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
