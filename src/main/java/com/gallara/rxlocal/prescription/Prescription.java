/*
 * Holds one prescription, either filled from JSON through the annotated field names or built from
 * a ReminderMedication plus a patient name, and passes it between Android components as a
 * Parcelable. Identity rests on rxID and patientName alone, since equals and hashCode use only
 * those two. Date fields are kept as raw JSON strings and become Date only when read through
 * getExpiration or getLastFilled. writeToParcel and the Parcel constructor must keep the same
 * field order and types, or every field after a mismatch is read shifted.
 */
package com.gallara.rxlocal.prescription;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.service.contract.patient.ReminderMedication;
import com.gallara.util.JsonHelper;

import java.util.Date;

public class Prescription implements Parcelable {

	@SerializedName("PatientRecordNumber")
	public String patientRecordNumber;

	@SerializedName("RequestStatus")
	public String requestStatus;

	/**
	 * Kept as the JSON date string; getExpiration parses it through JsonHelper on each call.
	 */
	@SerializedName("Expiration")
	public String expiration; 

	@SerializedName("StatusText")
	public String statusText;

	@SerializedName("LastFilled")
	public String lastFilled;

	@SerializedName("PioneerPersonID")
	public String pioneerPersonID;

	@SerializedName("PatientName")
	public String patientName;

	@SerializedName("Status")
	public int status;

	@SerializedName("PickupTimeMinutes")
	public int pickupTimeMinutes;

	@SerializedName("RxID")
	public String rxID;

	@SerializedName("RefillsRemaining")
	public int refillsRemaining;

	@SerializedName("DrugName")
	public String drugName;

	@SerializedName("DaysSupply")
	public int daysSupply;

	@SerializedName("RxNumber")
	public String rxNumber;

	@SerializedName("Directions")
	public String directions;

	@SerializedName("NDC")
	public String ndc;

	@SerializedName("ItemImprintDescription")
	public String itemImprintDescription;

	@SerializedName("ItemImprintSide1")
	public String itemImprintSide1;

	@SerializedName("ItemImprintSide2")
	public String itemImprintSide2;

	@SerializedName("DispensedItemName")
	public String dispensedItemName;

	@SerializedName("PrescribedNDC")
	public String prescribedNDC;

	@SerializedName("DispensedNDC")
	public String dispensedNDC;


	@Override
	public int hashCode() {
		// Hashes the concatenation of rxID and patientName, so a null in either becomes the text
		// "null" rather than throwing; "ab"+"c" and "a"+"bc" hash alike.
		return (rxID + patientName).hashCode();
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Prescription otherObject = (Prescription) obj;
		// Equal rxID and equal patientName (either may be null); equal prescriptions then hash
		// alike, so hashCode stays consistent with equals.
		return TextUtils.equals(rxID, otherObject.rxID) && TextUtils.equals(patientName, otherObject.patientName);

	}

	/**
	 * Copies only the identity, drug, directions and imprint fields from the reminder; status,
	 * refill, date and record fields keep their Java defaults (null or 0). The three imprint
	 * fields become "" instead of null, so callers can use them without a null check. reminderMed
	 * must not be null.
	 */
	public Prescription(ReminderMedication reminderMed, String name) {

		patientName = name;
		rxID = reminderMed.getRxID();
		ndc = reminderMed.getNDC();
		dispensedItemName = reminderMed.getDispensedItemName();
		drugName = reminderMed.getDrugName();
		directions = reminderMed.getDirections();

		if (reminderMed.getDescription() != null) {
			itemImprintDescription = reminderMed.getDescription();
		} else {
			itemImprintDescription = "";
		}
		if (reminderMed.getSide1() != null) {
			itemImprintSide1 = reminderMed.getSide1();
		} else {
			itemImprintSide1 = "";
		}
		if (reminderMed.getSide2() != null) {
			itemImprintSide2 = reminderMed.getSide2();
		} else {
			itemImprintSide2 = "";
		}	
	}

	/**
	 * No-arg constructor; every field stays null or 0 until set, for example from JSON by the
	 * annotated names.
	 */
	public Prescription() {}

	/**
	 * True when getDispensedItemName yields non-empty text, meaning a dispensed item name was
	 * given that is neither null nor the text "null".
	 */
	public boolean isGeneric(){
		return !getDispensedItemName().equals("");
	}

	/**
	 * Treats null and the text "null" in any letter case (for example "NULL") as absent and
	 * returns "", so isGeneric can call equals without a null check.
	 */
	public String getDispensedItemName() {
		if (dispensedItemName != null && !dispensedItemName.equalsIgnoreCase("null")) {
			return dispensedItemName;
		}
		return "";
	}

