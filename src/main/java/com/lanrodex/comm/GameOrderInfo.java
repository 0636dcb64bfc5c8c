/*
 * Parses the page's pay order once, from a JSON object string, into five strings kept for the SDK
 * call. A string that is not a JSON object throws JSONException, which GameActivity.pay catches.
 * optString also turns non-string values into text, so a price of 6 reads as "6".
 */
package com.lanrodex.comm;

import org.json.JSONException;
import org.json.JSONObject;

/** The order that the page sends to pay; a missing key reads as "". */
public class GameOrderInfo {
	private final String orderId;
	private final String uid;
	private final String price;
	private final String sign;
	private final String roleId;

	public GameOrderInfo(String order) throws JSONException {
		JSONObject json = new JSONObject(order);
		orderId = json.optString("orderId");
		uid = json.optString("uid");
		price = json.optString("price");
		sign = json.optString("sign");
		roleId = json.optString("roleId");
	}

	public String getUid() {
		return uid;
	}

	public String getPrice() {
		return price;
	}

	public String getSign() {
		return sign;
	}

	public String getRoleId() {
		return roleId;
	}

	/** The callback info that the SDK hands back to the game server: the order and the account. */
	public String getExtInfo(String uid) {
		// Joins with the passed uid, not the field: orderId A1 and uid u7 give "A1|u7".
		return orderId + "|" + uid;
	}
}
