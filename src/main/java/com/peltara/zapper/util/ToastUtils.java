package com.peltara.zapper.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * Shows the message followed by the detail, which may be empty, as a short toast.
	 */
	public static void show(Context context, String message, String detail) {
		Toast.makeText(context, message + detail, Toast.LENGTH_SHORT).show();
	}
}