	public String getPatientRecordNumber() {
		return patientRecordNumber;
	}

	public String getRequestStatus() {
		return requestStatus;
	}

	public Date getExpiration() {
		return JsonHelper.getDateFromJSONString(expiration);
	}

	public String getStatusText() {
		return statusText;
	}

	public Date  getLastFilled() {
		return JsonHelper.getDateFromJSONString(lastFilled);
	}
	
	/**
	 * Takes the JSON-form string, not a Date; it is stored as is and parsed only when
	 * getLastFilled is called.
	 */
	public void setLastFilled(String value) {
		this.lastFilled = value;
	}
	
	public String getPioneerPersonID() {
		return pioneerPersonID;
	}

	public String getPatientName() {
		return patientName;
	}
	
	public int getStatus() {
		return status;
	}

	public int getPickupTimeMinutes() {
		return pickupTimeMinutes;
	}

	public String getRxID() {
		return rxID;
	}

	public int getRefillsRemaining() {
		return refillsRemaining;
	}

	public String getDrugName() {
		return drugName;
	}

	public int getDaysSupply() {
		return daysSupply;
	}

	public String getRxNumber() {
		return rxNumber;
	}

	public String getDirections() {
		return directions;
	}

	public String getNDC() {
		return ndc;
	}

	public String getItemImprintDescription() {
		return itemImprintDescription;
	}

	public String getItemImprintSide1() {
		return itemImprintSide1;
	}

	public String getItemImprintSide2() {
		return itemImprintSide2;
	}

	/**
	 * Splits the patient name on single spaces and returns the first token when there are two or
	 * more: "Ann Lee" gives "Ann", while "Ann" comes back whole. A leading space makes the first
	 * token empty (" Ann" gives ""), and a null patientName throws NullPointerException.
	 */
	public String GetPaitentFirstName(){

		String[] name = getPatientName().split(" ");
		if(name != null && name.length > 1) {
			return name[0];
		}
		else{
			return getPatientName();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString() {
		// Returns rxNumber alone, which may be null.
		return rxNumber;
	}

	/**
	 * Writes the fields in a fixed order, strings with writeString and ints with writeInt; a field
	 * added here must be read at the same position in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(patientRecordNumber);
		dest.writeString(requestStatus);
		dest.writeString(expiration);
		dest.writeString(statusText);
		dest.writeString(lastFilled);
		dest.writeString(pioneerPersonID);
		dest.writeString(patientName);
		dest.writeInt(status);
		dest.writeInt(pickupTimeMinutes);
		dest.writeString(rxID);
		dest.writeInt(refillsRemaining);
		dest.writeString(drugName);
		dest.writeInt(daysSupply);
		dest.writeString(rxNumber);
		dest.writeString(directions);
		dest.writeString(ndc);
		dest.writeString(itemImprintDescription);
		dest.writeString(itemImprintSide1);
		dest.writeString(itemImprintSide2);
		dest.writeString(dispensedItemName);
		dest.writeString(prescribedNDC);
		dest.writeString(dispensedNDC);
	}
	
	/**
	 * Reads back in exactly the order and types writeToParcel wrote, so the two methods must
	 * change together.
	 */
	public Prescription(Parcel source) {
		patientRecordNumber = source.readString();
		requestStatus = source.readString();
		expiration = source.readString();
		statusText = source.readString();
		lastFilled = source.readString();
		pioneerPersonID = source.readString();
		patientName = source.readString();
		status = source.readInt();
		pickupTimeMinutes = source.readInt();
		rxID = source.readString();
		refillsRemaining = source.readInt();
		drugName = source.readString();
		daysSupply = source.readInt();
		rxNumber = source.readString();
		directions = source.readString();
		ndc = source.readString();
		itemImprintDescription = source.readString();
		itemImprintSide1 = source.readString();
		itemImprintSide2 = source.readString();
		dispensedItemName = source.readString();
		prescribedNDC = source.readString();
		dispensedNDC = source.readString();
	}

	/**
	 * Android uses this creator to rebuild instances and arrays from a Parcel; each object is
	 * built by the Parcel constructor.
	 */
	public static final Parcelable.Creator<Prescription> CREATOR = new Parcelable.Creator<Prescription>() {
		@Override
		public Prescription createFromParcel(Parcel source) {
			return new Prescription(source);
		}

		@Override
		public Prescription[] newArray(int size) {
			return new Prescription[size];
		}

	};

}
