/*
 * Holds one store purchase parsed from its JSON together with the signature given with it. The
 * constructor reads every field once and the getters only return them; the JSON text is kept as it
 * was received.
 */
package com.rentevo.carrier.play;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 구매 정보. The store's purchase JSON and its signature.
 */
public class Purchase {
	String mOrderId;
	String mSku;
	int mPurchaseState;
	String mDeveloperPayload;
	String mToken;
	String mOriginalJson;
	String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		// Only malformed JSON throws; the opt readers give "" for a missing string key and 0 for a
		// missing purchaseState.
		JSONObject o = new JSONObject(mOriginalJson);
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
		mSignature = signature;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
