/*
 * Receives the broadcast that the alarm fires and posts a notification from its extras. Tapping
 * the notification opens the callback URL, or the app's launcher activity when there is none.
 */
package com.rentevo.circle.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.rentevo.zenonia5.global.R;

/**
 * Posts the local push notification when the alarm set by GvUtils.setLocalPushNotification goes off.
 */
public class GvLocalPushReceiver extends BroadcastReceiver {

	/**
	 * The same keys are written by GvUtils.setLocalPushNotification, so the two classes must agree
	 * on them.
	 */
	public static final String EXTRA_PUSH_ID = "PUSH_ID";
	public static final String EXTRA_TITLE = "TITLE";
	public static final String EXTRA_SENDER = "SENDER";
	public static final String EXTRA_MESSAGE = "MESSAGE";
	public static final String EXTRA_CALLBACK_URL = "CALLBACK_URL";

	private static final String CHANNEL_ID = "local_push";

	@Override
	public void onReceive(Context _ctx, Intent _intent) {

		// Defaults to 0. The id is used both as the notification id and as the tap intent's
		// request code, so a later push with the same id replaces the earlier one.
		int _pushId = _intent.getIntExtra(EXTRA_PUSH_ID, 0);
		String _callbackUrl = _intent.getStringExtra(EXTRA_CALLBACK_URL);

		// Tapping opens the callback URL, or the game when there is none
		Intent _tap;
		if (_callbackUrl != null && _callbackUrl.trim().length() > 0) {
			_tap = new Intent(Intent.ACTION_VIEW, Uri.parse(_callbackUrl.trim()));
		} else {
			_tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(_ctx.getPackageName());
		}
		// A receiver has no activity task of its own, so the started activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		_tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		NotificationManager _manager = (NotificationManager) _ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder _builder;
		// From API 26 a notification needs a channel; creating the same channel id again on each
		// push keeps a single channel.
		if (Build.VERSION.SDK_INT >= 26) {
			_manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					_ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			_builder = new Notification.Builder(_ctx, CHANNEL_ID);
		} else {
			_builder = new Notification.Builder(_ctx);
		}

		_builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(_intent.getStringExtra(EXTRA_TITLE))
				.setContentText(_intent.getStringExtra(EXTRA_MESSAGE))
				.setTicker(_intent.getStringExtra(EXTRA_SENDER))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(_ctx, _pushId, _tap,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		_manager.notify(_pushId, _builder.build());
	}
}
