/*
 * Owns the one IabHelper, created by setupIabHelper; getIabHelper returns null before that call.
 */
package com.rentevo.nexus2.iap;

import android.app.Application;

import com.rentevo.carrier.play.IabHelper;
import com.rentevo.carrier.play.IabResult;
import com.rentevo.circle.utils.GvUtils;
import com.rentevo.nexus2.Natives;

/**
 * The game's application: keeps the one IabHelper that GooglePlayIap and InApp use.
 */
public class MyApplication extends Application {

	private IabHelper mHelper;

	/**
	 * The engine keeps the public key, so this runs once its library is loaded.
	 */
	public void setupIabHelper() {
		// Later calls return here, so the key is read and setup is started only once per process.
		if (mHelper != null)
			return;
		mHelper = new IabHelper(this, Natives.NativeGetPublicKey());
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult _result) {
				// The setup result is only logged; nothing reports it to the engine.
				GvUtils.log("IAB setup : " + _result);
			}
		});
	}

	public IabHelper getIabHelper() {
		return mHelper;
	}
}
