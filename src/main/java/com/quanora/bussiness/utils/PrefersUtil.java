package com.quanora.bussiness.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanora.bussiness.app.App;
import com.quanora.bussiness.config.Constant;

/**
 * The app's SharedPreferences, named Constant.APP_NAME.
 */
public class PrefersUtil {
	private SharedPreferences mSpf;

	private PrefersUtil() {
		mSpf = App.getInstance().getSharedPreferences(Constant.APP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A fresh wrapper each time, so it always reads the current App's preferences.
	 */
	public static PrefersUtil getInstance() {
		return new PrefersUtil();
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return mSpf.getBoolean(key, defValue);
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getStrValue(String key) {
		return mSpf.getString(key, null);
	}

	public void setValue(String key, String value) {
		mSpf.edit().putString(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		mSpf.edit().putBoolean(key, value).commit();
	}

	public void removeSpf(String key) {
		mSpf.edit().remove(key).commit();
	}
}
