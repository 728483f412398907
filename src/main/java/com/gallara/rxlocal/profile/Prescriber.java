/*
 * Represents a prescriber entry from the profile JSON, built by Gson from an org.json object and
 * shown as a "Last, First" row with the phone number. The last-filled date is stored as a JSON
 * date string and converted through JsonHelper in both directions.
 */
package com.gallara.rxlocal.profile;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallara.util.JsonHelper;
import com.gallara.util.ListProperty;
import com.gallara.util.PropertyListable;

import java.util.Date;

import org.json.JSONObject;

public class Prescriber implements PropertyListable {

	@SerializedName("ID")
	private String ID;
	
	@SerializedName("LastName")
	private String lastName;
	
	@SerializedName("FirstName")
	private String firstName;
	
	@SerializedName("MiddleName")
	private String middleName;
	
	@SerializedName("PhoneNumber")
	private String phoneNumber;
	
	@SerializedName("LastFilledOn")
	private String lastFilledOn;
	
	/**
	 * Turns the JSONObject into text and lets Gson map it by the annotated keys; o must not be
	 * null.
	 */
	public static Prescriber fromJson(JSONObject o) {
		return new Gson().fromJson(o.toString(), Prescriber.class);
	}
	
	public Date getLastFilledOn() {
		return JsonHelper.getDateFromJSONString(lastFilledOn);
	}
	
	/**
	 * Stores the Date's epoch milliseconds converted to the JSON string form; a null Date throws
	 * NullPointerException.
	 */
	public void setLastFilledOn(Date lastFilledOn) {
		this.lastFilledOn = JsonHelper.getJsonStringFromDate(lastFilledOn.getTime());
	}

	public String getID() {
		return ID;
	}

	public String getLastName() {
		return lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public ListProperty toListProperty() {
		// String.format prints a null field as "null", so a missing first name gives "Lee, null".
		return new ListProperty(String.format("%s, %s", lastName, firstName), phoneNumber);
	}
}
