/*
 * Builds the org.json body for a profile request in the constructor, nesting the token's JSON
 * under SecurityToken beside PatientID.
 */
package com.gallara.rxlocal.service.contract.patient;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.security.SecurityToken;

import org.json.JSONException;
import org.json.JSONObject;

public class PocketProfileVolleyRequest {
    public JSONObject main;

    public PocketProfileVolleyRequest(SecurityToken securityToken, String PatientID){
        main = new JSONObject();
        try {
            main.put("SecurityToken", securityToken.toJsonObject());
            main.put("PatientID", PatientID);
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }
    }
}
