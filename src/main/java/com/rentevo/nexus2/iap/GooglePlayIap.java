/*
 * Runs one in-app purchase as a short-lived activity. onCreate reads productId, itemName and
 * itemSequence from the launching intent, takes the shared IabHelper from MyApplication and starts
 * the purchase flow; its result comes back through onActivityResult into the helper. The listeners
 * report each outcome to native code through Natives.NativeEventMessage and then call sendResult,
 * which returns the codes as the activity result and finishes. An already owned item is recovered
 * through an inventory query, and the back key ends the flow with result code 5.
 */
package com.rentevo.nexus2.iap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rentevo.carrier.play.IabHelper;
import com.rentevo.carrier.play.IabResult;
import com.rentevo.carrier.play.SkuDepot;
import com.rentevo.carrier.play.Purchase;
import com.rentevo.circle.utils.GvUtils;
import com.rentevo.nexus2.Natives;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * GooglePlay Iap 결제를 위한 Activity 요청 할 수 있다.
 */

public class GooglePlayIap extends Activity {  
	private static final String TAG = " ";
	
	public String productId;  
	public String itemName;
	public int itemSequence;
	
	public int checkCode = 0;
	public int errorCode = 0;
	public int subErrorCode = 0;
	public boolean isOnError;
	//++ 
	public Bundle reqestBundle = null;
	
	// 구매 요청 코드 
	static final int RC_REQUEST = 10001;   
	private IabHelper helper;   
	private ProgressDialog dialog;
	
