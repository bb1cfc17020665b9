/*
 * Checks the gift string handed to the engine, and which banner ids and live button each UI status
 * shows. The status helper drives every status through changeUIStatus and one frame.
 */
package com.rentevo.nexus2;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;

import com.rentevo.circle.news.GvNews;
import com.rentevo.nexus2.cpi.RentevoGift;
import com.rentevo.nexus2.live.RentevoLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@Test
	public void giftOfferwallAndSignIn() {
		Game.start();
		assertEquals("0", new String(Natives.getRentevoGiftString()));
		RentevoGift.setGiftString("g1");
		assertEquals("g1", new String(Natives.getRentevoGiftString()));
		// The gift string is handed over only once; the next read is back to 0.
		assertEquals("0", new String(Natives.getRentevoGiftString()));
	}

	@Test
	public void bannersAndLiveButton() throws Exception {
		Game.start();
		GvNews.shownBanners.clear();
		status(1);
		assertTrue(GvNews.shownBanners.contains(1634));
		Game.natives("showTitleComponent");
		Game.idle();
		assertTrue(RentevoLive.liveButtonShown);
		// Status 19 shows 1636 at once and 1635 only after the looper runs 100 ms. Status 14
		// removes both and hides the live button. Going back to 19 brings 1636 again but, even
		// after 100 ms, not 1635.
		status(19);
		assertTrue(GvNews.shownBanners.contains(1636));
		assertFalse(GvNews.shownBanners.contains(1635));
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		assertTrue(GvNews.shownBanners.contains(1635));
		status(14);
		assertFalse(RentevoLive.liveButtonShown);
		assertFalse(GvNews.shownBanners.contains(1635) || GvNews.shownBanners.contains(1636));
		status(19);
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		assertTrue(GvNews.shownBanners.contains(1636));
		assertFalse(GvNews.shownBanners.contains(1635));
	}

	private static void status(int _status) throws Exception {
		Game.natives("changeUIStatus", _status);
		Game.frame();
	}
}
