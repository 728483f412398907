/*
 * Request body naming a person, a location and a site; siteId is a primitive, so it is sent as 0
 * when never set.
 */
package com.gallara.rxlocal.service.contract.deviceAuth;

import com.google.gson.annotations.SerializedName;

public class DeviceAuthPrecheckRequest {
    @SerializedName("pioneerPersonID")
    public String pioneerPersonId;
    @SerializedName("newtechLocationID")
    public String newTechLocationId;
    @SerializedName("siteID")
    public int siteId;
}
