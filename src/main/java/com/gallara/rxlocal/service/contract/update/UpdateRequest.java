/*
 * Builds an update-check payload: device and screen metadata, wrapped in main with the last
 * version prompt values, plus the token itself. Gson names map the three public fields to
 * MetaData, Main and SecurityToken, and main also holds metaData under its MetaData key.
 */
package com.gallara.rxlocal.service.contract.update;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityToken;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRequest {
	@SerializedName("MetaData")
	public JSONObject metaData;
	@SerializedName("Main")
	public JSONObject main;
	@SerializedName("SecurityToken")
	public SecurityToken securityToken;

	public UpdateRequest(Context context, SecurityToken securityToken) {
		RxLocalPrefs pref = RxLocalPrefs.getSharedPrefs(context);
		this.securityToken = securityToken;
		metaData = new JSONObject();
		main = new JSONObject();
		try {
			metaData.put("DeviceModel", Build.MODEL);
			metaData.put("DeviceOSTypeID", 2);
			metaData.put("DeviceOSVersion", Integer.toString(73));
			// AppVersionNumber is the Android OS release string here. AppVersionID is put as null,
			// which org.json treats as removing the key.
			metaData.put("AppVersionNumber", Build.VERSION.RELEASE);
			metaData.put("AppVersionID", null);
			metaData.put("SiteID",securityToken.getLocation().getRxLocalLocationID());
			metaData.put("LoggedInPersonID", securityToken.getPersonId());
			metaData.put("ScreenWidth", Resources.getSystem().getDisplayMetrics().widthPixels);
			metaData.put("ScreenHeight", Resources.getSystem().getDisplayMetrics().heightPixels);
			metaData.put("ScreenScaleSize", Float.toString(Resources.getSystem().getDisplayMetrics().density));

			main.put("MetaData", metaData);
			main.put("LastShowedVersionPromptForVersionID", pref.getLastVersionPromptID());

			// A stored prompt time is sent in its toString form. Without one, the null put leaves
			// LastShowedVersionPromptOn out of main.
			if(pref.getLastVersionPromptOn() != null) {
				main.put("LastShowedVersionPromptOn", pref.getLastVersionPromptOn().toString());
			}else
				main.put("LastShowedVersionPromptOn", null);

		} catch (JSONException e) {
			Crashlytics.logException(e);
			Crashlytics.logException(e);
		}
	}
}
