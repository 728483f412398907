/*
 * Assembles, under the Gson name Main, a flat JSON object of device model, OS values, screen
 * metrics, and the site and person IDs read from the given token. The null AppVersionID put
 * removes that key in org.json.
 */
package com.gallara.rxlocal.service.contract.update;

import android.content.res.Resources;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionOpenedToRequest {
	
	@SerializedName("Main")
	public JSONObject main;

	public VersionOpenedToRequest(SecurityToken token) {
		main = new JSONObject();
		
		try {
			main.put("DeviceModel", Build.MODEL);
			main.put("DeviceOSTypeID", 2);
			main.put("DeviceOSVersion", Integer.toString(73));
			main.put("AppVersionNumber", Build.VERSION.RELEASE);
			main.put("AppVersionID", null);
			main.put("SiteID", token.getLocation().getRxLocalLocationID());
			main.put("LoggedInPersonID", token.getPersonId());
			main.put("ScreenWidth", Resources.getSystem().getDisplayMetrics().widthPixels);
			main.put("ScreenHeight", Resources.getSystem().getDisplayMetrics().heightPixels);
			// ScreenScaleSize is the system density as text, so 1.5f gives "1.5". Width and height
			// are raw pixel counts.
			main.put("ScreenScaleSize", Float.toString(Resources.getSystem().getDisplayMetrics().density));	
		} catch (JSONException e) {
			Crashlytics.logException(e);
			Crashlytics.logException(e);
		}
	}
}
