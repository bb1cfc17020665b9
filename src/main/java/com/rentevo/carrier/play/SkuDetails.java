/*
 * Holds one SKU's details parsed from the store's JSON; toString returns the JSON text unchanged.
 */
package com.rentevo.carrier.play;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 상품 정보. One SKU's details as the store sends them in JSON.
 */
public class SkuDetails {
	String mSku;
	String mPrice;
	String mDescription;
	String mJson;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		mJson = jsonSkuDetails;
		// Missing keys read as "" through optString; only malformed JSON throws.
		JSONObject o = new JSONObject(mJson);
		mSku = o.optString("productId");
		mPrice = o.optString("price");
		mDescription = o.optString("description");
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getDescription() {
		return mDescription;
	}

	@Override
	public String toString() {
		return mJson;
	}
}
