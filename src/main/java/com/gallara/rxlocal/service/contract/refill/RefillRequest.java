/*
 * Refill order sent to the service. The caller fills in the pickup choice, time, comments, phone
 * number and prescriptions, while the constructor sets the security token, a test-mode flag and
 * the device's Android ID. Gson writes every field under its annotated key.
 */
package com.gallara.rxlocal.service.contract.refill;

import android.content.Context;
import android.os.Debug;
import android.provider.Settings;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.security.SecurityToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RefillRequest {
	
	@SerializedName("IsPickup")
	public boolean isPickup;
	
	@SerializedName("PickupTimeGiven")
	public Date pickupTimeGiven;
	
	@SerializedName("Comments")
	public String comments;
	
	/**
	 * Starts as an empty list so callers can add prescriptions straight away without a null check.
	 */
	@SerializedName("Prescriptions")
	public List<Prescription> prescriptions = new ArrayList<Prescription>();

    @SerializedName("SecurityToken")
    public SecurityToken securityToken;

	@SerializedName("IsTestMode")
    public boolean isTestMode;

    @SerializedName("PhoneNumber")
	public String phoneNumber;

	@SerializedName("DeviceID")
	public String deviceID;

	public RefillRequest(Context context, SecurityToken securityToken) {
		this.securityToken = securityToken;
		// Marks the order as test mode whenever a debugger is attached at the moment the request
		// is built.
		isTestMode = Debug.isDebuggerConnected();
		// Reads the Android ID through the context's content resolver, so a null context throws
		// here.
		deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
