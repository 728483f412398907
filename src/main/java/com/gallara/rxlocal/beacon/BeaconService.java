/*
 * Runs in the background to watch beacon regions and report sightings to the server. Each start
 * command replaces the BeaconManager, registers a monitoring listener and, once the manager's
 * service is ready, starts monitoring every region parsed from the JSON array stored in
 * preferences. On entering a region, the first beacon in the list is reported through the injected
 * MessagingService, but only if that region has no recorded send or its last one is older than the
 * configured interval. The per-region timestamp is written only in the success callback, so a
 * failed send is tried again on the next entry.
 */
package com.gallara.rxlocal.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.service.MessagingService;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BeaconService extends Service {

    @Inject
    MessagingService mMessagingService;

    @Override
    public void onCreate()
    {
        // Injection has to happen here, before any start command, because sendBeaconData calls
        // mMessagingService, which stays null until inject fills it.
        RxLocalApp.from(this).inject(this);
        Log.i("[BeaconService]", "onCreate");
    }

    /**
     * Null until the first start command, then replaced on every start command and disconnected in
     * onDestroy.
     */
    private BeaconManager beaconManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i("[BeaconService]", "onStartCommand");
        try
        {
            // Both callbacks below capture prefs and run later, after this method has returned.
            final RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);

            // Each start command builds a new manager and connects it again; the one before is
            // disconnected first, which ends its monitoring.
            if (beaconManager != null) {
                beaconManager.disconnect();
            }
            beaconManager = new BeaconManager(getApplicationContext());
            beaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {
                @Override
                public void onEnteredRegion(Region region, List<com.estimote.sdk.Beacon> list) {
                    Log.i("[BeaconService]", "Entered Region: " + region.getIdentifier());
                    if(list != null)
                    {
                        try
                        {
                            if(list.isEmpty() == false)
                            {
                                // Only the first beacon in the list is reported, even when several
                                // are in range.
                                com.estimote.sdk.Beacon beacon = list.get(0);
                                long millis = System.currentTimeMillis();
                                // Timestamps are kept per region identifier; a value of zero or
                                // below counts as nothing sent yet for that region.
                                long lastSentBeaconDataTimestamp = prefs.getLastSentBeaconDataTimestamp(region.getIdentifier());
                                // Converts seconds to milliseconds as an int, e.g. 300 seconds
                                // gives 300000.
                                int NOTIFICATION_INTERVAL = (prefs.getNotificationIntervalSeconds() * 1000);
                                // Only send again once the configured interval has passed for this region
                                if (lastSentBeaconDataTimestamp <= 0 || (millis - lastSentBeaconDataTimestamp) > NOTIFICATION_INTERVAL)
                                {
                                    // Example: with a 300 s interval and the last send at
                                    // 1,000,000 ms, a time of 1,250,000 ms gives 250,000, which is
                                    // not above 300,000, so nothing is sent; at 1,300,001 ms it is
                                    // sent.
                                    sendBeaconData(region.getIdentifier(), beacon);
                                }
                            }
                        } catch(Exception ex) {
                            // The exception is logged and reported here so it doesn't escape the
                            // listener callback.
                            Log.v("[BeaconService]", "onEnteredRegion - ERROR:\n" + ex.getMessage());
                            Crashlytics.logException(ex);
                        }
                    }
                }

                @Override
                public void onExitedRegion(Region region) {
                    Log.i("[BeaconService]", "Exited Region: " + region.getIdentifier());
                }
            });
            // Regions can only be monitored once the manager's service is connected, so monitoring
            // starts inside this callback.
            beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
                @Override
                public void onServiceReady() {
                    Log.i("[BeaconService]", "onServiceReady");
                    try {
                        // Each stored region is a JSON object with Identifier, RegionID as a UUID
                        // string, and integer Major and Minor.
                        JSONArray regions = new JSONArray(prefs.getBeaconRegions());

                        for (int i = 0; i < regions.length(); i++) {
                            // A malformed entry, such as a RegionID that isn't a UUID, throws and
                            // ends the loop: regions before it stay monitored, and those after it
                            // are not.
                            Region currentRegion = new Region(((JSONObject) regions.get(i)).getString("Identifier"), UUID.fromString(((JSONObject) regions.get(i)).getString("RegionID")), ((JSONObject) regions.get(i)).getInt("Major"), ((JSONObject) regions.get(i)).getInt("Minor"));
                            beaconManager.startMonitoring(currentRegion);
                            Log.v("[BeaconService]", "monitoring for region: " + currentRegion.getIdentifier());
                        }
                    } catch (Exception ex) {
                        Log.e("[BeaconService]", "ERROR while setting up region monitoring:\n" + ex.getMessage());
                        Crashlytics.logException(ex);
                    }
                }
            });

        }
        catch(Exception ex)
        {
            // A failure during setup is reported, and the service still returns START_STICKY.
            Crashlytics.logException(ex);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and builds a new manager.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can't bind; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i("[BeaconService]", "onDestroy");
        // The null check covers a service destroyed before any start command created a manager.
        if (beaconManager != null) {
            beaconManager.disconnect();
        }
    }

    /**
     * Builds a BeaconNotification from the detected beacon and the stored security token, then
     * posts it through MessagingService without blocking; the result arrives in the callback.
     */
    private void sendBeaconData(final String regionIdentifier, com.estimote.sdk.Beacon beaconData)
    {
        final RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);

        final Callback<Boolean> cb = new Callback<Boolean>() {
            @Override
            public void success(Boolean p, Response response) {
                Log.v("[BeaconService]", "sendBeaconData - Success");
                // Stamping only on success leaves the old timestamp after a failure, so the next
                // entry into the region tries again.
                prefs.setLastSentBeaconDataTimestamp(regionIdentifier, System.currentTimeMillis());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.v("[BeaconService]", "sendBeaconData - Failure");
                Crashlytics.log(retrofitError.getMessage());
            }
        };

        BeaconNotification notification = new BeaconNotification();
        Beacon beacon = new Beacon();

        // Numeric fields are sent as strings, e.g. major 5 becomes "5".
        beacon.RegionID = beaconData.getProximityUUID().toString();
        beacon.Major = "" + beaconData.getMajor();
        beacon.Minor = "" + beaconData.getMinor();
        beacon.Rssi = "" + beaconData.getRssi();

        notification.Beacon = beacon;
        notification.SecurityToken = prefs.getSecurityToken();

        mMessagingService.beaconDetected(notification, cb);
    }
}
