// Stand-in for the haptic effects device library (com.immersion.uhl): it logs the effect asked for and plays none.
package com.immersion.uhl;

import android.content.Context;
import android.util.Log;

public class Launcher {

	private static final String TAG = "Launcher";

	public Launcher(Context _ctx) {
		Log.d(TAG, "haptic launcher ready");
	}

	public void play(int _effect) {
		Log.d(TAG, "play effect " + _effect);
	}

	public void stop() {
		Log.d(TAG, "stop");
	}
}
