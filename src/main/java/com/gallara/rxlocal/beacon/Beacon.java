/*
 * Holds one beacon sighting as four strings (region UUID, major, minor and signal strength) and
 * converts it to and from JSON with Gson, using the SerializedName values as the JSON keys.
 */
package com.gallara.rxlocal.beacon;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Beacon {
    @SerializedName("RegionID")
    public String RegionID;
    @SerializedName("Major")
    public String Major;
    @SerializedName("Minor")
    public String Minor;
    @SerializedName("Rssi")
    public String Rssi;

    public static Beacon fromJson(String data)
    {
        Gson gson = new Gson();
        Beacon obj = gson.fromJson(data, Beacon.class);
        return obj;
    }

    public String toJson(){

        Gson gson = new Gson();
        String data = gson.toJson(this);
        return data;

    }
}
