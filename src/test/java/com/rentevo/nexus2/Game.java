/*
 * Lets tests drive the game from the test thread. start clears the recorded engine calls, builds
 * the activity through its whole startup and feeds the renderer its surface callbacks, sized to
 * the display. frame draws one frame. Both end by running the main looper, so work posted there
 * lands before any assertion.
 */
package com.rentevo.nexus2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;

/**
 * Starts the game activity as a device does and plays the GL thread's part, since the GL view
 * never gets a surface under Robolectric.
 */
public final class Game {

	public static NexusGLActivity start() {
		ShadowNatives.calls.clear();
		NexusGLActivity _activity = Robolectric.buildActivity(NexusGLActivity.class).setup().get();
		DisplayMetrics _metrics = _activity.getResources().getDisplayMetrics();
		_activity.mRenderer.onSurfaceCreated(null, null);
		_activity.mRenderer.onSurfaceChanged(null, _metrics.widthPixels, _metrics.heightPixels);
		idle();
		return _activity;
	}

	public static void frame() {
		NexusGLActivity.myActivity.mRenderer.onDrawFrame(null);
		idle();
	}

	/** Calls a static of Natives by name, private ones included, as the engine does. */
	public static Object natives(String _name, Object... _args) throws Exception {
		for (Method _method : Natives.class.getDeclaredMethods()) {
			// Takes the first declared method with this name and argument count; invoke unboxes
			// the arguments, and an exception thrown inside comes out wrapped in
			// InvocationTargetException.
			if (_method.getName().equals(_name) && _method.getParameterCount() == _args.length) {
				_method.setAccessible(true);
				return _method.invoke(null, _args);
			}
		}
		throw new NoSuchMethodException(_name);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
