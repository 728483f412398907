/*
 * Service result holding a list of disclaimers alongside the fields it inherits from
 * ServiceResult, parsed from JSON with Gson.
 */
package com.gallara.rxlocal.service.contract.refill;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.service.contract.ServiceResult;

import java.util.List;

public class DisclaimerResultList extends ServiceResult
{
    @SerializedName("DisclaimerResults")
    public List<DisclaimerResult> disclaimerResults;

    /**
     * The list is left null, not empty, when the JSON has no DisclaimerResults key.
     */
    public static DisclaimerResultList getFromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, DisclaimerResultList.class);
    }
}
