/*
 * Carries the credentials that identify a user to the services: person ids, the encrypted token,
 * location and device id, each mapped to a JSON key by Gson. Several service calls post it whole
 * as the request body, and ItemService copies its id and token into image URLs. Equality and
 * hashing use only the encrypted token.
 */
package com.gallara.rxlocal.security;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.location.RxLocalLocation;
import com.gallara.rxlocal.service.contract.ServiceResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityToken extends ServiceResult {

    /**
     * Gson writes this final field under "SharedKey" along with the rest of the token.
     */
    @SerializedName("SharedKey")
    public final String BEACON_SHARED_KEY = "<beacon-shared-key>";

    @SerializedName("PersonID")
    public String personId;

    @SerializedName("PioneerPersonID")
    public String pioneerPersonID;

    @SerializedName("EncryptedToken")
    public String encryptedToken;

    @SerializedName("Location")
    public RxLocalLocation location;

    @SerializedName("DeviceID")
    public String deviceId;

    public static SecurityToken fromJson(String json) {
        return new Gson().fromJson(json, SecurityToken.class);

    }

    public String toJson() {
        String result = new Gson().toJson(this);
        return result;
    }

    /**
     * Converts through Gson text into an org.json object for APIs that need one, and returns null
     * if that parse fails.
     */
    public JSONObject toJsonObject() {
        String jsonString = new Gson().toJson(this);
        JSONObject result = null;

        try {
            result = new JSONObject(jsonString);
        } catch (JSONException e) {
            Crashlytics.logException(e);
            Crashlytics.logException(e);
        }

        return result;
    }

    /**
     * Equality uses only the encrypted token; a token without one equals only itself. hashCode
     * uses the same token.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == this) return true;

        if(obj == null || obj.getClass() != this.getClass()) return false;

        SecurityToken other = (SecurityToken)obj;
        return other.getEncryptedToken() != null && other.getEncryptedToken().equals(this.encryptedToken);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal tokens share one encrypted token and so one hash, and a null token
        // hashes to 0.
        return encryptedToken == null ? 0 : encryptedToken.hashCode();
    }

    public String getPersonId() {
        return this.personId;
    }
    public void setPioneerPersonId(String id) {
        this.pioneerPersonID = id;
    }
    public String getPioneerPersonId() {
        return this.pioneerPersonID;
    }
    public String getEncryptedToken() {
        return this.encryptedToken;
    }
    public RxLocalLocation getLocation(){
        return this.location;
    }
    public String getDeviceId(){
        return this.deviceId;
    }
}
