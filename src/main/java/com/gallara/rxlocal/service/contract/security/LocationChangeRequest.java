/*
 * Request to move a user to a new location, checked against last name, Rx number and date of
 * birth. Only the token is set by the constructor; the other fields are filled through the
 * setters. getServiceRequestPayload then turns them into an org.json JSONObject using the same
 * keys as the Gson annotations, so either form of the request carries matching names.
 */
package com.gallara.rxlocal.service.contract.security;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.util.JsonHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationChangeRequest {

    @SerializedName("NewTechLocationID")
    private String locationId;
    @SerializedName("SecurityToken")
    private SecurityToken securityToken;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("RxNumber")
    private String rxNumber;
    @SerializedName("DateOfBirth")
    private Date dateOfBirth;

    public LocationChangeRequest(SecurityToken securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Builds the payload by hand instead of through Gson. org.json's put removes the key when the
     * value is null, so any field whose setter was never called is left out. The security token
     * must be non-null, because toJsonObject is called on it before anything is added. On a
     * JSONException the error goes to Crashlytics and the partly filled object is returned.
     */
    public JSONObject getServiceRequestPayload() {
        JSONObject serviceArguments = new JSONObject();
        try {
            serviceArguments.put("NewTechLocationID", this.locationId);
            // putOpt adds nothing if toJsonObject returns null.
            serviceArguments.putOpt("SecurityToken", securityToken.toJsonObject());
            serviceArguments.put("LastName", this.lastName);
            serviceArguments.put("RxNumber", this.rxNumber);
            serviceArguments.put("DateOfBirth",
                    JsonHelper.getJsonStringFromDate(this.dateOfBirth));
        } catch (JSONException e) {
            Crashlytics.logException(e);
            Crashlytics.logException(e);
        }
        return serviceArguments;
    }

    public SecurityToken getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(SecurityToken securityToken) {
        this.securityToken = securityToken;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getRxNumber() {
        return rxNumber;
    }

    public void setRxNumber(String rxNumber) {
        this.rxNumber = rxNumber;
    }
}
