package com.quanora.bussiness.utils;

public class ComUtil {

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobileNumber(String mobiles) {
		return mobiles.matches("1\\d{10}");
	}
}
