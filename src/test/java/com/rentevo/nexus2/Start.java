/*
 * Builds the screen with Game.start, draws three frames, then prints the display size, the UI
 * status and the visible view tree, indented two spaces per level.
 */
package com.rentevo.nexus2;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the launcher activity under Robolectric, draws a few frames and prints what
 * the screen holds. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		NexusGLActivity _activity = Game.start();
		for (int _i = 0; _i < 3; _i++) {
			Game.frame();
		}
		System.out.println("== screen: " + NexusGLActivity.displayWidth + "x" + NexusGLActivity.displayHeight
				+ ", UI status " + NexusGLActivity.uiViewControll.uiStatus);
		print(_activity.getWindow().getDecorView(), "");
	}

	private static void print(View _view, String _indent) {
		// An invisible view is skipped together with all its children.
		if (_view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids whose top byte is 0x7f belong to the app's own resources and print by entry name;
		// other ids, and views with none, print nothing.
		String _id = _view.getId() > 0 && _view.getId() >>> 24 == 0x7f
				? " @" + _view.getResources().getResourceEntryName(_view.getId()) : "";
		System.out.println("== " + _indent + _view.getClass().getSimpleName() + _id);
		if (_view instanceof ViewGroup) {
			for (int _i = 0; _i < ((ViewGroup) _view).getChildCount(); _i++) {
				print(((ViewGroup) _view).getChildAt(_i), _indent + "  ");
			}
		}
	}
}
