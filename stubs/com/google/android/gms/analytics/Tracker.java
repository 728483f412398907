// Stand-in for Google Play services' analytics Tracker (not served by any registry): hits are
// only logged, together with the values set on the tracker.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> mValues = new HashMap<String, String>();

    Tracker(String trackingId) {
        mValues.put("trackingId", trackingId);
    }

    public void set(String key, String value) {
        mValues.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("screenName", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(mValues);
        hit.putAll(params);
        Log.d("Tracker", "hit " + hit);
    }
}