	// Implement the OnIabPurchaseFinishedListener Interface
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// Response 7 means the item is already owned, so the inventory is queried and the
			// existing purchase is reported by mGotInventoryListener. helper is null only after
			// sendResult has run, and then the failure is reported directly.
			if (result.isFailure()) {
				// Result: BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED(code 7)
				if (result.getResponse() == 7) {
					//-- 이미 아이템이 있으면 오류로 처리하지 X
					// inventory에서 query해서 쌓인 상품을 다시 보내주면 됨.
					if ( helper == null) {
						Natives.NativeEventMessage(3002,
								result.toString(), null, result.getResponse(),
								0, result.getResponse());
						sendResult(2, result.getResponse(),
								0, 0);
						return;
					} else {
						helper.queryInventoryAsync(mGotInventoryListener);
					}					
				} else {
					Natives.NativeEventMessage(3002,
							result.toString(), null, result.getResponse(),
							0, result.getResponse());
					sendResult(2, result.getResponse(),
							0, 0);
					setWaitScreen(false);					
				}

			} else {
		    	// The developer payload carries itemSequence as text; a missing or non-numeric
		    	// payload becomes 0, so "12" yields 12 and "abc" yields 0.
		    	int payload = 0;
		    	try {
		    		String payload_for_tx = purchase.getDeveloperPayload();
		    		if(payload_for_tx != null) {
		    			payload = Integer.parseInt(payload_for_tx);
		    		} else {
		    			payload = 0;
		    		} 
		    			
				} catch (Exception e) {
					payload = 0;
					e.printStackTrace();
				} 		    	
		    	
				// The purchase must be for the requested productId; a mismatch is reported to
				// native code with -1009 and ends with result code 2.
				if (purchase.getSku().equals(productId)) {
					// The original JSON and the signature are URL-encoded before they go to native
					// code.
					Natives.NativeEventMessage(3002, productId, purchase.getOrderId(), 
							urlEncode(purchase.getOriginalJson()), urlEncode(purchase.getSignature()), 
							purchase.getPurchaseState(), payload, 0);
					sendResult(1, result.getResponse(), payload,0);
				} else {
					Natives.NativeEventMessage(3002,"SKU mismatched", 
					null,	-1009, payload, -1009);
					sendResult(2, result.getResponse(), payload,0);
				}
			}
		}
	}; 
	
	// Implemented the OnQueryInventoryFinishedListener Interface
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, SkuDepot inventory) {
			
			if (result.isFailure()) {
				Natives.NativeEventMessage(3003,
						result.toString(), null, result.getResponse(),
						0, result.getResponse());
				sendResult(2, result.getResponse(),
						0, 0);
				setWaitScreen(false);
			} else {
				
				// A result is sent only when the inventory holds a purchase of productId;
				// otherwise only the empty setWaitScreen runs and the activity stays open.
				if (inventory.hasPurchase(productId)) {
					Purchase purchase = inventory.getPurchase(productId);
					
					int payload = 0;
					try {
						String payload_for_tx = purchase.getDeveloperPayload();
						if(payload_for_tx != null) {
							payload = Integer.parseInt(payload_for_tx);
						} else {
							payload = 0;
						} 
							
					} catch (Exception e) {
						payload = 0;
						e.printStackTrace();
					} 		    	
					
					if (purchase.getSku().equals(productId)) {
						// 마지막 인자 7: 이미 보유한 아이템
						Natives.NativeEventMessage(3003, productId, purchase.getOrderId(), 
								urlEncode(purchase.getOriginalJson()), urlEncode(purchase.getSignature()), 
								purchase.getPurchaseState(), payload, 7);
						sendResult(1, result.getResponse(), payload,
								0);
					} else {
						Natives.NativeEventMessage(3003,"SKU mismatched", 
						null,	-1009, payload, -1009);
						sendResult(2, result.getResponse(), payload,
								0);
					}
				}
				
				setWaitScreen(false);
			}
			
		}
	}; 

	
	//++ 구매 완료 및 소비 완료처리에 이용되는 Listener
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			int payload = 0;
			
			// A failed consume reports result code 32; a successful one sends 1 with zero error
			// and payload fields.
			if (result.isSuccess()) {
				String payload_for_tx = purchase.getDeveloperPayload();
				if(payload_for_tx != null) {
					try {
						payload = Integer.parseInt(payload_for_tx);
					} catch (Exception e) {
						payload = 0;
						e.printStackTrace();
					} 
				}
				Natives.NativeEventMessage(3004,
						result.toString(),null, result.getResponse(),
						payload, 0);
				sendResult(1,  0,  0, 0);
				
			} else {
					Natives.NativeEventMessage(3004,result.toString(), 
					null,	result.getResponse(), payload, 0);
					sendResult(32, result.getResponse(), 0,0);
				}
			
			setWaitScreen(false);
		}
	};	
	
	
    /**
     * The body is empty, so the listeners' calls to it have no effect.
     */
    void setWaitScreen(boolean set) { 
    }
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = null;
		//++ 
		checkCode = 0;
		 errorCode = 0;
		 subErrorCode = 0;
		 isOnError = false;
		//++ 
		reqestBundle = null;
		// 기본으로 보유하는 변수 초기화 처리 
		productId = null;
		itemName = null;
		itemSequence = 0;
		
		intent = getIntent();
		reqestBundle = intent.getExtras();
		
		// Extras are optional; without them productId stays null and is still passed to
		// launchPurchaseFlow. appId is read and discarded.
		if(reqestBundle != null){
			reqestBundle.getString("appId");
			productId = reqestBundle.getString("productId");
			itemName = reqestBundle.getString("itemName");
			itemSequence = reqestBundle.getInt("itemSequence");
		} 
		
		MyApplication appContext = (MyApplication) this.getApplication();
		// The helper comes from the application object rather than being created here; the flow
		// uses RC_REQUEST and passes itemSequence as the string payload.
		helper = appContext.getIabHelper();
		
		// Show a progress indicator between Activities
		dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true, true);
		
		// Start Purchase flow : itemSequence를 payload로 전달
		helper.launchPurchaseFlow(this, productId, RC_REQUEST, mPurchaseFinishedListener, itemSequence + "");  
	}


	
	@Override
    protected void onStart() {
            super.onStart();
    }

    @Override
    protected void onStop() {
            super.onStop();
            GvUtils.log("+-----------------------------");
    		GvUtils.log("| onStop()");
    		GvUtils.log("+-----------------------------");
    }

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		
		// The helper takes results for its own request; anything it does not handle goes to the
		// default Activity handling.
		if (!helper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data); 
		} 
	} 

	private void sendResult(int _resultCode, int _errorCode, int _subErrorCode, int _transactionCheck){
		
		// Nulling the dialog after dismissing it makes a later call skip this step.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		
        GvUtils.log("sendResult : _resultCode " + _resultCode);
        GvUtils.log("sendResult : _errorCode " + _errorCode);
        GvUtils.log("sendResult : _subErrorCode " + _subErrorCode);
        GvUtils.log("sendResult : _transactionCheck " + _transactionCheck);
        
		Intent intent = new Intent();
		intent.putExtra("productId", productId);
		intent.putExtra("itemName", itemName);
		intent.putExtra("itemSequence", itemSequence);
		// _resultCode is also the activity result code: 1 success, 2 failure, 5 back key, 32
		// consume failure. The caller must read the extra under the exact key "tansactionCheck".
		intent.putExtra("resultCode", _resultCode);	
		intent.putExtra("errorCode", _errorCode);
		intent.putExtra("subErrorCode", _subErrorCode);
		intent.putExtra("tansactionCheck", _transactionCheck); 
		setResult(_resultCode, intent);
		//++ 
		finish();     
		
		//++ 
		checkCode = 0;
		 // Fields are cleared after finish, so a late callback sees null helper and productId; the
		 // purchase listener's helper == null test depends on this.
		 errorCode = 0;
		 subErrorCode = 0;
		 isOnError = false;
		 // 기본으로 보유하는 변수 초기화 처리 
		 productId = null;
		 itemName = null;
		 itemSequence = 0;
		 helper = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch( keyCode ) {
		case KeyEvent.KEYCODE_BACK:
			// Back ends the flow with result code 5 and the stored codes, which onCreate resets to
			// 0.
			isOnError = false;
			//++ 함수 동작 완료 신호
			sendResult(5, errorCode, subErrorCode, checkCode);
			break;
		default:
			//++ 
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	public String urlEncode(String _str) {
		// If encoding fails, the input is returned unchanged.
		String encodeStr = _str;
		try {
			encodeStr = URLEncoder.encode(_str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodeStr;
	}

}
