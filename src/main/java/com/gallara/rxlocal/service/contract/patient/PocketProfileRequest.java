/*
 * Gson request body pairing a security token with a patient id; the key constants are reused in
 * the annotations, and the constructor sets both fields.
 */
package com.gallara.rxlocal.service.contract.patient;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;

public class PocketProfileRequest {
    private static final String SECURITY_TOKEN_JSON_KEY = "SecurityToken";
    private static final String PATIENT_ID_JSON_KEY = "PatientID";

    @SerializedName(SECURITY_TOKEN_JSON_KEY)
    public SecurityToken securityToken;

    @SerializedName(PATIENT_ID_JSON_KEY)
    public String patientId;

    public PocketProfileRequest(SecurityToken securityToken, String patientId){
        this.securityToken = securityToken;
        this.patientId = patientId;
    }
}
