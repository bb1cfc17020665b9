// Stand-in for the offerwall service's settings: the offerwall is never enabled.
package com.rentevo.nexus2.cpi;

public class GiftData {

	public static boolean isOfferwallEnabled = false;
}
