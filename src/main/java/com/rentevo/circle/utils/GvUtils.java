/*
 * Static helpers for logging, device and locale information, opening URLs, and scheduling or
 * cancelling local push notifications that GvLocalPushReceiver later posts.
 */
package com.rentevo.circle.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.TimeZone;

public class GvUtils {

	private static final String TAG = "Circle";

	public static void log(String _msg) {
		Log.d(TAG, _msg);
	}

	/** "" instead of null: callers call getBytes() on the result */
	private static String nonNull(String _str) {
		return _str == null ? "" : _str;
	}

	private static TelephonyManager getTelephony(Context _ctx) {
		return (TelephonyManager) _ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * A missing permission throws SecurityException, which gives "" like a null number.
	 */
	public static String getPhoneNumber(Context _ctx) {
		try {
			return nonNull(getTelephony(_ctx).getLine1Number());
		} catch (SecurityException e) {
			return "";
		}
	}

	/** Domestic form of the number: +8210... becomes 010... */
	public static String getOldPhoneNumber(Context _ctx) {
		String _number = getPhoneNumber(_ctx);
		// For example, "+821012345678" becomes "01012345678"; a number without the "+82" prefix is
		// returned unchanged.
		if (_number.startsWith("+82")) {
			_number = "0" + _number.substring(3);
		}
		return _number;
	}

	public static String getPhoneModel() {
		return nonNull(Build.MODEL);
	}

	public static String getMacAddress(Context _ctx) {
		WifiManager _wifi = (WifiManager) _ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return nonNull(_wifi.getConnectionInfo().getMacAddress());
	}

	public static String getDeviceID(Context _ctx) {
		try {
			return nonNull(getTelephony(_ctx).getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getAndroidID(Context _ctx) {
		return nonNull(Settings.Secure.getString(_ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getSimSerialNumber(Context _ctx) {
		try {
			return nonNull(getTelephony(_ctx).getSimSerialNumber());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getOsVersion() {
		return nonNull(Build.VERSION.RELEASE);
	}

	public static String getLanguage(Context _ctx) {
		// Not passed through nonNull; the language comes straight from the configuration's locale.
		return _ctx.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getCarrierName(Context _ctx) {
		return nonNull(getTelephony(_ctx).getNetworkOperatorName());
	}

	/** The device's time zone is in Asia */
	public static boolean isAsiaClient(Context _ctx) {
		// For example, "Asia/Seoul" gives true and "Europe/London" gives false.
		return TimeZone.getDefault().getID().startsWith("Asia/");
	}

	public static void openUrl(Context _ctx, String _url) {
		_ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_url)));
	}

	/** One alarm per _pushId; GvLocalPushReceiver posts the notification */
	private static PendingIntent getPushIntent(Context _ctx, int _pushId, Intent _intent) {
		// Extras play no part in PendingIntent matching, so the bare intent used to cancel finds
		// the same alarm as the one set with extras, as long as the push id is the same.
		return PendingIntent.getBroadcast(_ctx, _pushId, _intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void setLocalPushNotification(Context _ctx, int _pushId, String _title, String _sender,
			String _message, String _callbackUrl, int _seconds) {

		Intent _intent = new Intent(_ctx, GvLocalPushReceiver.class);
		_intent.putExtra(GvLocalPushReceiver.EXTRA_PUSH_ID, _pushId);
		_intent.putExtra(GvLocalPushReceiver.EXTRA_TITLE, _title);
		_intent.putExtra(GvLocalPushReceiver.EXTRA_SENDER, _sender);
		_intent.putExtra(GvLocalPushReceiver.EXTRA_MESSAGE, _message);
		_intent.putExtra(GvLocalPushReceiver.EXTRA_CALLBACK_URL, _callbackUrl);

		AlarmManager _alarm = (AlarmManager) _ctx.getSystemService(Context.ALARM_SERVICE);
		// For example, 90 seconds gives 90000 ms; the 1000L keeps the math in long. The
		// elapsed-realtime clock is not moved by changes to the wall clock.
		_alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + _seconds * 1000L,
				getPushIntent(_ctx, _pushId, _intent));
	}

	public static void cancelLocalPushNotification(Context _ctx, int _pushId) {

		AlarmManager _alarm = (AlarmManager) _ctx.getSystemService(Context.ALARM_SERVICE);
		_alarm.cancel(getPushIntent(_ctx, _pushId, new Intent(_ctx, GvLocalPushReceiver.class)));

		NotificationManager _manager = (NotificationManager) _ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Also removes a notification that has already been posted, not only the pending alarm.
		_manager.cancel(_pushId);
	}
}
