/*
 * Holds constants and lookup tables for in-app billing: message ids, operation tags, bundle keys
 * and text for response codes. Three lookups turn numbers into text: getResponseMessage for
 * response codes, getMessage for MSG_ ids and getCheckTag for TAG_ ids. Each table is indexed by
 * the number it serves, so a new id needs its text inserted at the matching position. Each lookup
 * returns a fallback string instead of throwing when the number is out of range.
 */
package com.rentevo.carrier.play;

public class IabStatic  {

	/* Message reason for iabhelper result */
	public static final int MSG_IAB_SETTINGS = 1;
	public static final int MSG_REQUESTING_ITEM_DETAIL = 2;
	
	public static final int MSG_NET_NOT_AVAILABLE = 3;
	public static final int MSG_CONNECTION_FAILED = 4;
	public static final int MSG_USER_CANCELED = 5;
	public static final int MSG_DATA_PARSE_FAILED = 6;
	public static final int MSG_UNABLE_BUY_ITEM = 7;
	public static final int MSG_SENDING_INTENT_FAILED = 8;
    public static final int MSG_NULL_DATA = 9;
    public static final int MSG_NULL_PURCHACE_SIG_DATA = 10;
    public static final int MSG_UNKNOWN_PURCHASE_RESPONSE = 11;
    public static final int MSG_REMOTE_EXCEPTION_PURCHASE = 12;
    public static final int MSG_IAB3_NOT_SUPPORT = 13;
    public static final int MSG_CONSUME_SUCCESS = 14;
    public static final int MSG_INVENTORY_SUCCESS = 15;
    public static final int MSG_SKUDETAIL_SUCCESS = 16;
    public static final int MSG_VERIFICATION_FAILED = 17;
    public static final int MSG_UNEXPECTED_TYPE = 18;
    public static final int MSG_UNEXPECTED_BUNDLE_TYPE = 19;
    public static final int MSG_HELPER_NOT_SETUP = 20;
    public static final int MSG_MISSING_TOKEN = 21;
    public static final int MSG_CONSUME_ERROR = 22;
    public static final int MSG_REMOTE_EXCETION_CONSUM = 23;
    public static final int MSG_JSON_ERROR_SKU_DETAIL = 24;
    public static final int MSG_REMOTE_EXCEPTION_SKU_DETAIL = 25; 
    public static final int MSG_SKU_DETAIL_ERROR = 26;
    public static final int MSG_INVENTORY_ERROR = 27;
    public static final int MSG_JSON_ERROR_INVENTORY = 28;
    public static final int MSG_REMOTE_EXCEPTION_INVENTORY = 29;
    public static final int MSG_BILLING_SERVICE_DISCONNECTED = 30;
    public static final int MSG_CAN_NOT_START_ASYNC = 31;
    /**
     * getMessage accepts ids below MSG_MAX, so this must stay equal to the length of add_msgs,
     * which holds 32 entries for ids 0 to 31.
     */
    public static final int MSG_MAX = 32;
    /**
     * Also the index of "Success" in add_msgs.
     */
    public static final int MSG_SUCCESS = 0;
	
	public static final int TAG_CONSUME = 0;
	public static final int TAG_PURCHASE_FLOW = 1;
	public static final int TAG_ACTIVITY_RESULT = 2;
	public static final int TAG_INVENTORY = 3;
	public static final int TAG_SKU_DETAIL = 4;
	/**
	 * Bounds getCheckTag and equals the five names in iab_tag.
	 */
	public static final int TAG_MAX = 5;
	
    //String변수 Type
    public static final String ITEM_TYPE_INAPP = "inapp";

	/* Intent 를 통해 넘어다니는 ID */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    public static final String GET_SKU_DETAILS_ITEM_TYPE_LIST = "ITEM_TYPE_LIST";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
    public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    
    /* Transaction Reponse String. IAB Result 코드와 같은 인덱스입니다. */
    public static String iab_msgs[] = ("0:OK/1:User Canceled/2:Unknown/" +
	   "3:Billing Unavailable/4:Item unavailable/" +
	   "5:Developer Error/6:Error/7:Item Already Owned/" +
	   "8:Item not owned").split("/");
    
    /**
     * Position i holds the text for helper code -1000 - i, so -1003 maps to index 3,
     * "-1003:Purchase signature verification failed"; index 0 is reached only by code -1000.
     */
    public static String iabhelper_msgs[] = (
        "0:OK/-1001:Remote exception during initialization/"
              + "-1002:Bad response received/"
              + "-1003:Purchase signature verification failed/"
              + "-1004:Send intent failed/"
              + "-1005:User cancelled/"
              + "-1006:Unknown purchase response/"
              + "-1007:Missing token/"
              + "-1008:Unknown error")
            .split("/");

