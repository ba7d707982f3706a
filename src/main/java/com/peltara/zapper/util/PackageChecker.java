/*
 * Reports whether a package is installed: getPackageInfo throws NameNotFoundException for unknown
 * names, which maps to false.
 */
package com.peltara.zapper.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

	public static  boolean isPackageInstalled(Context context, String packageName) {
	    PackageManager pm = context.getPackageManager();
	    boolean installed = false;
	    try {
	       pm.getPackageInfo(packageName, 0);
	       installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	       installed = false;
	    }
	    
	    return installed;
	}
	
	
}
