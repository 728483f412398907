/*
 * Describes the delete-patient request as Gson-annotated fields and as static builders that emit
 * an org.json object with the same keys. The Context builder pulls the stored security token from
 * shared preferences and delegates to the token builder.
 */
package com.gallara.rxlocal.service.contract.patient;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityToken;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientDeleteRequest {
    /**
     * Shared by the annotations and the builder so both forms use the same keys.
     */
    private static final String SECURITY_TOKEN_JSON_KEY = "SecurityToken";
    private static final String PATIENT_ID_JSON_KEY = "PatientID";
    private static final String PATIENT_RECORD_NUMBER_JSON_STRING = "PatientRecordNumber";

    @SerializedName(SECURITY_TOKEN_JSON_KEY)
    public SecurityToken securityToken;

    @SerializedName(PATIENT_ID_JSON_KEY)
    public String patientId;

    @SerializedName(PATIENT_RECORD_NUMBER_JSON_STRING)
    public String patientRecordNumber;


    public PatientDeleteRequest(SecurityToken token,
                                String patientID,
                                String patientRecordNumber){
        securityToken = token;
        patientId = patientID;
        this.patientRecordNumber = patientRecordNumber;
    }

    public static JSONObject getPatientDeleteRequest(Context context,
                                                     String patientID,
                                                     String patientRecordNumber)
            throws JSONException {
        // Reads the stored token; the delegate calls toJsonObject on it, so a token must be saved
        // first.
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(context);
        return getPatientDeleteRequest(prefs.getSecurityToken(),
                                       patientID,
                                       null);
    }

    public static JSONObject getPatientDeleteRequest(SecurityToken securityToken,
                                           String patientID,
                                           String patientRecordNumber)
            throws JSONException {
        JSONObject result = new JSONObject();
        // The token is nested as its own JSON object rather than a string.
        result.put(SECURITY_TOKEN_JSON_KEY,
                   securityToken.toJsonObject());
        result.put(PATIENT_ID_JSON_KEY,
                   patientID);
        // A null record number leaves this key out, because JSONObject.put removes the mapping
        // when given null.
        result.put(PATIENT_RECORD_NUMBER_JSON_STRING,
                   patientRecordNumber);

        return result;
    }
}
