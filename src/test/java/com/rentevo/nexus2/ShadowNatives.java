/*
 * Each method turns its arguments into one space-separated line and appends it to calls, and tests
 * compare that list with expected strings; Game.start clears it. A test gets these recorders only
 * when it names ShadowNatives in its @Config shadows, and Renderer as well for touches.
 */
package com.rentevo.nexus2;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records what reaches the engine, in place of the engine's native methods.
 */
@Implements(Natives.class)
public class ShadowNatives {

	/**
	 * The list is synchronized, so lines appended from threads other than the test's still land
	 * whole.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void handleCletEvent(int _type, int _data0, int _data1, int _data2) {
		calls.add("handleCletEvent " + _type + " " + _data0 + " " + _data1 + " " + _data2);
	}

	@Implementation
	protected static void handleCletEventEx(int _type, String _message, String _data1, String _data2, String _data3, int _data4, int _data5, int _data6) {
		// Only the type, the message and the last three ints are kept; _data1 to _data3 are
		// dropped.
		calls.add("handleCletEventEx " + _type + " " + _message + " " + _data4 + " " + _data5 + " " + _data6);
	}

	@Implementation
	protected static void NativeResponseIAP(String _productId, int _responseCode) {
		calls.add("NativeResponseIAP " + _productId + " " + _responseCode);
	}

	@Implementation
	protected static void NativeAsyncTimerCallBack(int _timerIndex) {
		calls.add("NativeAsyncTimerCallBack " + _timerIndex);
	}

	@Implementation
	protected static void NativeAsyncTimerCallBackTimeStemp(int _timerIndex, int _timeStemp) {
		calls.add("NativeAsyncTimerCallBackTimeStemp " + _timerIndex + " " + _timeStemp);
	}

	/** Records the touches that reach the engine through the renderer. */
	@Implements(Cocos2dxRenderer.class)
	public static class Renderer {

		/**
		 * Touch coordinates print as floats, so 10 becomes 10.0.
		 */
		@Implementation
		protected static void nativeTouchesBegin(int _id, float _x, float _y) {
			calls.add("touchesBegin " + _id + " " + _x + " " + _y);
		}

		@Implementation
		protected static void nativeTouchesEnd(int _id, float _x, float _y) {
			calls.add("touchesEnd " + _id + " " + _x + " " + _y);
		}
	}
}
