/*
 * Keeps the push-accept setting as a boolean in the private "circle" preferences, reached through
 * one lazily created shared instance.
 */
package com.rentevo.circle.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings kept by the circle helpers.
 */
public class GvDataManager {

	private static final String PREF_NAME = "circle";
	private static final String KEY_ACCEPT_C2DM = "userAcceptC2dm";

	private static GvDataManager instance;

	/**
	 * Synchronized, so two threads calling first at the same time still get the same instance.
	 */
	public static synchronized GvDataManager shared() {
		if (instance == null) {
			instance = new GvDataManager();
		}
		return instance;
	}

	private SharedPreferences getPreferences(Context _ctx) {
		return _ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** Push-accept setting: false until the player accepts */
	public void setUserAcceptC2dm(Context _ctx, boolean _accept) {
		// commit writes to disk before returning, so a read right afterwards sees the new value.
		getPreferences(_ctx).edit().putBoolean(KEY_ACCEPT_C2DM, _accept).commit();
	}

	public boolean isUserAcceptC2dm(Context _ctx) {
		return getPreferences(_ctx).getBoolean(KEY_ACCEPT_C2DM, false);
	}
}
