/*
 * changeUIStatus only writes a volatile field, so any thread may call it, and checkUIStatus later
 * applies the change by hiding all UI and setting the new state. Subclasses supply the
 * initialisation, the layout for each status and the hiding.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentevo.nexus2.Natives;

import java.util.ArrayList;

/**
 * Base of the game's UI controller: holds the UI areas, the text typed by the player, the event
 * queue for the engine and the UI status the engine asks for.
 */
public abstract class NeoUIControllerView extends View implements Natives.UIListener {

	public static class UIAreaList extends ArrayList<NeoUIArea> {
		/**
		 * Out-of-range indexes give null instead of throwing.
		 */
		public Object getElement(int _index) {
			return (_index >= 0 && _index < size()) ? get(_index) : null;
		}

		public int getElemetsSize() {
			return size();
		}
	}

	public String textInputed = "";
	public String numberInputed = "";
	public EventQueue eventQueue = new EventQueue();
	public int uiStatus = 0;
	public UIAreaList subViews = new UIAreaList();

	// the status the engine asked for; applied on the next frame
	private volatile int mNewStatus = 0;

	public NeoUIControllerView(Context _context) {
		super(_context);
	}

	public NeoUIControllerView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	public abstract void onInitialize();

	public abstract void setUIState();

	public abstract void hideAllUI();

	public void addSubView(NeoUIArea _area) {
		subViews.add(_area);
	}

	public void removeAllUIArea() {
		subViews.clear();
	}

	public void setSize(int _width, int _height) {
		// The size is ignored; only onInitialize is run again.
		onInitialize();
	}

	public void changeUIStatus(int _status) {
		mNewStatus = _status;
	}

	public void checkUIStatus() {
		// Read once, so the compare and the assignment see the same value. Example: with uiStatus
		// 0, a request for 2 hides all UI and sets state 2; a second request for 2 does nothing.
		int _status = mNewStatus;
		if (_status != uiStatus) {
			uiStatus = _status;
			hideAllUI();
			setUIState();
		}
	}

	public int getHalKeyCode(int _keyCode) {
		return _keyCode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent _event) {
		// Every shown area gets the same event in insertion order, and their answers are ignored;
		// returning true keeps the rest of the gesture coming to this view.
		for (int _i = 0; _i < subViews.size(); _i++) {
			NeoUIArea _area = subViews.get(_i);
			if (!_area.mIsHidden) {
				_area.onTouchEvent(_event);
			}
		}
		return true;
	}
}
