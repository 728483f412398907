/*
 * Login credentials. The shorter constructors chain into the four-argument one and pass null for
 * any device ID or site ID they are not given.
 */
package com.gallara.rxlocal.service.contract.security;

import com.google.gson.annotations.SerializedName;

public class UserCredentials {
	
	@SerializedName("Username")
	public String username;
	
	@SerializedName("Password")
	public String password;
	
	@SerializedName("DeviceID")
	public String deviceId;

    /**
     * Kept as a String here, whereas RegistrationRequest sends its SiteID as an int.
     */
    @SerializedName("SiteID")
    public String siteId;
	
	public UserCredentials(String un, String pw) {
		this(un, pw, null);
	}
	
	public UserCredentials(String un, String pw, String deviceId) {
		this(un, pw, deviceId, null);
	}
	
	public UserCredentials(String un, String pw, String deviceId, String siteId) {
		username = un;
		password = pw;
		this.deviceId = deviceId;
        this.siteId = siteId;
	}

}
