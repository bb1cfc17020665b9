/*
 * Each test starts the game itself with Game.start and then calls Natives straight into their Java
 * code without ShadowNatives, reaching private ones through Game.natives. The state checked lives
 * in the app's preferences, its files folder, Robolectric's system service shadows and ShadowLog.
 */
package com.rentevo.nexus2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;

import com.rentevo.nexus2.download.FileDownUtil;
import com.rentevo.zenonia5.global.R;

import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The engine's calls into Natives that need only the running game: saves, assets, device facts,
 * GL option, double encryption and the loading spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class NativesTest {

	@Test
	public void savesMoveOutOfPreferences() throws Exception {
		SharedPreferences _pre = Game.start().getSharedPreferences("gameSave", Context.MODE_PRIVATE);
		String _old = Base64.encodeToString("old".getBytes(), Base64.DEFAULT);
		_pre.edit().putString("s", _old).commit();
		// A save still in the gameSave preferences, Base64 encoded, counts as present; the 3 is
		// the length of the decoded bytes.
		assertEquals(3, Game.natives("isFileExist", "s"));
		// Loading moves the save out: the bytes come back and the preference entry is removed, yet
		// the size still reads 3 afterwards.
		assertArrayEquals("old".getBytes(), (byte[]) Game.natives("loadFile", "s"));
		assertFalse(_pre.contains("s"));
		assertEquals(3, Game.natives("isFileExist", "s"));
		// a newer save wins over a stale preference, which then stays
		assertEquals(5, Game.natives("saveFile", "s", "hello".getBytes()));
		_pre.edit().putString("s", _old).commit();
		assertArrayEquals("hello".getBytes(), (byte[]) Game.natives("loadFile", "s"));
		assertTrue(_pre.contains("s"));
		// Deleting answers 1 when a save was removed and 0 when nothing is left; a missing save
		// has size 0 and loads as null.
		assertEquals(1, Game.natives("deleteFile", "s"));
		assertEquals(0, Game.natives("isFileExist", "s"));
		assertNull(Game.natives("loadFile", "s"));
		assertEquals(0, Game.natives("deleteFile", "s"));
	}

	@Test
	public void assetsFallBackToDownloads() throws Exception {
		Game.start();
		// A name missing from both the assets and the download folder gives size 0 and null data.
		assertEquals(0, Game.natives("isAssetExist", "dl.dat"));
		assertNull(Game.natives("readAssete", "dl.dat"));
		try (FileOutputStream _out = new FileOutputStream(FileDownUtil.GetAbsolutPath() + "dl.dat")) {
			_out.write("data".getBytes());
		}
		// A file in the download folder is served in place of an asset, with its size of 4.
		assertEquals(4, Game.natives("isAssetExist", "dl.dat"));
		assertArrayEquals("data".getBytes(), (byte[]) Game.natives("readAssete", "dl.dat"));
		new FileOutputStream(FileDownUtil.GetAbsolutPath() + "empty.dat").close();
		// read on its own thread, so that a read that never ends fails the test
		FutureTask<Object> _read = new FutureTask<>(() -> Game.natives("readAssete", "empty.dat"));
		Thread _reader = new Thread(_read);
		_reader.setDaemon(true);
		_reader.start();
		// An empty file reads as an empty array, not null.
		assertArrayEquals(new byte[0], (byte[]) _read.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void deviceFacts() throws Exception {
		NexusGLActivity _activity = Game.start();
		// These are the values seen under Robolectric: the device type string, app version 1, and
		// localhost resolved to 127.0.0.1.
		assertEquals("AD Default", new String((byte[]) Game.natives("getDeviceType")));
		assertEquals(1, Natives.getAppVersion());
		assertEquals("127.0.0.1", new String((byte[]) Game.natives("getInetHostAddress", "localhost")));
		assertTrue(Natives.getTotalMemory() > 0 && Natives.getTotalMemory() <= Natives.getMaxMemory());
		assertTrue(Natives.getUsedMemory() > 0 && Natives.getFreeMemory() > 0);

		ConnectivityManager _cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(_cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A connected network gives its type, here TYPE_WIFI; a disconnected one gives -1, even
		// though a network info is present.
		assertEquals(ConnectivityManager.TYPE_WIFI, Natives.isNetAvailable());
		shadowOf(_cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(-1, Natives.isNetAvailable());

		// low memory: the heap report is logged
		ActivityManager.MemoryInfo _mi = new ActivityManager.MemoryInfo();
		_mi.lowMemory = true;
		shadowOf((ActivityManager) _activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(_mi);
		// With lowMemory set, the heap state reads 0.
		assertEquals(0, Natives.getStateHeapMemory());
		Natives.logMemoryStats();
		// logMemoryStats writes at least two Memory lines: the memory info first, then one naming
		// LoadedClassCount.
		assertTrue(ShadowLog.getLogsForTag("Memory").get(0).msg.contains("app.mi.lowMemory=true"));
		assertTrue(ShadowLog.getLogsForTag("Memory").get(1).msg.contains("LoadedClassCount"));
	}

	@Test
	public void glOptionAndDoubleEncrypt() throws Exception {
		Game.start();
		// The linear GL option reads 1 before anything is saved, and afterwards follows
		// saveGLOptionLinear.
		assertEquals(1, Game.natives("getGLOptionLinear"));
		Natives.saveGLOptionLinear(0);
		assertEquals(0, Game.natives("getGLOptionLinear"));
		// "aaJ0" encodes to YWFKMA==, which holds all four swapped letters
		assertEquals("I15GJUBBPT0=", Natives.doubleEncrypt("aaJ0"));
		assertEquals("aaJ0", Natives.doubleDecrypt("I15GJUBBPT0="));
	}

	@Test
	public void loadingSpinner() {
		View _bar = Game.start().findViewById(R.id.progress_small);
		Natives.showLoadingDialog();
		// Show and hide are posted to the main looper, so each needs an idle; hiding leaves the
		// bar INVISIBLE, not GONE.
		Game.idle();
		assertEquals(View.VISIBLE, _bar.getVisibility());
		Natives.hideLoadingDialog();
		Game.idle();
		assertEquals(View.INVISIBLE, _bar.getVisibility());
	}
}
