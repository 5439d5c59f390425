// Stand-in for Google Analytics' Tracker: send writes each hit to the log in place of a server.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new HashMap<>(hit);
        fields.put("tid", trackingId);
        fields.put("cd", screenName);
        Log.i("GAv4", "Hit sent: " + fields);
    }
}
