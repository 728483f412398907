/*
 * One entry of a validation response, pairing a person id with a display name.
 */
package com.gallara.rxlocal.service.contract.deviceAuth;

import com.google.gson.annotations.SerializedName;

public class DeviceAuthValidationResponseDetail {
    @SerializedName("PioneerPersonID")
    public String pioneerPersonId;
    @SerializedName("Name")
    public String name;
}
