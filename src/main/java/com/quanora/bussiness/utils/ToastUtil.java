/*
 * Static helpers that show a Toast for a string or a string resource id, with either short or long
 * duration.
 */
package com.quanora.bussiness.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showNetworkOrServerConnectError(final Context context) {
	}

	public static void showMessage(Context context, String strMsg) {
		Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The int overloads take a string resource id, which Toast resolves through the context; they
	 * do not print the number.
	 */
	public static void showMessage(Context context, int id) {
		Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
	}

	public static void showMessageLong(Context context, int id) {
		Toast.makeText(context, id, Toast.LENGTH_LONG).show();
	}

	public static void showMessageLong(Context context, String strMsg) {
		Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
	}

}
