/*
 * Exposes the device API level and three flags for levels 9, 11 and 16 or higher, computed once
 * when the class loads.
 */
package com.peltara.zapper.util;

import android.annotation.SuppressLint;

public class SdkVersion {

	@SuppressLint("NewApi")
	public static boolean hasHoneycomb = android.os.Build.VERSION.SDK_INT >= 11;
	@SuppressLint("NewApi")
	public static boolean hasJellyBean = android.os.Build.VERSION.SDK_INT >= 16;
	@SuppressLint("NewApi")
	public static boolean hasGingerbread = android.os.Build.VERSION.SDK_INT >= 9;

	public static int getSdkInt() {
		return android.os.Build.VERSION.SDK_INT;
	}
}
