/*
 * Stand-in for the Play Store's billing service (action com.android.vending.billing.InAppBillingService.BIND).
 * Nothing is ever paid: in-app billing is supported (0); details come only for the asked products
 * that addProduct put in the catalogue (empty until then); every buy request answers 1 (not paid);
 * nothing is owned; a consume answers 8 (item not owned). Nothing registers it: a test binds it.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InAppBillingService extends Service {
	/** Details JSON by product id. */
	final Map<String, String> mCatalogue = new HashMap<String, String>();

	public void addProduct(String id, String price, String title, String description) throws JSONException {
		mCatalogue.put(id, new JSONObject().put("productId", id).put("type", "inapp").put("price", price)
				.put("title", title).put("description", description).toString());
	}

	public class Billing extends IInAppBillingService.Stub {
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return 0;
		}

		/**
		 * The type argument is ignored, so a subs query also gets the inapp entries, whereas the
		 * Play Store answers a subs query with subscriptions only.
		 */
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			ArrayList<String> details = new ArrayList<String>();
			for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				if (mCatalogue.containsKey(id))
					details.add(mCatalogue.get(id));
			}
			Bundle b = answer(0);
			b.putStringArrayList("DETAILS_LIST", details);
			return b;
		}

		/**
		 * The answer holds no BUY_INTENT, which the Play Store adds to a response 0 so the caller
		 * can start the purchase screen.
		 */
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			return answer(1);
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle b = answer(0);
			b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
			return b;
		}

		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			return 8;
		}

		public Bundle answer(int response) {
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", response);
			return b;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Billing();
	}
}
