/*
 * Vibrator runs the vibrator for _time milliseconds through the current game activity's system
 * service.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.os.Vibrator;

import com.rentevo.nexus2.NexusGLActivity;

public class NexusSound {

	public static void Vibrator(int _time) {
		Vibrator vibrator = (Vibrator) NexusGLActivity.myActivity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(_time);
	}

	public static void stopAllSound() {
		// the engine plays every sound itself: the Java side holds no player to stop
	}
}
