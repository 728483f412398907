/*
 * Describes the add-patient request in two forms: public fields with Gson key names for object
 * serialization, and static builders that produce an org.json object with the same keys. The
 * Context builder fetches the stored security token from shared preferences and hands off to the
 * token builder, which writes every key.
 */
package com.gallara.rxlocal.service.contract.patient;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.util.JsonHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientAddRequest {
    /**
     * These constants feed both the SerializedName annotations and the manual builder, keeping the
     * two forms on identical JSON keys.
     */
    private static final String SECURITY_TOKEN_JSON_KEY = "SecurityToken";
    private static final String LAST_NAME_JSON_KEY = "LastName";
    private static final String RX_NUMBER_JSON_KEY = "RxNumber";
    private static final String BIRTHDAY_JSON_STRING = "DateOfBirth";

    @SerializedName(SECURITY_TOKEN_JSON_KEY)
    public SecurityToken securityToken;

    @SerializedName(LAST_NAME_JSON_KEY)
    public String lastName;

    @SerializedName(RX_NUMBER_JSON_KEY)
    public String rxNumber;

    @SerializedName(BIRTHDAY_JSON_STRING)
    public Date dateOfBirth;


    public PatientAddRequest(SecurityToken token,
                             String lastName,
                             String rxNumber,
                             Date dob) {
        securityToken = token;
        this.lastName = lastName;
        this.rxNumber = rxNumber;
        dateOfBirth = dob;
    }

    public static JSONObject getPatientAddRequest(Context context,
                                                  String lastName,
                                                  String rxNumber,
                                                  Date dob)
            throws JSONException {
        // Reads the security token saved in preferences; the delegate calls toJsonObject on it, so
        // a token must be stored before this call.
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(context);
        return getPatientAddRequest(prefs.getSecurityToken(),
                                    lastName,
                                    rxNumber,
                                    dob);
    }

    public static JSONObject getPatientAddRequest(SecurityToken securityToken,
                                                  String lastName,
                                                  String rxNumber,
                                                  Date dob)
            throws JSONException {
        JSONObject result = new JSONObject();
        result.put(SECURITY_TOKEN_JSON_KEY,
                securityToken.toJsonObject());
        result.put(LAST_NAME_JSON_KEY,
                lastName);
        result.put(RX_NUMBER_JSON_KEY,
                rxNumber);
        // The birth date goes through JsonHelper and is stored as a string, whereas the Gson field
        // keeps a Date and leaves its formatting to the Gson instance that serializes it.
        result.put(BIRTHDAY_JSON_STRING,
                JsonHelper.getJsonStringFromDate(dob));

        return result;
    }
}
