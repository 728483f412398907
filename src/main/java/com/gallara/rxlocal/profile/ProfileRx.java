/*
 * Holds one prescription line from the profile JSON, built by Gson from an org.json object and
 * shown as a row of drug name and translated directions. Unlike Prescriber, it returns the
 * last-filled date as the raw string without parsing it.
 */
package com.gallara.rxlocal.profile;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallara.util.ListProperty;
import com.gallara.util.PropertyListable;

import org.json.JSONObject;

public class ProfileRx implements PropertyListable {
	
	@SerializedName("DrugName")
	private String drugName;
	
	@SerializedName("DispensedItemID")
	private String dispensedItemID;
	
	@SerializedName("LastFilledOn")
	private String lastFilledOn;
	
	@SerializedName("DirectionsTranslated")
	private String directionsTranslated;
	
	@SerializedName("PioneerRxID")
	private String pioneerRxID;
	
	/**
	 * Passes through text so Gson can map fields by the annotated keys; Gson ignores JSON keys
	 * that match no field.
	 */
	public static ProfileRx fromJson(JSONObject o) {
		return  new Gson().fromJson(o.toString(), ProfileRx.class);
	}
	
	public String getDispensedItemID() {
		return dispensedItemID;
	}

	public String getDrugName() {
		return drugName;
	}

	public String getLastFilledOn() {
		return lastFilledOn;
	}

	public String getDirectionsTranslated() {
		return directionsTranslated;
	}

	public String getPioneerRxID() {
		return pioneerRxID;
	}

	@Override
	public ListProperty toListProperty() {
		// Either value is null when its key was missing from the JSON.
		return new ListProperty(drugName, directionsTranslated);
	}

}
