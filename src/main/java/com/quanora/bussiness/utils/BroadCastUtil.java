/*
 * Puts an action and optional extras into an Intent and sends it through LocalBroadcastManager, so
 * only receivers in this process get it.
 */
package com.quanora.bussiness.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends app-local broadcasts; the receivers are registered with LocalBroadcastManager.
 */
public class BroadCastUtil {

	public static void sendBroadCast(Context context, String action) {
		// sendBroadcast returns at once, and the receivers run later on the main thread.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
	}

	public static void sendBroadCast(Context context, String action, Bundle extras) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtras(extras));
	}
}
