/*
 * Reports the SDK level and the device name, prefixing the maker unless the model starts with it:
 * maker M with model M1 gives M1, while model Z2 gives M Z2.
 */
package com.peltara.zapper.util;

import android.os.Build;

public class DeviceInfo {
	public static String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;
		  if (model.startsWith(manufacturer)) {
		    return model;
		  } else {
		    return manufacturer + " " + model;
		  }
		}
	
	public static String getSdkVersion() {
		return String.valueOf(android.os.Build.VERSION.SDK_INT);
	}
}
