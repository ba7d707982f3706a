/*
 * True when the current resource configuration is in landscape orientation.
 */
package com.peltara.zapper.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
