/*
 * Wraps one Mixpanel instance, choosing the debug or release token by the app's debuggable flag;
 * every call is skipped when the instance is null.
 */
package com.peltara.zapper.util;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.peltara.zapper.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for mix panel tracker -- currently only supports a subset of the api
 */

public class MixpanelTracker {

	private Context context;
	
	private MixpanelAPI mixpanel;
	
	public MixpanelTracker(Context context) {
		this.context = context;
		
		if(DebugChecker.isDebuggable(context)) {
			mixpanel = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_zapper_api_token_debug));
		}
		else {
			mixpanel = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_zapper_api_token_release));
		}
	}
	
	public void flush() {
		if(mixpanel != null) {
			mixpanel.flush();
		}
	}
	
	public void trackEvent(String eventName) {
		if(mixpanel != null) {
			mixpanel.track(eventName, null);
		}
	}
	
	public void trackEventWithProperties(String eventName, String... keyValues) {
		if(mixpanel != null) {
			JSONObject obj = new JSONObject();
			
			if(keyValues != null) {
				// Reads the arguments as key, value pairs, so (a, 1, b, 2) becomes {a: 1, b: 2}; a
				// failed put is logged and the remaining pairs still go in.
				for(int i = 0; i < keyValues.length; i += 2) {
		    		try {
						obj.put(keyValues[i], keyValues[i + 1]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		    	}
			}

	    	// The event is sent even when no pairs were given, with an empty object.
	    	mixpanel.track(eventName, obj);
		}

	}
	
	public void registerSuperProperties(JSONObject props) {
		if(mixpanel != null) {
			mixpanel.registerSuperProperties(props);
		}
	}
}
