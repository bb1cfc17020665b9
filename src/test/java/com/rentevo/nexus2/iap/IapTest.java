/*
 * Runs purchases through the game against a fake billing service bound with bind, or with none at
 * all. buy asks the engine's requestIAP for item_01 and builds the GooglePlayIap activity from the
 * intent the game started. next waits for the answer the game puts in the UI event queue. A store,
 * where used, is bound before Game.start.
 */
package com.rentevo.nexus2.iap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.InAppBillingService;
import com.rentevo.nexus2.Game;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.ShadowNatives;
import com.rentevo.nexus2.ui.EventQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNatives.class)
public class IapTest {

	/**
	 * The response code that the custom store's getBuyIntent puts in its answer; it is set before
	 * each buy.
	 */
	static int buyCode;

	static void bind(IBinder _store) {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Store"), _store);
	}

	/** The engine asks for item_01; the purchase screen it opens. */
	static GooglePlayIap buy() throws Exception {
		Game.natives("requestIAP", 7, "item_01", "Sword".getBytes());
		Intent _intent = shadowOf(NexusGLActivity.myActivity).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(GooglePlayIap.class, _intent).create().get();
	}

	/** The next event for the engine: its code, response code and message. */
	static String next() throws Exception {
		EventQueue _queue = NexusGLActivity.uiViewControll.eventQueue;
		// Polls at most 500 times at 10 ms, about 5 s, running the main looper each time, then
		// dequeues even if the queue is still empty.
		for (int i = 0; _queue.IsEmpty() && i < 500; i++) {
			Thread.sleep(10);
			Game.idle();
		}
		EventQueue.EventItem _e = _queue.Dequeue();
		return _e.GetEvent() + " " + _e.GetParam1() + " " + _e.GetStrParam1();
	}

	static void finished(GooglePlayIap _iap) {
		assertTrue(_iap.isFinishing());
		// Every purchase screen here finishes with result code 2.
		assertEquals(2, shadowOf(_iap).getResultCode());
	}

	@Test
	public void withoutStoreNothingIsSetUp() throws Exception {
		Game.start();
		GooglePlayIap _iap = buy();
		// Without a bound store, purchase and details both fail with code 3, as 3002 and 3001
		// events.
		assertTrue(next().startsWith("3002 3 IAB helper is not set up. Can't perform operation: launchPurchaseFlow"));
		finished(_iap);
		Natives.requestItemDetails();
		assertTrue(next().startsWith("3001 3 IAB helper is not set up"));
		// A response code sent straight in comes back with its text, 7:Item Already Owned.
		Natives.sendIabEventResponseCode(3002, 7);
		assertEquals("3002 7 7:Item Already Owned", next());
		Natives.sendAlertMessage("Hello");
		Game.idle();
		assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void storeAnswersUnpaid() throws Exception {
		InAppBillingService _store = new InAppBillingService();
		_store.addProduct("item_01", "$1.00", "Sword", "A sword");
		bind(_store.onBind(null));
		Game.start();
		GooglePlayIap _iap = buy();
		assertEquals("3002 1 Unable to buy item. ( 1:User Canceled)", next());
		finished(_iap);
		Natives.requestItemDetails();
		// The second details request arrives while the first still runs, so its error, code 5, is
		// queued first and the successful refresh follows.
		Natives.requestItemDetails();
		assertTrue(next().endsWith("another async operation is in progress: queryInventory ( 5:Developer Error)"));
		assertEquals("3001 0 Inventory refresh successful. ( 0:OK)", next());
		assertTrue(new String(Natives.getItemDetails("item_01")).contains("\"title\":\"Sword\""));
		assertEquals("$1.00", new String(Natives.getItemPrice("item_01")));
		assertEquals("A sword", new String(Natives.getItemDescription("item_01")));
		// An unknown sku gives a price of 0.
		assertEquals("0", new String(Natives.getItemPrice("item_02")));
		assertFalse(Natives.isPanddingItem("item_01"));
		Natives.requestItemConsum("item_01");
		// Consuming an item that isn't owned fails with code 8.
		assertEquals("3004 8 Error consuming sku item_01 ( 8:Item not owned)", next());
	}

	@Test
	public void ownedAndBoughtItemsNeedAGoodSignature() throws Exception {
		bind(new InAppBillingService().new Billing() {
			@Override
			public Bundle getBuyIntent(int _v, String _p, String _sku, String _type, String _payload) {
				Bundle _b = answer(buyCode);
				_b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
				return _b;
			}

			@Override
			public Bundle getPurchases(int _v, String _p, String _type, String _token) {
				Bundle _b = answer(0);
				_b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList("{\"productId\":\"item_01\"}")));
				_b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("bad")));
				return _b;
			}
		});
		Game.start();
		// With buy code 7, the purchase ends at once in signature failure -1003, since the only
		// signature the store offers is bad. With 0, the buy intent is returned and nothing is
		// queued until the result arrives.
		buyCode = 7;
		GooglePlayIap _iap = buy();
		assertEquals("3003 -1003 Signature verification failed ( -1003:Purchase signature verification failed)", next());
		finished(_iap);
		buyCode = 0;
		_iap = buy();
		assertTrue(NexusGLActivity.uiViewControll.eventQueue.IsEmpty());
		// Result -1 (RESULT_OK) with purchase data signed bad is rejected the same way, with
		// -1003.
		_iap.onActivityResult(GooglePlayIap.RC_REQUEST, -1, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"item_01\"}").putExtra("INAPP_DATA_SIGNATURE", "bad"));
		assertTrue(next().startsWith("3002 -1003 Signature verification failed"));
		finished(_iap);
	}
}
