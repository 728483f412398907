/*
 * Builds a flat JSON payload, named Main for Gson, holding the device model, OS values, site and
 * person IDs from the token, and system screen size and density. AppVersionID is put as null, so
 * org.json drops that key.
 */
package com.gallara.rxlocal.service.contract.update;

import android.content.res.Resources;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionIgnoredRequest {
	
	@SerializedName("Main")
	public JSONObject main;

	public VersionIgnoredRequest(SecurityToken securityToken) {
		main = new JSONObject();
		
		// A JSONException is logged and leaves main with the keys added so far. A null token or
		// token location throws a NullPointerException, which is not caught.
		try {
			main.put("DeviceModel", Build.MODEL);
			main.put("DeviceOSTypeID", 2);
			main.put("DeviceOSVersion", Integer.toString(73));
			main.put("AppVersionNumber", Build.VERSION.RELEASE);
			main.put("AppVersionID", null);
			main.put("SiteID", securityToken.getLocation().getRxLocalLocationID());
			main.put("LoggedInPersonID", securityToken.getPersonId());
			main.put("ScreenWidth", Resources.getSystem().getDisplayMetrics().widthPixels);
			main.put("ScreenHeight", Resources.getSystem().getDisplayMetrics().heightPixels);
			main.put("ScreenScaleSize", Float.toString(Resources.getSystem().getDisplayMetrics().density));	
		} catch (JSONException e) {
			Crashlytics.logException(e);
			Crashlytics.logException(e);
		}
	}
}
