/*
 * Forwards screen touches to the Cocos2dxRenderer held in its static mRenderder. Down and up
 * events send only the pointer that changed, found by getActionIndex, while move and cancel send
 * every pointer as parallel id and coordinate arrays.
 */
package com.rentevo.zenonia5.ui;

import android.view.MotionEvent;

import com.rentevo.nexus2.ui.NeoUIArea;

import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * The whole screen as one touch area: touches go to the game's renderer.
 */
public class UIFullTouch extends NeoUIArea {

	public void initialize() {
		// Needed because areas start hidden; without it the controller never passes touches here.
		mStatus = 0;
		setIsHidden(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent _event) {
		Cocos2dxRenderer _renderer = Cocos2dxRenderer.mRenderder;
		if (_renderer == null) {
			// Touches that arrive before the renderer exists are dropped.
			return false;
		}

		int _index = _event.getActionIndex();
		int _id = _event.getPointerId(_index);
		switch (_event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			_renderer.handleActionDown(_id, _event.getX(_index), _event.getY(_index));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			_renderer.handleActionUp(_id, _event.getX(_index), _event.getY(_index));
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			int _count = _event.getPointerCount();
			int[] _ids = new int[_count];
			float[] _xs = new float[_count];
			float[] _ys = new float[_count];
			for (int _i = 0; _i < _count; _i++) {
				_ids[_i] = _event.getPointerId(_i);
				_xs[_i] = _event.getX(_i);
				_ys[_i] = _event.getY(_i);
			}
			if (_event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				_renderer.handleActionMove(_ids, _xs, _ys);
			} else {
				_renderer.handleActionCancel(_ids, _xs, _ys);
			}
			break;
		default:
			// Other actions are not forwarded; the controller ignores this return value anyway.
			return false;
		}
		return true;
	}
}
