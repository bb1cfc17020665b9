/*
 * Wraps the store's in-app billing service. startSetup binds the service and marks the helper
 * usable only when in-app billing is supported. After that, launchPurchaseFlow,
 * queryInventoryAsync and consumeAsync each claim the single async slot through startAsync. A
 * purchase comes back through the host activity's call to handleActivityResult. Inventory queries
 * and consumes run on a new thread and post their result through mHandler to the main looper,
 * where the slot is released just before the listener runs. Every purchase must pass
 * verifyPurchase against the Base64 public key before it becomes a Purchase.
 */
package com.rentevo.carrier.play;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.rentevo.circle.utils.GvUtils;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (API 3) 도우미. Results are IabResults; listeners are called on the
 * main thread. One async operation runs at a time, and every purchase is verified against the
 * public key before it counts.
 */
public class IabHelper {

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, SkuDepot inventory);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The application context, taken in the constructor, so binding the service does not hold on
	 * to the caller's activity.
	 */
	Context mContext;
	String mSignatureBase64;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * True only after isBillingSupported answered 0; a service disconnect sets it back to false.
	 */
	boolean mSetupDone = false;
	/**
	 * The single async slot: startAsync sets it, and each operation clears it when it ends.
	 */
	boolean mAsyncInProgress = false;
	/**
	 * Tag of the operation holding the slot; a refused caller is shown this tag, not its own.
	 */
	int mAsyncTag;
	/**
	 * Set only once a buy intent has really been launched, so handleActivityResult ignores every
	 * other activity result.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;
	/**
	 * Bound to the main looper, so the listeners of the threaded operations always run on the main
	 * thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	/**
	 * Binds the store's billing service. A service that can't be bound, is null or lacks in-app
	 * billing leaves the helper not set up.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
				mSetupDone = false;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// Starts at 3 so that a null service reports the same not-supported result as an
				// unsupported API.
				int response = 3;
				try {
					if (mService != null)
						response = mService.isBillingSupported(3, mContext.getPackageName(), IabStatic.ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = -1001;
				}
				// For example, isBillingSupported returning 0 gives setup done with
				// MSG_IAB_SETTINGS; any other code leaves setup undone with MSG_IAB3_NOT_SUPPORT
				// and that code.
				mSetupDone = response == 0;
				listener.onIabSetupFinished(new IabResult(response,
						IabStatic.getMessage(mSetupDone ? IabStatic.MSG_IAB_SETTINGS : IabStatic.MSG_IAB3_NOT_SUPPORT)));
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When binding fails, onServiceConnected never runs, so the listener is answered here
		// instead.
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(3, IabStatic.getMessage(IabStatic.MSG_IAB3_NOT_SUPPORT)));
		}
	}

	/**
	 * null when the operation may start (it is then in progress); else the result that refuses it.
	 */
	IabResult startAsync(int tag) {
		// Setup is checked first: a helper that was never set up is refused with 3 even while
		// another operation is running.
		if (!mSetupDone)
			return new IabResult(3, IabStatic.getMessage(IabStatic.MSG_HELPER_NOT_SETUP) + IabStatic.getCheckTag(tag));
		if (mAsyncInProgress)
			return new IabResult(5, IabStatic.getMessage(IabStatic.MSG_CAN_NOT_START_ASYNC) + IabStatic.getCheckTag(mAsyncTag));
		mAsyncInProgress = true;
		mAsyncTag = tag;
		return null;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		// A refusal leaves result non-null, skips the store call and reaches the listener below
		// without touching the slot.
		IabResult result = startAsync(IabStatic.TAG_PURCHASE_FLOW);
		if (result == null) {
			try {
				Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, IabStatic.ITEM_TYPE_INAPP, extraData);
				int response = getResponseCode(buyIntentBundle);
				if (response == 0) {
					// Request code and listener are stored only when the buy intent is launched;
					// the slot then stays held until handleActivityResult releases it.
					mRequestCode = requestCode;
					mPurchaseListener = listener;
					PendingIntent pendingIntent = buyIntentBundle.getParcelable(IabStatic.RESPONSE_BUY_INTENT);
					act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					return;
				}
				result = new IabResult(response, IabStatic.getMessage(IabStatic.MSG_UNABLE_BUY_ITEM));
			} catch (SendIntentException e) {
				// The listener was stored just before the launch failed; clearing it keeps
				// handleActivityResult from answering a purchase that never started.
				mPurchaseListener = null;
				result = new IabResult(-1004, IabStatic.getMessage(IabStatic.MSG_SENDING_INTENT_FAILED));
			} catch (RemoteException e) {
				result = new IabResult(-1001, IabStatic.getMessage(IabStatic.MSG_REMOTE_EXCEPTION_PURCHASE));
			}
			// On every failure path the slot is freed before the listener gets the result with a
			// null purchase.
			mAsyncInProgress = false;
		}
		listener.onIabPurchaseFinished(result, null);
	}

	/**
	 * Hands the store's purchase result to the purchase listener; false when the result is not
	 * the purchase flow's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener is cleared right after the match, so a second delivery of the same result
		// returns false and calls nobody.
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// A result that is not ours leaves the slot held and the listener in place.
		if (requestCode != mRequestCode || listener == null)
			return false;
		mPurchaseListener = null;
		mAsyncInProgress = false;
		IabResult result;
		Purchase purchase = null;
		if (data == null) {
			result = new IabResult(-1002, IabStatic.getMessage(IabStatic.MSG_NULL_DATA));
		} else if (resultCode == Activity.RESULT_OK && getResponseCode(data.getExtras()) == 0) {
			String purchaseData = data.getStringExtra(IabStatic.RESPONSE_INAPP_PURCHASE_DATA);
			String dataSignature = data.getStringExtra(IabStatic.RESPONSE_INAPP_SIGNATURE);
			if (purchaseData == null || dataSignature == null) {
				result = new IabResult(-1008, IabStatic.getMessage(IabStatic.MSG_NULL_PURCHACE_SIG_DATA));
			} else if (!verifyPurchase(purchaseData, dataSignature)) {
				result = new IabResult(-1003, IabStatic.getMessage(IabStatic.MSG_VERIFICATION_FAILED));
			} else {
				try {
					purchase = new Purchase(purchaseData, dataSignature);
					result = new IabResult(0, IabStatic.getMessage(IabStatic.MSG_SUCCESS));
				} catch (JSONException e) {
					result = new IabResult(-1002, IabStatic.getMessage(IabStatic.MSG_DATA_PARSE_FAILED));
				}
			}
		} else if (resultCode == Activity.RESULT_OK) {
			// RESULT_OK with a nonzero code, for example 7, becomes an IabResult with 7 and the
			// unable-to-buy message.
			result = new IabResult(getResponseCode(data.getExtras()), IabStatic.getMessage(IabStatic.MSG_UNABLE_BUY_ITEM));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(-1005, IabStatic.getMessage(IabStatic.MSG_USER_CANCELED));
		} else {
			result = new IabResult(-1006, IabStatic.getMessage(IabStatic.MSG_UNKNOWN_PURCHASE_RESPONSE));
		}
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		// A null SKU list skips querySkuDetails, so only owned purchases are fetched.
		queryInventoryAsync(null, listener);
	}

	/**
	 * Owned purchases, plus the details of the given SKUs (none when null).
	 */
	public void queryInventoryAsync(final List<String> skus, final QueryInventoryFinishedListener listener) {
		// A refusal is delivered at once on the caller's thread, with a null inventory.
		IabResult refused = startAsync(IabStatic.TAG_INVENTORY);
		if (refused != null) {
			listener.onQueryInventoryFinished(refused, null);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				// The inventory is handed to the listener even on failure, and it may then be
				// partly filled.
				final SkuDepot inventory = new SkuDepot();
				IabResult result;
				try {
					// Each query returns null on success, so SKU details are fetched only after
					// the purchases query succeeded.
					result = queryPurchases(inventory);
					if (result == null && skus != null)
						result = querySkuDetails(inventory, skus);
					if (result == null)
						result = new IabResult(0, IabStatic.getMessage(IabStatic.MSG_INVENTORY_SUCCESS));
				} catch (RemoteException e) {
					result = new IabResult(-1001, IabStatic.getMessage(IabStatic.MSG_REMOTE_EXCEPTION_INVENTORY));
				} catch (JSONException e) {
					result = new IabResult(-1002, IabStatic.getMessage(IabStatic.MSG_JSON_ERROR_INVENTORY));
				}
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						// The slot is released on the main thread just before the listener, so the
						// listener may start the next operation.
						mAsyncInProgress = false;
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}).start();
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		IabResult refused = startAsync(IabStatic.TAG_CONSUME);
		if (refused != null) {
			listener.onConsumeFinished(purchase, refused);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// An empty or null token gives -1007 without calling the service.
					if (TextUtils.isEmpty(purchase.getToken())) {
						result = new IabResult(-1007, IabStatic.getMessage(IabStatic.MSG_MISSING_TOKEN) + purchase.getSku());
					} else {
						int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
						result = response == 0 ? new IabResult(0, IabStatic.getMessage(IabStatic.MSG_CONSUME_SUCCESS))
								: new IabResult(response, IabStatic.getMessage(IabStatic.MSG_CONSUME_ERROR) + purchase.getSku());
					}
				} catch (RemoteException e) {
					result = new IabResult(-1001, IabStatic.getMessage(IabStatic.MSG_REMOTE_EXCETION_CONSUM) + purchase.getOriginalJson());
				}
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						mAsyncInProgress = false;
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}).start();
	}

	/**
	 * Adds the owned and verified purchases; null when all went well.
	 */
	IabResult queryPurchases(SkuDepot inventory) throws RemoteException, JSONException {
		// A bad signature does not stop the loop. That purchase is left out, the verified ones are
		// still added, and the whole query reports -1003 at the end.
		boolean verified = true;
		String continueToken = null;
		// Pages through the owned items until the continuation token is null or empty.
		do {
			Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), IabStatic.ITEM_TYPE_INAPP, continueToken);
			int response = getResponseCode(ownedItems);
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(IabStatic.RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatureList = ownedItems.getStringArrayList(IabStatic.RESPONSE_INAPP_SIGNATURE_LIST);
			// Code 0 with either list missing is treated as -1002, so the loop below always has
			// both lists.
			if (response == 0 && (purchaseDataList == null || signatureList == null))
				response = -1002;
			if (response != 0)
				return new IabResult(response, IabStatic.getMessage(IabStatic.MSG_INVENTORY_ERROR));
			// The signature is read at the same index, so signatureList must be at least as long
			// as purchaseDataList.
			for (int i = 0; i < purchaseDataList.size(); i++) {
				if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i)))
					inventory.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
				else
					verified = false;
			}
			continueToken = ownedItems.getString(IabStatic.INAPP_CONTINUATION_TOKEN);
		} while (!TextUtils.isEmpty(continueToken));
		return verified ? null : new IabResult(-1003, IabStatic.getMessage(IabStatic.MSG_VERIFICATION_FAILED));
	}

	/**
	 * Adds the details of the SKUs; null when all went well.
	 */
	IabResult querySkuDetails(SkuDepot inventory, List<String> skus) throws RemoteException, JSONException {
		Bundle querySkus = new Bundle();
		// The Bundle takes an ArrayList, so any List the caller passes is copied into one.
		querySkus.putStringArrayList(IabStatic.GET_SKU_DETAILS_ITEM_LIST, new ArrayList<String>(skus));
		Bundle skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), IabStatic.ITEM_TYPE_INAPP, querySkus);
		int response = getResponseCode(skuDetails);
		ArrayList<String> detailsList = skuDetails.getStringArrayList(IabStatic.RESPONSE_GET_SKU_DETAILS_LIST);
		if (response == 0 && detailsList == null)
			response = -1002;
		if (response != 0)
			return new IabResult(response, IabStatic.getMessage(IabStatic.MSG_SKU_DETAIL_ERROR));
		// A malformed entry throws JSONException, which queryInventoryAsync turns into -1002 and
		// stops filling the inventory.
		for (String json : detailsList)
			inventory.addSkuDetails(new SkuDetails(json));
		return null;
	}

	/**
	 * The store leaves the code out when it is 0.
	 */
	static int getResponseCode(Bundle b) {
		// A null bundle or a missing code both give 0, because the store leaves the code out on
		// success.
		Object o = b == null ? null : b.get(IabStatic.RESPONSE_CODE);
		if (o == null)
			return 0;
		// Any Number is accepted, so an Integer 5 or a Long 5 both give 5.
		if (o instanceof Number)
			return ((Number) o).intValue();
		GvUtils.log(IabStatic.getMessage(IabStatic.MSG_UNEXPECTED_BUNDLE_TYPE) + o.getClass().getName());
		return -1002;
	}

	/**
	 * SHA1withRSA over the purchase JSON with the Base64 public key; no key or no signature fails.
	 */
	boolean verifyPurchase(String signedData, String signature) {
		// An empty key or signature fails without any crypto work.
		if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature))
			return false;
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
