/*
 * Patient details that identify a registrant at a location, all given once through the
 * constructor. The keys are the same as the matching fields of RegistrationRequest.
 */
package com.gallara.rxlocal.service.contract.security;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RegistrationPatientInfoRequest {
    @SerializedName("NewTechLocationID")
    public String locationId;
    @SerializedName("LastName")
    public String lastName;
    /**
     * Stored as an int, so any leading zeros in the Rx number are lost.
     */
    @SerializedName("RxNumber")
    public int rxNumber;
    @SerializedName("DateOfBirth")
    public Date dateOfBirth;

    public RegistrationPatientInfoRequest(String locationId, String lastname, int rxnum, Date dob) {
        this.locationId = locationId;
        this.lastName = lastname;
        this.rxNumber = rxnum;
        this.dateOfBirth = dob;
    }
}
