/*
 * Builds the nested JSON body for a settings request from device values, stored preferences and
 * the security token. metaData is filled first and placed inside versionCheckModel, which then
 * goes into main along with the location and patient IDs, so main holds the whole payload.
 */
package com.gallara.rxlocal.service.contract.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityToken;

import org.json.JSONException;
import org.json.JSONObject;

public class settingsRequest {
	public JSONObject metaData;
	public JSONObject versionCheckModel;
	public JSONObject main;

	public settingsRequest(Context context, SecurityToken securityToken, String PatientID) {
		RxLocalPrefs pref = RxLocalPrefs.getSharedPrefs(context);
		metaData = new JSONObject();
		versionCheckModel = new JSONObject();
		main = new JSONObject();
		// Only JSONException is caught. A null token, location or preference value dereferenced
		// here throws out of the constructor instead. After a caught failure, the objects keep the
		// keys that were already put.
		try {
			metaData.put("DeviceModel", Build.MODEL);
			metaData.put("DeviceOSTypeID", 2);
			metaData.put("DeviceOSVersion", Integer.toString(73));
			metaData.put("AppVersionNumber", "3.0.1");
			metaData.put("AppVersionID", pref.getAppVersionID());
			metaData.put("SiteID",securityToken.getLocation().getSiteID());
			metaData.put("LoggedInPersonID", PatientID);
			// Sizes come from the system-wide display metrics, not from an activity window.
			// Density is sent as text, so 2.0f becomes "2.0".
			metaData.put("ScreenWidth", Resources.getSystem().getDisplayMetrics().widthPixels);
			metaData.put("ScreenHeight", Resources.getSystem().getDisplayMetrics().heightPixels);
			metaData.put("ScreenScaleSize", Float.toString(Resources.getSystem().getDisplayMetrics().density));

			versionCheckModel.put("MetaData", metaData);
			versionCheckModel.put("LastShowedVersionPromptForVersionID", pref.getLastVersionPromptID());

			// An org.json put with a null value removes the key, so when no prompt time is stored,
			// LastShowedVersionPromptOn is left out of the JSON.
			if(pref.getLastVersionPromptOn() != null) {
				versionCheckModel.put("LastShowedVersionPromptOn", pref.getLastVersionPromptOn().toString());
			}else
				versionCheckModel.put("LastShowedVersionPromptOn", null);

			main.put("VersionCheckModel", versionCheckModel);
			main.put("LocationID", pref.getLocation().getNewTechLocationID());
			main.put("RxLocalPatientID", securityToken.getPersonId());
		} catch (JSONException e) {
			Crashlytics.logException(e);
			Crashlytics.logException(e);
		}
	}
}
