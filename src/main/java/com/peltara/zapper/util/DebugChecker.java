package com.peltara.zapper.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public  class DebugChecker {
	
	public static boolean isDebuggable(Context context) {
		int flags = context.getApplicationInfo().flags;
		// The &= changes only the local copy. The result is true when the manifest debuggable flag
		// is set.
		return (flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
