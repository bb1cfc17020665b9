/*
 * Accelerometer reader for engine polling. Once NexusSensorEnable(true) registers it, each sample
 * updates the tilt angles, their change since the last sample, the change in x and y acceleration,
 * and a latched shake flag. The getters return whatever the last sample left. Orientation type 1
 * swaps x and y before anything is computed, so every getter follows the chosen axes.
 */
package com.rentevo.nexus2.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class NexusSensor implements SensorEventListener {

	//++ tilt (degrees) that counts as a side, shake and move thresholds (g)
	private static final int ORIENTATION_ANGLE = 15;
	private static final float SHAKE_G = 1.5f;
	private static final float MOVE_G = 0.5f;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;

	//++ 0 : portrait (device x/y), 1 : landscape (x and y swapped)
	private int mOrientationType = 0;

	private boolean mHasValue = false;
	private float mAccX, mAccY, mDeltaX, mDeltaY;
	private int mAngleX, mAngleY, mIncX, mIncY;
	private boolean mShake = false;

	public NexusSensor(Context _ctx) {
		mSensorManager = (SensorManager) _ctx.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void NexusSensorEnable(boolean _b) {
		// SENSOR_DELAY_GAME sets the sample rate; passing false unregisters this listener from
		// every sensor.
		if (_b)
			mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		else
			mSensorManager.unregisterListener(this);
	}

	public void InitNexusSensorOrientationType(int _type) {
		mOrientationType = _type;
	}

	public void onAccuracyChanged(Sensor _sensor, int _accuracy) {
	}

	public void onSensorChanged(SensorEvent _event) {
		float x = _event.values[0];
		float y = _event.values[1];
		float z = _event.values[2];
		if (mOrientationType == 1) {
			float t = x;
			x = y;
			y = t;
		}

		// Tilt is the angle between the axis and z: x 4.9 and z 8.5 give atan2 of about 30
		// degrees, which passes ORIENTATION_ANGLE and counts as left.
		int angleX = (int) Math.round(Math.toDegrees(Math.atan2(x, z)));
		int angleY = (int) Math.round(Math.toDegrees(Math.atan2(y, z)));
		// The first sample has nothing to compare with, so increments and deltas stay 0 until the
		// second sample.
		if (mHasValue) {
			mIncX = angleX - mAngleX;
			mIncY = angleY - mAngleY;
			mDeltaX = x - mAccX;
			mDeltaY = y - mAccY;
		}
		mHasValue = true;
		mAngleX = angleX;
		mAngleY = angleY;
		mAccX = x;
		mAccY = y;

		double size = Math.sqrt(x * x + y * y + z * z);
		// The magnitude must differ from g by more than 1.5 g; since it cannot go below zero, only
		// readings above about 24.5 m/s² (2.5 g) set the flag.
		if (Math.abs(size - SensorManager.GRAVITY_EARTH) > SHAKE_G * SensorManager.GRAVITY_EARTH)
			mShake = true;
	}

	public int GetOrientationXAngle() {
		return mAngleX;
	}

	public int GetOrientationYAngle() {
		return mAngleY;
	}

	public int GetOrientationXInc() {
		return mIncX;
	}

	public int GetOrientationYInc() {
		return mIncY;
	}

	//++ a side counts when it is tilted down past ORIENTATION_ANGLE (x reads + when the right side is up)
	public boolean IsLeftOrientaion() {
		return mAngleX > ORIENTATION_ANGLE;
	}

	public boolean IsRightOrientaion() {
		return mAngleX < -ORIENTATION_ANGLE;
	}

	public boolean IsTopOrientaion() {
		return mAngleY < -ORIENTATION_ANGLE;
	}

	public boolean IsBottomOrientaion() {
		return mAngleY > ORIENTATION_ANGLE;
	}

	// cleared when read
	public boolean IsShakeDevice() {
		// Several shakes between two reads count as one.
		boolean shake = mShake;
		mShake = false;
		return shake;
	}

	//++ the last change of acceleration along each direction
	public boolean IsLeftAcceleration() {
		// The threshold is about 4.9 m/s² of change between two consecutive samples, so a slow,
		// steady movement never triggers it.
		return mDeltaX < -MOVE_G * SensorManager.GRAVITY_EARTH;
	}

	public boolean IsRightAcceleration() {
		return mDeltaX > MOVE_G * SensorManager.GRAVITY_EARTH;
	}

	public boolean IsTopAcceleration() {
		return mDeltaY > MOVE_G * SensorManager.GRAVITY_EARTH;
	}

	public boolean IsBottomAcceleration() {
		return mDeltaY < -MOVE_G * SensorManager.GRAVITY_EARTH;
	}
}
