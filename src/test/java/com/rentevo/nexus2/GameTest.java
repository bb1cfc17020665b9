/*
 * Plays the game through keys, touches, engine messages, timers and purchase results, and checks
 * what reaches the engine as the strings ShadowNatives records. setUp gives each test a fresh
 * activity and an empty record. Frames are drawn by hand, so anything queued for the engine waits
 * until Game.frame runs.
 */
package com.rentevo.nexus2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.rentevo.nexus2.ui.NeoUIControllerView;
import com.rentevo.zenonia5.global.R;
import com.rentevo.zenonia5.ui.SkeletonUIControllerView;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * Both shadows are needed: ShadowNatives records the engine's native calls, and its Renderer
 * records the touch calls that go through Cocos2dxRenderer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNatives.class, ShadowNatives.Renderer.class})
public class GameTest {

	private NexusGLActivity activity;
	private NeoUIControllerView ui;

	@Before
	public void setUp() {
		activity = Game.start();
		ui = NexusGLActivity.uiViewControll;
	}

	@Test
	public void startsTheGame() {
		assertSame(activity, NexusGLActivity.myActivity);
		assertSame(activity.findViewById(R.id.ui_controller), ui);
		assertSame(activity.mRenderer, Cocos2dxRenderer.mRenderder);
		assertTrue(NexusGLActivity.displayWidth > 0);
		assertEquals(1, ui.subViews.getElemetsSize());
	}

	@Test
	public void eachFrameHandsOneEventAndKeepsTheFrameRate() throws Exception {
		// Two messages go in before any frame, and each frame hands over only one, so the first
		// frame delivers 3001 alone.
		Natives.NativeEventMessage(3001, "a", "b", 0, 5, 6);
		Natives.NativeEventMessage(6001, "", "", 1, 0, 0);
		Game.frame();
		assertEquals(Arrays.asList("handleCletEventEx 3001 a 0 5 6"), ShadowNatives.calls);
		Game.natives("SetSpeed", 10);
		// The second message, 6001, is delivered on this frame and becomes record entry 1.
		Game.frame();
		// The timed frame must last at least 80 ms at speed 10; with the queue now empty it adds
		// no call, hence the record size of two.
		long _start = System.nanoTime();
		Game.frame();
		// Speed goes back to 60 before the assertions, so a failing check does not leave the slow
		// rate for later frames.
		Game.natives("SetSpeed", 60);
		assertTrue(System.nanoTime() - _start >= 80000000L);
		assertEquals("handleCletEvent 6001 1 0 0", ShadowNatives.calls.get(1));
		assertEquals(2, ShadowNatives.calls.size());
	}

	@Test
	public void keysAndTouchesReachTheEngine() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		long _t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(_t, _t, MotionEvent.ACTION_DOWN, 10, 20, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(_t, _t + 50, MotionEvent.ACTION_UP, 10, 20, 0));
		// Back down and up leave the activity running. The touches are recorded ahead of the two
		// back key events, which reach the engine one per frame, each carrying key code 4
		// (KEYCODE_BACK).
		Game.frame();
		Game.frame();
		assertEquals(Arrays.asList("touchesBegin 0 10.0 20.0", "touchesEnd 0 10.0 20.0",
				"handleCletEvent 2 4 0 0", "handleCletEvent 3 4 0 0"), ShadowNatives.calls);
	}

	@Test
	public void uiStatusFromTheEngineAndPlayerEntry() throws Exception {
		View _text = activity.findViewById(R.id.text_edit);
		View _number = activity.findViewById(R.id.number_edit);
		Game.natives("changeUIStatus", SkeletonUIControllerView.UI_STATUS_EDIT_MY_INPUT_VISIBLE);
		Game.frame();
		assertEquals(View.VISIBLE, _text.getVisibility());
		// NexusSetText works through the main looper, hence the idle before the field is read.
		Natives.NexusSetText("Hero");
		Game.idle();
		assertEquals("Hero", SkeletonUIControllerView.textInput.getText().toString());
		// With a limit of 3, the name read back from the field is cut to its first three
		// characters, so Heroes gives Her.
		Natives.NexusSetMaxLengthTextInput(3);
		SkeletonUIControllerView.textInput.setText("Heroes");
		assertEquals("Her", new String((byte[]) Game.natives("getPlayerNameByte")));

		// Switching to number input hides and empties the text field, yet getPlayerName still
		// answers Her, so the name is kept apart from the field.
		Game.natives("changeUIStatus", SkeletonUIControllerView.UI_STATUS_EDIT_NUMBER_INPUT_VISIBLE);
		Game.frame();
		assertEquals(View.INVISIBLE, _text.getVisibility());
		assertEquals("", SkeletonUIControllerView.textInput.getText().toString());
		assertEquals("Her", Game.natives("getPlayerName"));
		assertEquals(View.VISIBLE, _number.getVisibility());
		Natives.NexusSetMaxLengthNumberInput(2);
		SkeletonUIControllerView.numberInput.setText("123");
		assertEquals("12", new String((byte[]) Game.natives("getPlayerNumberByte")));
		Game.natives("clearPlayerName");
		Game.natives("clearNumber");
		assertEquals(0, ((byte[]) Game.natives("getPlayerNameByte")).length + ((byte[]) Game.natives("getPlayerNumberByte")).length);

		// The exit status takes effect on the next frame and finishes the activity.
		Game.natives("changeUIStatus", SkeletonUIControllerView.UI_STATUS_EXIT);
		Game.frame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void asyncTimersCallBack() throws Exception {
		// Timer 7 fires after 100 ms, and timer 8 after 200 ms carrying its stamp 99; idling 150
		// ms and then 100 ms more passes each in turn.
		Game.natives("OnAsyncTimerSet", 100, 7);
		Game.natives("OnAsyncTimerSet", 200, 8, 99);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertEquals(Arrays.asList("NativeAsyncTimerCallBack 7"), ShadowNatives.calls);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("NativeAsyncTimerCallBackTimeStemp 8 99", ShadowNatives.calls.get(1));
	}

	@Test
	public void purchaseResultReachesTheEngine() throws Exception {
		Game.natives("requestIAP", 3, "sku1", "Sword".getBytes("KSC5601"));
		Game.idle();
		ShadowActivity.IntentForResult _iap = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("Sword", _iap.intent.getStringExtra("itemName"));
		// Result code 1 is handed to the engine with the product id from the result intent, and
		// the activity keeps running.
		shadowOf(activity).receiveResult(_iap.intent, 1, new Intent().putExtra("productId", "sku1"));
		assertEquals(Arrays.asList("NativeResponseIAP sku1 1"), ShadowNatives.calls);
		assertFalse(activity.isFinishing());
	}
}
