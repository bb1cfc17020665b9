/*
 * Areas start hidden, so the controller skips their touches until setIsHidden(false); onDraw draws
 * nothing unless a subclass overrides it.
 */
package com.rentevo.nexus2.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * One area of the UI controller; the controller hands touches to it while it is shown.
 */
public abstract class NeoUIArea {

	public boolean mIsHidden = true;
	public int mStatus = 0;

	public void setIsHidden(boolean _isHidden) {
		mIsHidden = _isHidden;
	}

	public void onDraw(Canvas _canvas) {
	}

	public abstract boolean onTouchEvent(MotionEvent _event);
}
