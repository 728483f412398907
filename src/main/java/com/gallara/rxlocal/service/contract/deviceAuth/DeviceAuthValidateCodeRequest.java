/*
 * Request body carrying a security token and the numeric code the user entered.
 */
package com.gallara.rxlocal.service.contract.deviceAuth;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;

public class DeviceAuthValidateCodeRequest {
    @SerializedName("token")
    public SecurityToken token;
    @SerializedName("code")
    public int code;

}
