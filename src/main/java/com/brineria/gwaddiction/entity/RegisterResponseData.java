/*
 * Holds the outcome of a registration call, created only through its two factories and read
 * through getters. fromJson fills every field from a server reply, while createErrorData builds a
 * failed result that carries just a message.
 */
package com.brineria.gwaddiction.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponseData {
	private boolean isok;
	private int accountType;
	private String token;
	private int age;
	private String msg;

	private int restrictType;
	private int remainTime;
	private long srvTime;

	public boolean isIsok() {
		return isok;
	}

	public int getAccountType() {
		return accountType;
	}

	public String getToken() {
		return token;
	}

	public int getAge() {
		return age;
	}

	public String getMsg() {
		return msg;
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
	 * Every field other than isok and msg stays at its default: 0, or null for token.
	 */
	public static RegisterResponseData createErrorData(String errorMsg) {
		RegisterResponseData registerResponseData = new RegisterResponseData();
		registerResponseData.isok = false;
		registerResponseData.msg = errorMsg;
		return registerResponseData;
	}

	/**
	 * A missing token or msg becomes null and missing numbers become 0; srvTime is read from the
	 * saveTimeStamp key. Malformed JSON prints the trace and returns null rather than an error
	 * object, so callers see two different failure shapes.
	 */
	public static RegisterResponseData fromJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			boolean isok = obj.optBoolean("isok", false);
			int accountType = obj.optInt("accountType", 0);
			String token = obj.optString("token", null);
			int age = obj.optInt("age", 0);
			String msg = obj.optString("msg", null);
			int restrictType = obj.optInt("restrictType", 0);
			int remainTime = obj.optInt("remainTime", 0);
			long srvTime = obj.optLong("saveTimeStamp", 0);

			RegisterResponseData registerResponseData = new RegisterResponseData();
			registerResponseData.isok = isok;
			registerResponseData.accountType = accountType;
			registerResponseData.token = token;
			registerResponseData.age = age;
			registerResponseData.msg = msg;
			registerResponseData.restrictType = restrictType;
			registerResponseData.remainTime = remainTime;
			registerResponseData.srvTime = srvTime;

			return registerResponseData;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
