/*
 * Robolectric tests that feed the plugin's helpers small hand-built inputs and check the outputs.
 * They cover IntentJsonUtil turning intents, bundles, intent filters and SMS PDUs into JSON and
 * back, JsonUtil's request check, Request parceling, ByteArrayResponse, PluginMode, TaskExecutor
 * and FileHelper. Each test method builds its own data and shares no state with the others. Only
 * fileHelper depends on call order: its file must be written and closed before it is opened for
 * reading.
 */
package com.skplanet.internal.dodo;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;

import com.skplanet.internal.dodo.util.JsonUtil;
import com.skplanet.internal.dodo.util.Request;
import com.skplanet.internal.dodo.util.TaskExecutor;

import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {

	@Test
	public void intentAndJson() throws Exception {
		Intent in = new Intent("a").setType("text/plain").putExtra("n", 3).putExtra("s", "x");
		JSONObject j = new JSONObject(IntentJsonUtil.intentToJson(in));
		assertEquals("a", j.getString("action"));
		assertEquals("text/plain", j.getString("type"));
		Bundle b = IntentJsonUtil.jsonToBundle(j.getJSONObject("extras").toString());
		assertEquals(3, b.getInt("n"));
		assertEquals("x", b.getString("s"));
		// An intent with nothing set is expected to give an empty object, so unset fields produce
		// no keys.
		assertEquals("{}", IntentJsonUtil.intentToJson(new Intent()));

		// Extras come as an array of objects, and k appears in two of them; the test expects the
		// first one's value to win.
		Intent out = IntentJsonUtil.jsonToIntent("{action:a,type:'text/plain',uri:'http://h/p',flag:4,"
				+ "component:{package:p,class:'p.C'},extras:[{k:{S:first}},{k:{S:second},n:{I:2}}]}");
		assertEquals("a", out.getAction());
		assertEquals("text/plain", out.getType());
		assertEquals("http://h/p", out.getDataString());
		assertEquals(4, out.getFlags());
		assertEquals("p.C", out.getComponent().getClassName());
		assertEquals("first", out.getStringExtra("k"));
		assertEquals(2, out.getIntExtra("n", 0));
		// With no action, or with extras given as an object instead of an array, no intent is
		// built and null is returned.
		assertNull(IntentJsonUtil.jsonToIntent("{type:t}"));
		assertNull(IntentJsonUtil.jsonToIntent("{action:a,extras:{k:{S:v}}}"));

		// SMS-DELIVER from +15551234567, GSM 7-bit "hi"
		String hex = "00040B915155214365F700009930925161958002E834";
		// Each pair of hex digits becomes one byte, so the array is half the string's length;
		// parseInt gives 0 to 255, and the cast wraps values over 127 to negative bytes, e.g. ff =
		// 255 becomes -1.
		byte[] pdu = new byte[hex.length() / 2];
		for (int i = 0; i < pdu.length; i++)
			pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		// The PDUs go in as an Object array holding one byte array each; the single array here is
		// why count is expected to be 1.
		Intent sms = new Intent("sms").putExtra("pdus", new Object[] { pdu });
		j = new JSONObject(IntentJsonUtil.smsIntentToJson(sms));
		assertEquals(1, j.getInt("count"));
		JSONObject m = j.getJSONArray("message").getJSONObject(0);
		assertEquals("+15551234567", m.getString("address"));
		assertEquals("hi", m.getString("body"));
	}

	@Test
	public void bundleAndJson() throws Exception {
		Bundle b = new Bundle(), inner = new Bundle();
		inner.putString("k", "v");
		b.putBundle("in", inner);
		b.putShort("h", (short) 5);
		b.putFloat("f", 1.5f);
		b.putByteArray("y", "hi".getBytes());
		b.putBoolean("z", true);
		b.putLong("l", 7L);
		String typed = IntentJsonUtil.bundleToTypedJson(b);
		// Typed JSON tags every value with its kind, even inside a nested bundle, so the inner
		// string becomes an object holding the tag and the value.
		assertEquals("{\"k\":{\"S\":\"v\"}}", new JSONObject(typed).getJSONObject("in").toString());
		Bundle r = IntentJsonUtil.jsonToBundle(typed);
		// The short and the float come back readable only as int and double, so the typed round
		// trip is expected to widen them.
		assertEquals(5, r.getInt("h"));
		assertEquals(1.5, r.getDouble("f"), 0);
		assertEquals("hi", new String(r.getByteArray("y")));
		assertTrue(r.getBoolean("z"));
		assertEquals(7L, r.getLong("l"));
		// Plain JSON drops the tags: numbers stay numbers, the byte array becomes the text it
		// encodes and the inner bundle becomes a nested object.
		JSONObject plain = new JSONObject(IntentJsonUtil.bundleToJsonPlain(b));
		assertEquals(5, plain.getInt("h"));
		assertEquals("hi", plain.getString("y"));
		assertEquals("v", plain.getJSONObject("in").getString("k"));
		// Empty input gives null, while text that is not JSON gives an empty bundle.
		assertNull(IntentJsonUtil.jsonToBundle(""));
		assertTrue(IntentJsonUtil.jsonToBundle("nope").isEmpty());

		// Port strings are parsed to ints, and the test expects the authorities in reverse order:
		// b at index 0, and host a with port 1 at index 1.
		IntentFilter f = IntentJsonUtil.jsonToIntentFilter("{action:[a],datatype:['text/plain'],"
				+ "authority:[{host:a,port:'1'},{host:b,port:'2'}]}");
		assertTrue(f.hasAction("a"));
		assertEquals("b", f.getDataAuthority(0).getHost());
		assertEquals(1, f.getDataAuthority(1).getPort());
		assertTrue(f.hasDataType("text/plain"));
		// A data type without a slash, or a top-level array, makes the whole result null.
		assertNull(IntentJsonUtil.jsonToIntentFilter("{datatype:[bad]}"));
		assertNull(IntentJsonUtil.jsonToIntentFilter("[]"));
	}

	@Test
	public void requestsAndResponses() throws Exception {
		// Both the method and param keys must be present, though param may be null; text that is
		// not JSON is rejected.
		assertTrue(JsonUtil.isValidRequest("{method:1,param:null}"));
		assertFalse(JsonUtil.isValidRequest("{method:1}"));
		assertFalse(JsonUtil.isValidRequest("x"));

		Request q = Request.createPayment("p", null);
		assertNotEquals(q.getUid(), Request.createCommand("p", null).getUid());
		Parcel p = Parcel.obtain();
		q.writeToParcel(p, 0);
		// Rewinding is needed, or createFromParcel would start reading at the end of the written
		// data.
		p.setDataPosition(0);
		Request q2 = Request.CREATOR.createFromParcel(p);
		assertEquals(q.getUid(), q2.getUid());
		assertEquals("p", q2.getParam());

		ByteArrayResponse res = new ByteArrayResponse("abc", "nope");
		assertEquals("abc", res.getContentToString());
		InputStream s = res.getContent();
		assertEquals('a', s.read());

		assertEquals(0, PluginMode.getInstance("Development").getPluginMode());
		assertEquals(0, PluginMode.getInstance("release").getPluginMode());

		TaskExecutor e = new TaskExecutor();
		ArrayBlockingQueue<Object> done = new ArrayBlockingQueue<Object>(1);
		// The callback receives the finished future and queues its result; poll waits up to 9
		// seconds because the callback may run on another thread.
		assertEquals("ok", e.submit(() -> "ok", q, f -> done.add(f.get())).get());
		assertEquals("ok", done.poll(9, TimeUnit.SECONDS));
		// A task that throws makes get return null instead of rethrowing.
		assertNull(e.submit(() -> { throw new Exception(); }, q).get());
		e.shutdownNow0();

		// This only checks that creating with a null first argument and exiting at once does not
		// throw.
		IapConnector.create(null, RuntimeEnvironment.getApplication()).exitGracefully();
	}

	@Test
	public void fileHelper() {
		FileHelper h = new FileHelper(RuntimeEnvironment.getApplication());
		assertTrue(h.openFileOutput("", "f", 0));
		// A second open while f is still open is expected to fail.
		assertFalse(h.openFileOutput("", "g", 0));
		assertTrue(h.write("hé", "UTF-8"));
		assertFalse(h.write(null, ""));
		// The output must be closed before the same file is opened for reading.
		h.closeFile();
		// Opening for reading succeeds only with the app's own package name; an empty or unknown
		// one gives false.
		assertTrue(h.openFileInput(RuntimeEnvironment.getApplication().getPackageName(), "f"));
		assertFalse(h.openFileInput("", "f"));
		assertEquals("hé", h.readFully("UTF-8"));
		h.closeFile();
		// Once the file is closed, reading gives null.
		assertNull(h.readFully(""));
		assertFalse(h.openFileInput("com.example.none", "f"));
	}
}
