/*
 * Builds and posts status-bar notifications through NotificationManager, and cancels them by id or
 * all at once. createNotification makes an auto-cancelling notification with HTML-parsed title,
 * text and ticker, and adds default lights and sound. notifyNewMessageGroup picks its tap target
 * at posting time: MessageActivity when App holds user info, LoginActivity otherwise. It posts
 * under NOTIFY_ID_TYPE_GROUP, so each new group notification replaces the previous one instead of
 * stacking.
 */
package com.quanora.bussiness.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.quanora.bussiness.R;
import com.quanora.bussiness.app.App;
import com.quanora.bussiness.ui.activity.LoginActivity;
import com.quanora.bussiness.ui.activity.message.MessageActivity;

/**
 * 通知栏显示的内容
 */
public class NotificationUtil {
	private static final String TAG = NotificationUtil.class.getSimpleName();

	public static final int NOTIFY_ID_TYPE_GROUP = 1;// 群组 讨论组

	public static final int NOTIFY_ID_TYPE_CHAT = 2;// 聊天消息

	public static final int NOTIFY_ID_TYPE_FRIEND = 3;

	public static final int NOTIFY_ID_TYPE_COMMENT = 4;

	public static final int NOTIFY_ID_TYPE_HELOPAY = 5;

	/**
	 * When intent is null the notification gets no content intent, so tapping it opens nothing and
	 * auto-cancel has no tap to react to.
	 */
	private static Notification createNotification(Context context, Intent intent, String title, String content, String tickerText) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true);
		if (intent != null) {
			// Request code 0 with FLAG_UPDATE_CURRENT makes later calls for an equal intent reuse
			// one PendingIntent and overwrite its extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
		}

		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(Html.fromHtml(title));
		builder.setContentText(Html.fromHtml(content));
		builder.setTicker(Html.fromHtml(tickerText));
		Notification notification = builder.build();
		// The defaults are OR-ed in after build() so that lights and sound are added to whatever
		// defaults the builder already set.
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		return notification;
	}

	/**
	 * Posting again with a notifyId already shown replaces that notification rather than adding a
	 * second one.
	 */
	private static void showNotificationByNotifyId(Context context, int notifyId, Notification notification) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notifyId, notification);
	}

	/**
	 * 取消通知
	 */
	public static void cancelNotificationByNotifyId(Context context, int notifyId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
	}

	public static void cancelAllNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	/**
	 * 显示群组 讨论组 新消息提示信息
	 */
	public static void notifyNewMessageGroup(Context context, String title, String content, String tickerText) {
		Intent intent = new Intent();
		// The target activity is decided when the notification is posted, not when it is tapped.
		// Logging in or out afterwards does not change where an existing notification leads.
		if (App.getInstance().getUserInfo() != null) {
			intent.setClass(context, MessageActivity.class);
		} else {
			intent.setClass(context, LoginActivity.class);
		}
		Notification notification = createNotification(context, intent, title, content, tickerText);
		// NOTIFY_ID_TYPE_GROUP is fixed here, so cancelNotificationByNotifyId with the same id
		// removes it.
		showNotificationByNotifyId(context, NOTIFY_ID_TYPE_GROUP, notification);
	}

}
