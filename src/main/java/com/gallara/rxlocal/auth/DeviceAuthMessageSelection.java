/*
 * Holds one message-delivery choice for device authorization as Gson reads it from JSON, with each
 * field bound to the key in its SerializedName annotation.
 */
package com.gallara.rxlocal.auth;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceAuthMessageSelection
{
    @SerializedName("MessageTypeName")
    public String messageTypeName;
    @SerializedName("DisplayValue")
    public String displayValue;
    @SerializedName("MessageType")
    public MessageType messageType;
    @SerializedName("RegisteredDeviceMessageSelectionID")
    public String messageSelectionId;
    @SerializedName("Users")
    public List<String> users;

    /**
     * Gson matches these constants by name, so a JSON value of "Sms" maps to Sms.
     */
    public enum MessageType
    {
        None,
        Email,
        Sms
    }
}
