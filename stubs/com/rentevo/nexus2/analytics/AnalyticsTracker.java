// Stand-in for the analytics service: page views and events are only logged.
package com.rentevo.nexus2.analytics;

import com.rentevo.circle.utils.GvUtils;

public class AnalyticsTracker {

	public static void trackPageView(String _page) {
		GvUtils.log("Analytics : page view " + _page);
	}

	public static void trackEvent(String _action, String _label) {
		GvUtils.log("Analytics : event " + _action + " " + _label);
	}
}
