/*
 * Assembles a JSON body in the constructor: a Metadata object describing the device, screen and
 * logged-in person, plus the location id read from shared preferences, both placed in main.
 */
package com.gallara.rxlocal.service.contract.locationImage;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityToken;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationImageRequest{
    public JSONObject locationBindingModel;
    public JSONObject metaData;
    public JSONObject main;

    public LocationImageRequest(Context context, SecurityToken securityToken, String PatientID) {
        RxLocalPrefs pref = RxLocalPrefs.getSharedPrefs(context);

        metaData = new JSONObject();
        locationBindingModel = new JSONObject();
        main = new JSONObject();

        try {
            metaData.put("DeviceModel", Build.MODEL);
            metaData.put("DeviceOSTypeID", 2);
            metaData.put("DeviceOSVersion", Integer.toString(73));
            metaData.put("AppVersionNumber", "3.0.1");
            // SiteID is added only when a token is supplied; without one the Metadata object
            // simply lacks that key.
            if(securityToken != null) {
                metaData.put("SiteID", securityToken.getLocation().getSiteID());
            }
            metaData.put("LoggedInPersonID", PatientID);
            // Screen values come from the system Resources, so they describe the whole display in
            // pixels, with density written as a string such as 2.0.
            metaData.put("ScreenWidth", Resources.getSystem().getDisplayMetrics().widthPixels);
            metaData.put("ScreenHeight", Resources.getSystem().getDisplayMetrics().heightPixels);
            metaData.put("ScreenScaleSize", Float.toString(Resources.getSystem().getDisplayMetrics().density));

            main.put("Metadata", metaData);

            main.put("LocationID", pref.getLocation().getNewTechLocationID());

        } catch (JSONException e) {
            Crashlytics.logException(e);
        }

    }
}
