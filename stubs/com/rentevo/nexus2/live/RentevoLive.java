// Stand-in for the "live" sign-in service: nobody is ever signed in; it only remembers whether
// the sign-in button is shown.
package com.rentevo.nexus2.live;

import android.app.Activity;

import com.rentevo.circle.utils.GvUtils;

public class RentevoLive {

	public static boolean liveButtonShown = false;

	private static RentevoLive mShared = new RentevoLive();

	public static RentevoLive shared() {
		return mShared;
	}

	public void showLiveButton() {
		liveButtonShown = true;
	}

	public void hideLiveButton() {
		liveButtonShown = false;
	}

	public String getID() {
		return "";
	}

	public String getPW() {
		return "";
	}

	public int isLogined() {
		return 0;
	}

	public void requestLogin(Activity _activity) {
		GvUtils.log("RentevoLive : login refused, no sign-in service");
	}

	public void requestApp(Activity _activity) {
		GvUtils.log("RentevoLive : no sign-in app to open");
	}
}
