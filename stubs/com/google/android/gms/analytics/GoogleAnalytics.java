// Stand-in for Google Play services' GoogleAnalytics (not served by any registry): makes
// trackers that send nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void setDryRun(boolean dryRun) {
        // nothing is ever sent, so every run is a dry run
    }
}
