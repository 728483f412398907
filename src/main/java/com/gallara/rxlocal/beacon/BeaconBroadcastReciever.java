/*
 * Starts BeaconService when a broadcast arrives, but only if the stored preferences show a
 * logged-in user and a saved location with beacon notifications enabled; otherwise the broadcast
 * is ignored.
 */
package com.gallara.rxlocal.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.location.RxLocalLocation;

public class BeaconBroadcastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(context.getApplicationContext());
        RxLocalLocation rxLocation = prefs.getLocation();

        // The location null check comes before the flag call, so a missing location stops the
        // condition instead of throwing.
        if(prefs.getIsLoggedIn() && rxLocation != null && rxLocation.getBeaconNotificationsEnabled())
        {
            Intent i = new Intent(context, BeaconService.class);
            context.startService(i);
        }
    }
}
