// Stand-in for the offerwall and gift service: no offerwall opens and no gift arrives; it holds
// the gift string it is given.
package com.rentevo.nexus2.cpi;

import com.rentevo.circle.utils.GvUtils;

public class RentevoGift {

	private static String mGiftString = null;

	public static void requestOffer() {
		GvUtils.log("RentevoGift : no offerwall");
	}

	public static void requestRentevoGift() {
		GvUtils.log("RentevoGift : no gift");
	}

	public static String getGiftString() {
		return mGiftString;
	}

	public static void setGiftString(String _gift) {
		mGiftString = _gift;
	}
}
