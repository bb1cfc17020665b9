/*
 * Feeds synthetic touches and accelerometer readings to the activity and reads the results back
 * through Natives: gesture names from finger strokes, tilt angles, flags and shake. stroke is the
 * one-finger helper every gesture check uses. tilt packs all the sensor answers into one string,
 * so each reading is checked with a single comparison.
 */
package com.rentevo.nexus2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.gesture.*;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.rentevo.zenonia5.global.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class TouchSensorTest {

	// one finger: down at (x, y), n moves by (dx, dy) 10 ms apart, up; then the looper runs 1 s
	static ArrayList<GesturePoint> stroke(NexusGLActivity a, float x, float y, float dx, float dy, int n) {
		ArrayList<GesturePoint> l = new ArrayList<>();
		long t0 = SystemClock.uptimeMillis();
		// With n moves the loop runs n + 2 times: i = 0 is the down, 1 to n are the moves, and n +
		// 1 is the up, which min clamps to the last point and time. For n = 10 that records 11
		// points.
		for (int i = 0; i <= n + 1; i++) {
			int k = Math.min(i, n);
			long t = t0 + k * 10;
			int act = i == 0 ? MotionEvent.ACTION_DOWN : i > n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			a.dispatchTouchEvent(MotionEvent.obtain(t0, t, act, x + k * dx, y + k * dy, 0));
			if (i <= n)
				l.add(new GesturePoint(x + k * dx, y + k * dy, t));
		}
		// Running the looper for a second lets posted gesture work finish before the name is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return l;
	}

	@Test
	public void gestures() {
		NexusGLActivity a = Game.start();
		// Fling needs at least 1000 px/s: the 28 px per 10 ms strokes go 2800 px/s and the 5 px
		// ones go 500. Names stay empty until NexusTouchGestureEnable.
		Natives.NexusTouchSimpleFlingEnable(true, 1000, 100);
		stroke(a, 20, 200, 28, 0, 10);
		assertEquals("", Natives.NexusTouchGestureName());
		Natives.NexusTouchGestureEnable(true);
		stroke(a, 300, 200, -28, 0, 10);
		assertEquals("LEFT", Natives.NexusTouchGestureName());
		stroke(a, 100, 400, 0, -28, 10);
		assertEquals("UP", Natives.NexusTouchGestureName());
		// Clears the last name, so the empty result below comes from this stroke and not from UP.
		Natives.NexusTouchInitGestureName();
		// 500 px/s: slower than asked
		stroke(a, 20, 200, 5, 0, 40);
		assertEquals("", Natives.NexusTouchGestureName());

		// a line drawn down, from the game's own library file
		Natives.NexusTouchSimpleFlingEnable(false, 0, 0);
		Natives.NexusTouchSetCheckGestureBuilder(false);
		Natives.NexusTouchSetUseCustomeGesture(true);
		Gesture g = new Gesture();
		// This downward stroke is recorded into g, and before the library is saved it yields no
		// name.
		g.addStroke(new GestureStroke(stroke(a, 100, 100, 0, 20, 10)));
		assertEquals("", Natives.NexusTouchGestureName());
		GestureLibrary lib = GestureLibraries.fromFile(new File(a.getFilesDir(), "gestures"));
		lib.addGesture("DROP", g);
		assertTrue(lib.save());
		// Once saved, the file is used with no reload call: an upward stroke doesn't match, while
		// a downward one started elsewhere matches DROP.
		stroke(a, 100, 300, 0, -20, 10);
		assertEquals("", Natives.NexusTouchGestureName());
		stroke(a, 150, 120, 0, 20, 10);
		assertEquals("DROP", Natives.NexusTouchGestureName());

		GestureOverlayView o = a.findViewById(R.id.gesture_overlay);
		Natives.NexusTouchSetShowGestureLine(false);
		// The overlay's gesture line visibility follows the setting.
		assertFalse(o.isGestureVisible());
		Natives.NexusTouchSetShowGestureLine(true);
		assertTrue(o.isGestureVisible());
	}

	/**
	 * Gives the x and y angles, XInc and YInc, then the left, right, top and bottom orientation
	 * flags, the same four for acceleration, and shake, each flag as 0 or 1.
	 */
	static String tilt() {
		return Natives.GetNexusSensorXAngle() + " " + Natives.GetNexusSensorYAngle() + " " + Natives.GetNexusSensorXInc() + " "
				+ Natives.GetNexusSensorYInc() + " " + b(Natives.IsNexusSensorLeftOrientation()) + b(Natives.IsNexusSensorRightOrientation())
				+ b(Natives.IsNexusSensorTopOrientation()) + b(Natives.IsNexusSensorBottomOrientation()) + " "
				+ b(Natives.IsNexusSensorLeftAcceleration()) + b(Natives.IsNexusSensorRightAcceleration())
				+ b(Natives.IsNexusSensorTopAcceleration()) + b(Natives.IsNexusSensorBottomAcceleration()) + " " + b(Natives.IsNexusSensorShakeDevice());
	}

	static int b(boolean _b) {
		return _b ? 1 : 0;
	}

	@Test
	public void tiltAndShake() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager ssm = shadowOf(sm);
		// The accelerometer has to be in place before Game.start so the game has a sensor to
		// listen to.
		ssm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Game.start();
		Natives.NexusSensorEnable(true);
		float g = SensorManager.GRAVITY_EARTH;
		// Flat gives all zeros. Equal g on each axis gives 45 degree values with flags set in
		// opposite pairs. Three times g on z sets shake. Reading shake inside tilt() clears it, so
		// the later check reads 0.
		float[][] acc = { { 0, 0, g }, { g, -g, g }, { g, -g, g }, { 0, 0, 3 * g } };
		String[] want = { "0 0 0 0 0000 0000 0", "45 -45 45 -45 1010 0101 0", "-45 45 -90 90 0101 1010 0", "0 0 45 -45 0000 0101 1" };
		for (int i = 0; i < 4; i++) {
			// landscape swaps x and y from the third reading on
			Natives.NexusSensorOrientationType(i / 2);
			ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(acc[i]).build());
			assertEquals(want[i], tilt());
		}
		assertEquals(0, b(Natives.IsNexusSensorShakeDevice()));
		Natives.NexusSensorEnable(false);
		// Disabling unregisters nexusSensor from the sensor manager.
		assertFalse(ssm.hasListener(Natives.nexusSensor));
	}

	@Test
	public void vibrationAndHaptics() {
		NexusGLActivity a = Game.start();
		// vibrateAndroid is private, so it is called by reflection; the 300 ms reaches the system
		// vibrator.
		ReflectionHelpers.callStaticMethod(Natives.class, "vibrateAndroid", ClassParameter.from(int.class, 300));
		ShadowVibrator v = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(v.isVibrating());
		assertEquals(300, v.getMilliseconds());

		Natives.initHapticVibrator();
		assertTrue(Natives.isHapticReady());
		Natives.hapticVibrate(7);
		Natives.hapticVibrateStop();
		// Haptic calls show only as Launcher log lines, in call order.
		assertEquals("[haptic launcher ready, play effect 7, stop]",
				ShadowLog.getLogsForTag("Launcher").stream().map(l -> l.msg).toList().toString());
	}
}
