/*
 * Response to a device authorization request: Gson fills the registered device id, the message
 * choices for sending a code, a disclaimer to show when entering the code, and whether a code was
 * sent, plus the inherited error fields.
 */
package com.gallara.rxlocal.service.contract.deviceAuth;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.auth.DeviceAuthMessageSelection;
import com.gallara.rxlocal.service.contract.ServiceResult;

import java.util.List;

public class DeviceAuthResponse extends ServiceResult {
    @SerializedName("RegisteredDeviceID")
    public String registeredDeviceId;
    @SerializedName("MessageSelections")
    public List<DeviceAuthMessageSelection> messageSelections;
    @SerializedName("EnterAuthCodeDisclaimer")
    public String enterAuthCodeDisclaimer;
    @SerializedName("CodeSent")
    public boolean codeWasSent;

}
