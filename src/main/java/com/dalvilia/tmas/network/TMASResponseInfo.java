/*
 * Turns a server reply JSON with the four fields operator, result, reason and serverTime into a
 * mutable holder. Any parse failure returns null instead of throwing. toResponseError builds the
 * same holder for a local error by writing a JSON object and parsing it back.
 */
package com.dalvilia.tmas.network;

import org.json.JSONException;
import org.json.JSONObject;

public class TMASResponseInfo {

	public int operator;
	public int result;
	public String reason;
	public long serverTime;

	/**
	 * Expects reason as a JSON integer and stores it as its decimal string. A missing field, a
	 * non-numeric reason or malformed JSON raises JSONException and yields null.
	 */
	public static TMASResponseInfo toResponseValue(String strJSON) {
		try {

			TMASResponseInfo info = new TMASResponseInfo();
			JSONObject sj = new JSONObject(strJSON);

			info.setOperator(sj.getInt("operator"));
			info.setResult(sj.getInt("result"));
			info.setReason(String.valueOf(sj.getInt("reason")));
			info.setServerTime(sj.getLong("serverTime"));

			return info;
		} catch (JSONException e) {
			return null;
		}
	}
	
	/**
	 * Same as toResponseValue, except reason is read as a string, for replies whose reason is
	 * text.
	 */
	public static TMASResponseInfo toResponseValueString(String strJSON) {
		try {

			TMASResponseInfo info = new TMASResponseInfo();
			JSONObject sj = new JSONObject(strJSON);

			info.setOperator(sj.getInt("operator"));
			info.setResult(sj.getInt("result"));
			info.setReason(sj.getString("reason"));
			info.setServerTime(sj.getLong("serverTime"));

			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Returns null only if building or re-parsing the JSON fails.
	 */
	public static TMASResponseInfo toResponseError(int nOperator, int nError) {
		try {
			JSONObject sj = new JSONObject();
			sj.put("operator", nOperator);
			sj.put("result", -1);
			sj.put("reason", nError);
			sj.put("serverTime", 0);

			// The JSON is parsed back through toResponseValue, so nError comes out as a decimal
			// string, for example -3 becomes "-3". An error's result is always -1 and its
			// serverTime 0.
			return toResponseValue(sj.toString());
		} catch (JSONException e) {
			return null;
		}
	}

	public int getOperator() {
		return operator;
	}

	public String getReason() {
		return reason;
	}

	public int getResult() {
		return result;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
}
