/*
 * Robolectric tests of the game's Java bridge. setUp starts a fresh game activity through
 * Game.start, and each test calls a bridge method directly or by name through Game.natives, then
 * checks the result or the shadows of system services. The tests cover phone numbers, config
 * values, the push setting, local notifications, opening URLs, HTTP download flags and the update
 * dialog.
 */
package com.rentevo.circle;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.rentevo.circle.news.GvInterstitialActivity;
import com.rentevo.nexus2.Game;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.zenonia5.global.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	private NexusGLActivity game;

	@Before
	public void setUp() {
		game = Game.start();
	}

	private static String text(String _name) throws Exception {
		// Bridge methods that return bytes are decoded with the platform default charset.
		return new String((byte[]) Game.natives(_name));
	}

	@Test
	public void phoneNumberBytes() throws Exception {
		ShadowTelephonyManager tm = shadowOf(game.getSystemService(TelephonyManager.class));
		tm.setLine1Number("+821012345678");
		assertEquals("+821012345678", text("getPhoneNumber"));
		// The old form swaps the +82 prefix for a leading 0; a number that already starts with 0
		// is kept, and a missing number gives empty strings.
		assertEquals("01012345678", text("getOldPhoneNumber"));
		tm.setLine1Number("01099998888");
		assertEquals("01099998888", text("getOldPhoneNumber"));
		tm.setLine1Number(null);
		assertEquals("", text("getPhoneNumber"));
		assertEquals("", text("getOldPhoneNumber"));
	}

	@Test
	public void profileFromShippedConfig() throws Exception {
		assertEquals(1, Game.natives("getCompany"));
		assertEquals(10, Natives.getGameID());
		assertEquals(2, Natives.getGameSaleCode());
		assertEquals("1.0.0", Game.natives("getVersion"));
	}

	@Test
	public void pushAcceptSetting() throws Exception {
		// The setting starts off (0) and reads 1 once set.
		assertEquals(0, Game.natives("isUserAcceptC2dm"));
		Game.natives("setUserAcceptC2dm", 1);
		assertEquals(1, Game.natives("isUserAcceptC2dm"));
	}

	private static void push(int _id, String _url) throws Exception {
		// The arguments are id, title, sender, body and URL as bytes, then a delay of 60; the test
		// below shows the delay is in seconds, scheduled 60000 ms after elapsed realtime.
		Game.natives("setLocalPushNotification", _id, "Title".getBytes(), "Sender".getBytes(), "Body".getBytes(),
				_url.getBytes(), 60);
	}

	@Test
	public void localPush() throws Exception {
		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
		ShadowNotificationManager notes = shadowOf(game.getSystemService(NotificationManager.class));
		push(1, "");
		push(2, "http://127.0.0.1/news");
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarms.peekNextScheduledAlarm().triggerAtTime);
		// Scheduling alone posts nothing; notifications appear only when the alarms fire.
		assertEquals(0, notes.size());
		for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(alarms.getScheduledAlarms())) {
			alarms.fireAlarm(a);
		}
		Game.idle();
		Notification n = notes.getNotification(1);
		// Title, body and sender map to content title, content text and ticker; an empty URL opens
		// the app with ACTION_MAIN, while a URL is carried as the intent's data.
		assertEquals("Title", shadowOf(n).getContentTitle().toString());
		assertEquals("Body", shadowOf(n).getContentText().toString());
		assertEquals("Sender", n.tickerText.toString());
		assertEquals(Intent.ACTION_MAIN, shadowOf(n.contentIntent).getSavedIntent().getAction());
		assertEquals("http://127.0.0.1/news",
				shadowOf(notes.getNotification(2).contentIntent).getSavedIntent().getDataString());

		push(3, "");
		// Cancelling id 3 removes its pending alarm, and cancelling id 1 removes the shown
		// notification, leaving only notification 2.
		Game.natives("cancelLocalPushNotification", 3);
		Game.natives("cancelLocalPushNotification", 1);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertNull(notes.getNotification(1));
		assertEquals(1, notes.size());
	}

	@Test
	public void openUrlStartsView() {
		Natives.openUrl("http://127.0.0.1/terms");
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://127.0.0.1/terms", i.getDataString());
	}

	@Test
	public void downloadFlags() throws Exception {
		CountDownLatch hits = new CountDownLatch(2), gate = new CountDownLatch(1);
		// Gives Robolectric's StatFs 1000 total, free and available blocks for the data directory.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		// Port 0 picks a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		// the size probe and the download itself both wait at the gate
		server.createContext("/a.txt", x -> {
			hits.countDown();
			// The headers announce 3 bytes before the gate, so the request has started while the
			// body is held back.
			x.sendResponseHeaders(200, 3);
			try {
				gate.await(5, SECONDS);
				x.getResponseBody().write("abc".getBytes());
			} catch (Exception e) {
			}
			x.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertFalse(Natives.getDLRollingOut());
			// A failed download returns a negative value and leaves getFileUp false.
			assertTrue(Natives.GetFileFromHttp(url + "missing", "dl/", "a.txt", 0, 0) < 0);
			assertFalse(Natives.getFileUp());

			FutureTask<Integer> dl = new FutureTask<>(() -> Natives.GetFileFromHttp(url + "a.txt", "dl/", "a.txt", 0, 0));
			new Thread(dl).start();
			// Both requests have reached the server, so the download is in progress:
			// getDLRollingOut is true and getFileUp is still false.
			assertTrue(hits.await(5, SECONDS));
			assertTrue(Natives.getDLRollingOut());
			assertFalse(Natives.getFileUp());
			gate.countDown();
			// Returns the 3 bytes written; afterwards the in-progress flag clears and getFileUp
			// turns true.
			assertEquals(3, (int) dl.get(5, SECONDS));
			assertFalse(Natives.getDLRollingOut());
			assertTrue(Natives.getFileUp());
		} finally {
			// Releases the server threads even if an assert failed, before the server stops.
			gate.countDown();
			server.stop(0);
		}
	}

	@Test
	public void updateDialogueOkClosesGame() {
		Natives.updateDialogue();
		ShadowActivity.IntentForResult r = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(CircleStatic.REQUEST_TO_UPDATE, r.requestCode);
		// Drops the plain record of the same start, which Robolectric also keeps.
		shadowOf(game).getNextStartedActivity();
		GvInterstitialActivity notice = Robolectric.buildActivity(GvInterstitialActivity.class, r.intent).setup().get();
		assertEquals(game.getString(R.string.txt_finish),
				((TextView) notice.findViewById(R.id.interstitial_description)).getText().toString());

		notice.findViewById(R.id.interstitial_ok).performClick();
		// OK ends the notice with RESULT_TO_CLOSE and starts nothing; the game finishes only when
		// that result reaches it.
		assertTrue(notice.isFinishing());
		assertNull(shadowOf(notice).getNextStartedActivity());
		assertEquals(CircleStatic.RESULT_TO_CLOSE, shadowOf(notice).getResultCode());
		assertFalse(game.isFinishing());
		shadowOf(game).receiveResult(r.intent, CircleStatic.RESULT_TO_CLOSE, null);
		assertTrue(game.isFinishing());
	}
}
