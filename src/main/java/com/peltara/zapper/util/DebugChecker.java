package com.peltara.zapper.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public  class DebugChecker {
	
	public static boolean isDebuggable(Context context) {
		// True when the manifest debuggable flag is set.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
