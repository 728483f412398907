/*
 * Wraps a Beacon together with a security token as the body sent on beacon detection, and converts
 * it to and from JSON with Gson under the keys SecurityToken and Beacon.
 */
package com.gallara.rxlocal.beacon;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BeaconNotification {
    @SerializedName("SecurityToken")
    public com.gallara.rxlocal.security.SecurityToken SecurityToken;
    @SerializedName("Beacon")
    public Beacon Beacon;

    public static BeaconNotification fromJson(String data)
    {
        Gson gson = new Gson();
        BeaconNotification obj = gson.fromJson(data, BeaconNotification.class);
        return obj;
    }

    public String toJson(){

        Gson gson = new Gson();
        String data = gson.toJson(this);
        return data;

    }
}
