/*
 * Acts as a reusable holder for many different server responses. Each instance method copies code,
 * message and whatever keys that response carries from a JSONObject into this object's public
 * fields. An absent or JSON-null key gives code 1 or an empty string. A wrongly typed value throws
 * JSONException, which is printed and ends the method early, so later fields keep their previous
 * values. The two static helpers build fresh ForgetPasswdBean and BaseBean objects instead. Fields
 * set by an earlier call stay set unless the next method overwrites them, so values can carry over
 * when one instance is reused.
 */
package com.game.sdk.domain;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.ForgetPasswdBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCode implements Serializable {
	private static final String TAG = "-----ResultCode-----";
	public int code;
	public String message;
	public YxfUserInfo yxfUserInfo;
	public String username;
	public String mobile;
	public String url;
	public String latestVersion;
	public String method;


	public void getQuickAccountPwd(JSONObject json) {
		try {
			// isNull is true both for an absent key and for an explicit JSON null. getInt throws
			// on a non-numeric value such as "abc", which skips the username and message reads.
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.username = json.isNull("username") ? "" : json.getString("username");
			this.message = json.isNull("message") ? "" : json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getUserGameInfo(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.message = json.isNull("message") ? "" : json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Uses only opt lookups, which never throw. An absent code gives 1, absent strings give empty
	 * strings, and an absent popupWindowType gives 0.
	 */
	public static ForgetPasswdBean ForGetJson(JSONObject json) {
		ForgetPasswdBean fgb = new ForgetPasswdBean();
		int code = json.optInt("code", 1);
		String email = json.optString("email");
		String userid = json.optString("userid");
		String mobile = json.optString("mobile");
		String username = json.optString("username");
		String message = json.optString("message");
		String popupWindow = json.optString("popupWindow");
		int popupWindowType = json.optInt("popupWindowType");
		fgb.setCode(code);
		fgb.setEmail(email);
		fgb.setUserid(userid);
		fgb.setMobile(mobile);
		fgb.setUsername(username);
		fgb.setMessage(message);
		fgb.setPopupWindow(popupWindow);
		fgb.setPopupWindowType(popupWindowType);
		return fgb;

	}

	public void getMobileSms(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.message = json.isNull("message") ? "" : json.getString("message");
			// mobile is read last, so a failure on code or message leaves any earlier mobile value
			// in place.
			this.mobile = json.isNull("mobile") ? "" : json.getString("mobile");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	public void getPwdSms(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.message = json.isNull("message") ? "" : json.getString("message");
			this.mobile = json.isNull("mobile") ? "" : json.getString("mobile");
			// Same as getMobileSms plus username, which is read last and is the first value lost
			// if an earlier read throws.
			this.username = json.isNull("username") ? "" : json.getString("username");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getPwdByPhone(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.message = json.isNull("message") ? "" : json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getPwdByEmail(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.message = json.isNull("message") ? "" : json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void submitIdentity(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.message = json.isNull("message") ? "" : json.getString("message");
			String cardNo = json.isNull("cardNo") ? "" : json.getString("cardNo");
			String realName = json.isNull("realName") ? "" : json.getString("realName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null instead of throwing when the result is not a JSON object, so callers must check
	 * for null. Any valid object yields a bean, with code 1 when absent.
	 */
	public static BaseBean parseBuriedPoint(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code", 1);
			String message = jsonObject.optString("message");
			BaseBean baseBean = new BaseBean(code, message);
			return baseBean;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void getRedPoint(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.message = json.isNull("message") ? "" : json.getString("message");
			// status is an instance field declared further down, so it is assigned like the
			// others; an absent status becomes an empty string.
			this.status = json.isNull("status") ? "" : json.getString("status");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void uploadClickData(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.message = json.isNull("message") ? "" : json.getString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getLatestVersion(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			// Each of latestVersion, method and url becomes an empty string when absent, so
			// callers cannot tell a missing key from an empty value.
			this.latestVersion = json.isNull("latestVersion") ? "" : json.getString("latestVersion");
			this.message = json.isNull("message") ? "" : json.getString("message");
			this.method = json.isNull("method") ? "" : json.getString("method");
			this.url = json.isNull("url") ? "" : json.getString("url");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendVoiceVerifyCode(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.message = json.isNull("message") ? "" : json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void addReadRecord(JSONObject json) {
		try {
			this.code = json.isNull("code") ? 1 : json.getInt("code");
			this.message = json.isNull("message") ? "" : json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Unlike the other instance methods, this uses opt lookups. A non-numeric code falls back to 1
	 * instead of throwing, and nothing here raises JSONException.
	 */
	public void clickPopup(final JSONObject json) {
		this.code = json.optInt("code", 1);
		this.message = json.optString("message", "");
	}

	/**
	 * Of these fields, only status is filled by a method in this class, namely getRedPoint; the
	 * rest are left for other code to assign.
	 */
	public String id;
	public String content;
	public String linkUrl;
	public String status;
	public String title;
	public String imageUrl;
	public String data;
	public String redPointText;

}
