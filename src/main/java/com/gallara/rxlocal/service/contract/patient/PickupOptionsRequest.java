/*
 * Request body holding a security token and the prescriptions being refilled, serialized by Gson
 * under SecurityToken and RequestedRefills.
 */
package com.gallara.rxlocal.service.contract.patient;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.security.SecurityToken;

import java.util.List;

public class PickupOptionsRequest {
    @SerializedName("SecurityToken")
    public SecurityToken securityToken;

    @SerializedName("RequestedRefills")
    public List<Prescription> prescriptions;

}
