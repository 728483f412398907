/*
 * Top-level request body that wraps a DeviceAuthRequestDetail under the key request and a security
 * token under token.
 */
package com.gallara.rxlocal.service.contract.deviceAuth;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;

public class DeviceAuthRequest {
    @SerializedName("request")
    public DeviceAuthRequestDetail request;
    @SerializedName("token")
    public SecurityToken securityToken;
}
