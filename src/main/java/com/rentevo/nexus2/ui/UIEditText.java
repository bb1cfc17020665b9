/*
 * The watcher stores every change through store, cut to maxLength, while the field itself may show
 * more than the stored copy. Subclasses redirect it by overriding maxLength, stored and store.
 * Example: with a limit of 12, typing 15 characters stores the first 12.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.rentevo.nexus2.NexusGLActivity;

/**
 * The player's name entry: what is typed goes into the controller's textInputed, cut to
 * nLengthMaxText.
 */
public class UIEditText extends EditText {

	// until the engine sets it
	public static int nLengthMaxText = 12;

	/**
	 * True only while clearText empties the field, so the watcher leaves the stored text alone.
	 */
	private boolean mClearing = false;

	public UIEditText(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (!mClearing) {
					String _text = s.toString();
					if (_text.length() > maxLength()) {
						_text = _text.substring(0, maxLength());
					}
					store(_text);
				}
			}
		});
	}

	protected int maxLength() {
		return nLengthMaxText;
	}

	protected String stored() {
		return NexusGLActivity.uiViewControll.textInputed;
	}

	protected void store(String _text) {
		NexusGLActivity.uiViewControll.textInputed = _text;
	}

	/** Shows the stored text; the engine calls this from its own thread. */
	public void setText() {
		NexusGLActivity.myActivity.runOnUiThread(new Runnable() {
			public void run() {
				// The watcher fires here too and stores the same text again, cut to the limit.
				setText(stored());
			}
		});
	}

	/** Empties the field only; the stored text stays for the engine. */
	public void clearText() {
		mClearing = true;
		// Touches the view directly, so it must run on the UI thread.
		setText("");
		mClearing = false;
	}
}
