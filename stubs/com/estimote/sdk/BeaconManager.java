// Stand-in for the Estimote SDK's BeaconManager (not served by any registry): there is no
// Bluetooth scanning, so a region entry happens only when simulateEnteredRegion is called (by a
// test, on the manager getLastCreated returns).
package com.estimote.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
    private static BeaconManager sLastCreated;

    private final List<Region> mMonitored = new ArrayList<Region>();
    private MonitoringListener mMonitoringListener;

    public BeaconManager(Context context) {
        sLastCreated = this;
    }

    /** The manager made most recently, or null. */
    public static BeaconManager getLastCreated() {
        return sLastCreated;
    }

    public void setMonitoringListener(MonitoringListener listener) {
        mMonitoringListener = listener;
    }

    /** Reports the service ready on the main thread. */
    public void connect(final ServiceReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceReady();
            }
        });
    }

    /** Ends the connection: monitoring stops and the listener hears no more. */
    public void disconnect() {
        mMonitored.clear();
        mMonitoringListener = null;
    }

    public void startMonitoring(Region region) {
        mMonitored.add(region);
    }

    /**
     * Tells the listener the device entered the monitored region with the same identifier as
     * region, seeing beacons; does nothing when no such region is monitored.
     */
    public void simulateEnteredRegion(Region region, List<Beacon> beacons) {
        for (Region monitored : mMonitored) {
            if (monitored.getIdentifier().equals(region.getIdentifier()) && mMonitoringListener != null) {
                mMonitoringListener.onEnteredRegion(monitored, beacons);
            }
        }
    }

    public interface MonitoringListener {
        void onEnteredRegion(Region region, List<Beacon> beacons);

        void onExitedRegion(Region region);
    }

    public interface ServiceReadyCallback {
        void onServiceReady();
    }
}
