/*
 * Posts a detected beacon to the server as the JSON body; the callback receives the server's
 * boolean reply.
 */
package com.gallara.rxlocal.service;

import com.gallara.rxlocal.beacon.BeaconNotification;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface MessagingService {
    @POST("/api/RxLocal/BeaconDetected")
    void beaconDetected(@Body BeaconNotification beaconNotification,
                        Callback<Boolean> callback);
}
