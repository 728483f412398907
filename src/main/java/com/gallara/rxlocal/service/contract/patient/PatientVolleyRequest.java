/*
 * Request body that is just the security token's own JSON object, held in main for sending.
 */
package com.gallara.rxlocal.service.contract.patient;

import com.gallara.rxlocal.security.SecurityToken;

import org.json.JSONObject;

public class PatientVolleyRequest{
    public JSONObject main;


    public PatientVolleyRequest(SecurityToken securityToken){
        main =
                securityToken.toJsonObject();
    }
}
