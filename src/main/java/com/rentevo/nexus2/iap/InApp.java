/*
 * Bridges the engine's billing requests to the shared IabHelper. The engine posts message codes
 * through sendHandMessage so the work runs on the main looper, and each result goes back through
 * Natives.NativeEventMessage under the code of its request. mSkuDepot holds the inventory of the
 * last successful query; consumes and the item getters read it, so a query must complete first,
 * and the getters answer "0" until then.
 */
package com.rentevo.nexus2.iap;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentevo.carrier.play.IabHelper;
import com.rentevo.carrier.play.IabResult;
import com.rentevo.carrier.play.IabStatic;
import com.rentevo.carrier.play.Purchase;
import com.rentevo.carrier.play.SkuDepot;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.zenonia5.global.R;

import java.util.Arrays;

/**
 * 인앱 상품 관리. Keeps the SkuDepot of the last query; the engine's requests run on the main
 * thread and their results go back to it as events.
 */
public class InApp {

	private static InApp instance;

	private SkuDepot mSkuDepot;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message _msg) {
			// 3001 runs a query, 3004 consumes the product id held in obj, 3 shows obj as an alert
			// over the game activity, and 0 reports arg2 as the response code for event arg1.
			switch (_msg.what) {
			case 3001:
				queryItems();
				break;
			case 3004:
				consumeItem((String) _msg.obj);
				break;
			case 3:
				new AlertDialog.Builder(NexusGLActivity.myActivity).setMessage((String) _msg.obj)
						.setPositiveButton(android.R.string.ok, null).show();
				break;
			case 0:
				Natives.NativeEventMessage(_msg.arg1, IabStatic.getResponseMessage(_msg.arg2), null, _msg.arg2, 0, 0);
			}
		}
	};

	/**
	 * Created lazily under the class lock, so every caller shares one instance and one handler.
	 */
	public static synchronized InApp shared() {
		if (instance == null)
			instance = new InApp();
		return instance;
	}

	public void sendHandMessage(int _what) {
		mHandler.sendEmptyMessage(_what);
	}

	public void sendHandMessage(int _what, String _text) {
		mHandler.obtainMessage(_what, _text).sendToTarget();
	}

	/**
	 * Hands event _eventId back to the engine with the response code (message 0).
	 */
	public void sendHandMessage(int _eventId, int _code) {
		mHandler.obtainMessage(0, _eventId, _code).sendToTarget();
	}

	private IabHelper getHelper() {
		// Null until MyApplication.setupIabHelper has run; the application must be MyApplication
		// or the cast fails.
		return ((MyApplication) NexusGLActivity.myActivity.getApplication()).getIabHelper();
	}

	/**
	 * Owned items and the details of the game's product ids.
	 */
	void queryItems() {
		String[] ids = NexusGLActivity.myActivity.getResources().getStringArray(R.array.iap_product_ids);
		getHelper().queryInventoryAsync(Arrays.asList(ids), new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult _result, SkuDepot _inventory) {
				// A failed query keeps the previous depot but is still reported to the engine.
				if (_result.isSuccess())
					mSkuDepot = _inventory;
				Natives.NativeEventMessage(3001, _result.toString(), null, _result.getResponse(), 0, 0);
			}
		});
	}

	void consumeItem(final String _productId) {
		IabHelper.OnConsumeFinishedListener listener = new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase _purchase, IabResult _result) {
				if (_result.isSuccess())
					mSkuDepot.erasePurchase(_productId);
				Natives.NativeEventMessage(3004, _result.toString(), _productId, _result.getResponse(), 0, 0);
			}
		};
		// Without a pending purchase, the listener is called at once with a failure result, so the
		// engine gets a 3004 event either way.
		if (isPandingIabItem(_productId))
			getHelper().consumeAsync(mSkuDepot.getPurchase(_productId), listener);
		else
			listener.onConsumeFinished(null, new IabResult(8, IabStatic.getMessage(IabStatic.MSG_CONSUME_ERROR) + _productId));
	}

	public boolean isPandingIabItem(String _productId) {
		return mSkuDepot != null && mSkuDepot.hasPurchase(_productId);
	}

	public String getItemDetails(String _productId) {
		// Answers "0" both before any query and for an id that has no details.
		return mSkuDepot != null && mSkuDepot.hasDetails(_productId) ? mSkuDepot.getSkuDetails(_productId).toString() : "0";
	}

	public String getItemPrice(String _productId) {
		// Only a missing depot gives "0" here; how an unknown id is answered is left to the depot.
		return mSkuDepot == null ? "0" : mSkuDepot.getSkuPrice(_productId);
	}

	public String getItemDescription(String _productId) {
		return mSkuDepot == null ? "0" : mSkuDepot.getSkuDescription(_productId);
	}
}
