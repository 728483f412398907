/*
 * Holds the user account result returned by the security endpoints. Gson maps each field to the
 * server's PascalCase JSON key through SerializedName. fromJson and toJson round-trip the account
 * as a string, nested SecurityToken and location included.
 */
package com.gallara.rxlocal.security;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.location.RxLocalLocation;
import com.gallara.rxlocal.service.contract.ServiceResult;

public class SecurityPerson extends ServiceResult {

    @SerializedName("LogonName")
    public String logonName;

    @SerializedName("SecurityToken")
    public SecurityToken securityToken;

    @SerializedName("NewTechLocationID")
    public String newTechLocationID;

    @SerializedName("Location")
    public RxLocalLocation location;

    @SerializedName("RequiresPasswordReset")
    public boolean requiresPasswordReset;

    @SerializedName("RequiresAcceptanceOfTermsOfUse")
    public boolean requiresAcceptanceOfTermsOfUse;

    /**
     * Gson returns null for empty input rather than an empty object.
     */
    public static SecurityPerson fromJson(String json) {
        return new Gson().fromJson(json, SecurityPerson.class);

    }

    public String toJson() {
        String result = new Gson().toJson(this);
        return result;
    }
}
