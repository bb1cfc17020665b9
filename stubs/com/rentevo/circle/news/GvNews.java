// Stand-in for the news banner service: remembers which banner ids are shown; fetches and draws
// none.
package com.rentevo.circle.news;

import java.util.HashSet;

import com.rentevo.circle.utils.GvUtils;

public class GvNews {

	public static final HashSet<Integer> shownBanners = new HashSet<Integer>();

	public static void showNewsBanner(int _id) {
		GvUtils.log("GvNews : show banner " + _id);
		shownBanners.add(_id);
	}

	public static void hideNewsBanner(int _id) {
		shownBanners.remove(_id);
	}
}
