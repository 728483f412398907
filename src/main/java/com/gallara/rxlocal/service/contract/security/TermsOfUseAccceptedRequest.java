/*
 * Records that the user accepted a given terms-of-use version. It is tagged with the device name,
 * OS and model from a DeviceInfoProvider and with the security token. Its keys are lower camel
 * case, unlike most other requests here.
 */
package com.gallara.rxlocal.service.contract.security;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.util.deviceInfo.DeviceInfoProvider;

public class TermsOfUseAccceptedRequest {
	@SerializedName("deviceName")
	public String deviceName;
	@SerializedName("deviceOS")
	public String deviceOS;
	@SerializedName("deviceModel")
	public String deviceModel;
    @SerializedName("termsOfUseID")
    public String termsOfUseId;
    /**
     * The constructor does not set this field, so it stays null unless a caller assigns it before
     * the request is serialized.
     */
    @SerializedName("applicationVersion")
    public String applicationVersion;
	@SerializedName("token")
	public SecurityToken securityToken;

	public TermsOfUseAccceptedRequest(DeviceInfoProvider deviceInfoProvider, String termsId, SecurityToken securityToken) {
		deviceName = deviceInfoProvider.getDeviceName();
		deviceOS = deviceInfoProvider.getDeviceOS();
		deviceModel = deviceInfoProvider.getDeviceModel();
        termsOfUseId = termsId;
        this.securityToken = securityToken;
	}
}
