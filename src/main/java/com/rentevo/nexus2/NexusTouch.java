/*
 * Turns touches into gesture names that the engine polls. Flings arrive through the
 * GestureDetector, which the activity feeds via onTouchEvent, and drawn strokes arrive through the
 * overlay's listener. Both paths only write mGestureName. Nothing is recorded until
 * setGestureEnable(true); flings also need setSimpleFling, and strokes also need
 * isUseCustomeGesture. A name stays until initGestureName clears it or a later gesture overwrites
 * it.
 */
package com.rentevo.nexus2;

import android.app.Activity;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rentevo.zenonia5.global.R;

import java.io.File;
import java.util.ArrayList;

public class NexusTouch extends GestureDetector.SimpleOnGestureListener implements GestureOverlayView.OnGesturePerformedListener {

	//++ custom gestures on, and the library a gesture builder saves instead of the game's own
	public static boolean isUseCustomeGesture = false;
	public static boolean isCheckGestureBuilder = false;

	private Activity mActivity;
	private GestureOverlayView mOverlay;
	private GestureDetector mDetector;

	private boolean mGestureEnable = false;
	private boolean mSimpleFling = false;
	private int mFlingVel;
	private int mFlingDis;
	private String mGestureName = "";

	/**
	 * The overlay with id gesture_overlay must already be in the activity's content view; if
	 * findViewById returns null, adding the listener throws.
	 */
	public NexusTouch(Activity _activity) {
		mActivity = _activity;
		mDetector = new GestureDetector(_activity, this);
		mOverlay = _activity.findViewById(R.id.gesture_overlay);
		mOverlay.addOnGesturePerformedListener(this);
	}

	// the activity hands every touch here before passing it on
	public boolean onTouchEvent(MotionEvent _event) {
		return mDetector.onTouchEvent(_event);
	}

	public static void SetCheckUseCustomeGesture(boolean _b) {
		isUseCustomeGesture = _b;
	}

	public static void SetCheckGestureBuilder(boolean _b) {
		isCheckGestureBuilder = _b;
	}

	public void setGestureEnable(boolean _b) {
		mGestureEnable = _b;
	}

	public void setSimpleFling(boolean _b, int _nVel, int _nDis) {
		mSimpleFling = _b;
		mFlingVel = _nVel;
		mFlingDis = _nDis;
	}

	public void setShowGestureLine(boolean _b) {
		// Only changes whether strokes are drawn on screen; recognition runs either way.
		mOverlay.setGestureVisible(_b);
	}

	public String getGestureName() {
		return mGestureName;
	}

	public void initGestureName() {
		mGestureName = "";
	}

	@Override
	public boolean onFling(MotionEvent _e1, MotionEvent _e2, float _velocityX, float _velocityY) {
		// The first event may be null, so it is checked before its coordinates are read.
		if (!mGestureEnable || !mSimpleFling || _e1 == null)
			return false;

		float dx = _e2.getX() - _e1.getX();
		float dy = _e2.getY() - _e1.getY();

		//++ distance and speed along the main direction
		if (Math.abs(dx) > Math.abs(dy)) {
			// Example: with mFlingDis 100 and mFlingVel 500, dx 120, dy -30 and velocityX 800 take
			// the horizontal branch, pass both limits and give RIGHT; dx 80 would return false and
			// leave the old name.
			if (Math.abs(dx) < mFlingDis || Math.abs(_velocityX) < mFlingVel)
				return false;
			mGestureName = dx > 0 ? "RIGHT" : "LEFT";
		} else {
			if (Math.abs(dy) < mFlingDis || Math.abs(_velocityY) < mFlingVel)
				return false;
			mGestureName = dy > 0 ? "DOWN" : "UP";
		}
		return true;
	}

	public void onGesturePerformed(GestureOverlayView _overlay, Gesture _gesture) {
		if (!mGestureEnable || !isUseCustomeGesture)
			return;

		//++ the library is read each time a stroke is recognised
		File file = isCheckGestureBuilder ? new File(Environment.getExternalStorageDirectory(), "gestures")
				: new File(mActivity.getFilesDir(), "gestures");
		// With isCheckGestureBuilder set, the library is the file "gestures" in external storage,
		// otherwise the file of that name in the app's files directory; if load fails, the stroke
		// is ignored.
		GestureLibrary library = GestureLibraries.fromFile(file);
		if (!library.load())
			return;

		ArrayList<Prediction> predictions = library.recognize(_gesture);
		// recognize lists predictions best score first, so only the top one is checked, and it
		// must score above 1.0 or the previous name stays.
		if (predictions.size() > 0 && predictions.get(0).score > 1.0)
			mGestureName = predictions.get(0).name;
	}
}
