/*
 * One disclaimer as sent by the service, parsed from JSON by Gson through getFromJson.
 */
package com.gallara.rxlocal.service.contract.refill;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class DisclaimerResult {
    @SerializedName("DisclaimerTypeID")
    public int disclaimerTypeID;

    @SerializedName("DisclaimerTypeText")
    public String disclaimerTypeText;

    @SerializedName("DisclaimerText")
    public String disclaimerText;

    /**
     * Carried as an integer flag rather than a boolean, so Gson expects a JSON number under
     * IsMobile.
     */
    @SerializedName("IsMobile")
    public int isMobile;

    /**
     * Builds a fresh Gson on each call; malformed JSON makes Gson throw a JsonSyntaxException
     * instead of returning a result.
     */
    public static DisclaimerResult getFromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, DisclaimerResult.class);
    }
}
