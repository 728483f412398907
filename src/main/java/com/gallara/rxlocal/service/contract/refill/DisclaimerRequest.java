/*
 * Gson request body asking for the disclaimers of the listed type IDs, with the caller's security
 * token sent under the key Token.
 */
package com.gallara.rxlocal.service.contract.refill;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;

import java.util.List;

public class DisclaimerRequest
{
    @SerializedName("DisclaimerTypeIDs")
    public List<Integer> disclaimerTypeIDs;

    @SerializedName("Token")
    public SecurityToken securityToken;
}
