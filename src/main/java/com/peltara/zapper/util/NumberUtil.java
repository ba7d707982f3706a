package com.peltara.zapper.util;

public class NumberUtil {

	/**
	 * True when Integer.parseInt accepts the text, so a parse after this check can't throw.
	 */
	public static boolean isInteger(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
