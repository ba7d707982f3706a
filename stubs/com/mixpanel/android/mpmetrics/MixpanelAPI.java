// Stand-in for the Mixpanel analytics client that util.MixpanelTracker wraps. The analytics service
// is not rebuilt: each tracked event is written to the Android log with its properties, the
// registered super properties merged in.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MixpanelAPI {

    /** One client per token, as every caller with the same token shares its super properties. */
    private static final Map<String, MixpanelAPI> clients = new HashMap<>();

    private final JSONObject superProperties = new JSONObject();

    /** Gives the client for the token. */
    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI client = clients.get(token);
        if (client == null) {
            client = new MixpanelAPI();
            clients.put(token, client);
        }
        return client;
    }

    /** Flushes: events are logged as they are tracked, so nothing is pending. */
    public void flush() {
    }

    /** Tracks an event with its properties, which may be null. */
    public synchronized void track(String event, JSONObject properties) {
        JSONObject merged = new JSONObject();
        try {
            copy(superProperties, merged);
            if (properties != null) {
                copy(properties, merged);
            }
        } catch (JSONException e) {
            Log.w("Analytics", "Properties of " + event + " can't be merged", e);
        }
        Log.i("Analytics", event + " " + merged);
    }

    /** Registers super properties, sent with every later event. */
    public synchronized void registerSuperProperties(JSONObject properties) {
        try {
            copy(properties, superProperties);
        } catch (JSONException e) {
            Log.w("Analytics", "Super properties can't be registered", e);
        }
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext();) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
