/*
 * Keeps the running Application in a static field set in onCreate, so static helpers can reach the
 * shared preferences and the debug flag without a Context.
 */
package com.peltara.zapper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.peltara.zapper.util.DebugChecker;

public class ZapperApplication extends Application {

	/**
	 * Set only in onCreate; getPreferences and isDebug read it and need it set first.
	 */
	private static ZapperApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * The same "userPrefs" file that the activities and the adapter open.
	 */
	public static SharedPreferences getPreferences() {
		return instance.getSharedPreferences("userPrefs", Context.MODE_PRIVATE);
	}

	public static boolean isDebug() {
		return DebugChecker.isDebuggable(instance);
	}
}
