package com.quanora.bussiness.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ChineseToEnUtils {

	/**
	 * The upper-case pinyin initial of each Chinese character; other characters are kept, and
	 * null gives "".
	 */
	public static String getAllFirstLetter(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			sb.append(pinyin != null && pinyin.length > 0 ? Character.toUpperCase(pinyin[0].charAt(0)) : c);
		}
		return sb.toString();
	}
}