	/**
	 * Position must equal the MSG_ constant's value; ids 1 and 2 (MSG_IAB_SETTINGS,
	 * MSG_REQUESTING_ITEM_DETAIL) map to a single space.
	 */
	private static String[] add_msgs ={ 
		"Success",								// MSG_SUCCESS 0 
		" ",
		" ",
		"Network Not Available.",				// MSG_NET_NOT_AVAILABLE 3					
		"Network Conection Failed.",			// MSG_CONNECTION_FAILED 4
		"User canceled.",						// MSG_USER_CANCELED 5
		"Failed to parse purchase data.", 		// MSG_DATA_PARSE_FAILED 6
		"Unable to buy item.", 					// MSG_UNABLE_BUY_ITEM 7
		"Failed to send intent.",				// MSG_SENDING_INTENT_FAILED 8
		"Null data in IAB result.",				// MSG_NULL_DATA 9
		"IAB returned null purchaseData or dataSignature.",	// MSG_NULL_PURCHACE_SIG_DATA = 10;
		"Unknown purchase response.",			// MSG_UNKNOWN_PURCHASE_RESPONSE = 11;
		"Remote exception while starting purchase flow.",		// MSG_REMOTE_EXCEPTION_PURCHASE = 12;
		"Can not be purchased as a temporary disability.\nPlease try again later.",	// MSG_IAB3_NOT_SUPPORT = 13
		"Successful consume of sku.",			// MSG_CONSUME_SUCCESS = 14
		"Inventory refresh successful.",		// MSG_INVENTORY_SUCCESS = 15
		"SkuDetails refresh successful.",		// MSG_SKUDETAIL_SUCCESS = 16
		"Signature verification failed",		// MSG_VERIFICATION_FAILED = 17
		"Unexpected type for intent response code: ",	// MSG_UNEXPECTED_TYPE = 18
		"Unexpected type for bundle response code: ",	// MSG_UNEXPECTED_BUNDLE_TYPE = 19
		"IAB helper is not set up. Can't perform operation: ",	// MSG_HELPER_NOT_SETUP = 20
		"PurchaseInfo is missing token for sku: ",		// MSG_MISSING_TOKEN = 21
		"Error consuming sku ", 						// MSG_CONSUME_ERROR = 22
		"Remote exception while consuming. PurchaseInfo: ",	// MSG_REMOTE_EXCETION_CONSUM = 23
		"Error parsing JSON response while refreshing Sku details.",	// MSG_JSON_ERROR_SKU_DETAIL = 24
		"Remote exception while refreshing Sku details.",				// MSG_REMOTE_EXCEPTION_SKU_DETAIL = 25
		"Error refreshing Sku details ",								// MSG_SKU_DETAIL_ERROR = 26
		"Error refreshing inventory ", 									// MSG_INVENTORY_ERROR = 27
		"Error parsing JSON response while refreshing inventory.",		// MSG_JSON_ERROR_INVENTORY = 28  
		"Remote exception while refreshing inventory.",					// MSG_REMOTE_EXCEPTION_INVENTORY = 29
		"Can't make a purchase.\nPlease try again later.", 				// MSG_BILLING_SERVICE_DISCONNECTED = 30
		"Can't start async operation because another async operation is in progress: "	// MSG_CAN_NOT_START_ASYNC = 31
	};
	
    /**
     * Indexed by the TAG_ constants, so TAG_INVENTORY (3) gives "queryInventory".
     */
    private static String[] iab_tag = ("consume/launchPurchaseFlow/handleActivityResult/queryInventory/querySkuDetails")
            .split("/");
    

    
	/**
	 * Returns the operation name for a TAG_ id, or "Unknown Tag. " plus the id for anything
	 * outside 0 to TAG_MAX - 1, e.g. 7 gives "Unknown Tag. 7".
	 */
	public static String getCheckTag(int _tagId) {
		
		if(_tagId >= 0 && _tagId < TAG_MAX) {
			return iab_tag[_tagId];
		} else{
			return "Unknown Tag. "+_tagId;
		}
	}
	
	/**
	 * Codes of -1000 and below are looked up in iabhelper_msgs, codes 0 to 8 in iab_msgs, and
	 * every other code yields its number with an ":Unknown" suffix.
	 */
	public static String getResponseMessage( int _responseCode ) {
		
		// IabHelper 자체 오류 코드는 -1000 이하
		if (_responseCode <= -1000) {
			// Turns -1000 into index 0 and -1005 into index 5; codes below -1008 give index 9 or
			// more and take the fallback, e.g. -1009 gives "-1009:Unknown IAB Helper Error".
			int index = -1000 - _responseCode;
			if (index >= 0 && index < iabhelper_msgs.length)
				return iabhelper_msgs[index];
			else
				return String.valueOf(_responseCode) + ":Unknown IAB Helper Error";
		}
		
		// Catches codes from -999 to -1 and codes of 9 or more, e.g. 9 gives "9:Unknown".
		if (_responseCode < 0 || _responseCode >= iab_msgs.length)
			return String.valueOf(_responseCode) + ":Unknown";
		else
			return iab_msgs[ _responseCode ];
	}
	
	/**
	 * Looks up add_msgs by MSG_ id; 31 returns the async-in-progress text, while 32 gives "Unknown
	 * Messge. 32".
	 */
	public static String getMessage(int _id) {
		
		if(_id >= 0 && _id < MSG_MAX) {
			return add_msgs[_id];
		} else{
			return "Unknown Messge. "+_id;
		}
	}
}
