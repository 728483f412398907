/*
 * Request body that pairs a security token with the id of the chosen message selection to send a
 * code through.
 */
package com.gallara.rxlocal.service.contract.deviceAuth;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;

public class DeviceAuthSendMessageRequest {
    @SerializedName("token")
    public SecurityToken token;
    @SerializedName("registeredDeviceMessageSelectionID")
    public String registeredDeviceMessageSelectionId;
}
