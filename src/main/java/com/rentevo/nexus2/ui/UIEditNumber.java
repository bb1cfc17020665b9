/*
 * Only the three hooks differ from UIEditText, so the watcher, setText and clearText behave the
 * same but work on numberInputed with its own limit.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.rentevo.nexus2.NexusGLActivity;

/**
 * The number entry: what is typed goes into the controller's numberInputed, cut to
 * nLengthMaxNumber.
 */
public class UIEditNumber extends UIEditText {

	// until the engine sets it
	public static int nLengthMaxNumber = 12;

	public UIEditNumber(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	@Override
	protected int maxLength() {
		// Read on every change, so a new limit from the engine applies from the next keystroke.
		return nLengthMaxNumber;
	}

	@Override
	protected String stored() {
		return NexusGLActivity.uiViewControll.numberInputed;
	}

	@Override
	protected void store(String _text) {
		NexusGLActivity.uiViewControll.numberInputed = _text;
	}
}
