/*
 * Groups one patient's medications under that patient's name for a reminder, built from one
 * prescription, a list of them, or a bare name. Gson maps the two fields through the PatientName
 * and Medications JSON keys, and the Parcel form carries the same list and name. getDescription
 * and describeMeds turn the collection into a short line such as a first name, a colon and a drug
 * name or a medication count, which Reminder shows.
 */
package com.gallara.rxlocal.reminder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.service.contract.patient.ReminderMedication;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PatientReminderMedCollection implements Parcelable {
	
	@SerializedName("PatientName")
	private String mPatientName;
	
	@SerializedName("Medications")
	private ArrayList<ReminderMedication> mMedications;

	public PatientReminderMedCollection(String patientName) {
		mPatientName = patientName;
		mMedications = new ArrayList<ReminderMedication>();
	}

	public PatientReminderMedCollection(Prescription rx) {
		mPatientName = rx.getPatientName();
		mMedications = new ArrayList<ReminderMedication>();
		mMedications.add(new ReminderMedication(rx));
	}

	/**
	 * The name comes from the first prescription only, so the list must not be empty (get(0)
	 * throws otherwise) and is taken to belong to one patient.
	 */
	public PatientReminderMedCollection(List<Prescription> rxList) {
		mPatientName = rxList.get(0).getPatientName();
		mMedications = new ArrayList<ReminderMedication>();
		for (Prescription rx : rxList) {
			mMedications.add(new ReminderMedication(rx));
		}
	}

	public ReminderMedication getMed(int index) {
		return mMedications.get(index);
	}

	/**
	 * Each array element is read back as a string and handed to fromJson. An empty array, or a
	 * JSONException before the result array is made, gives a zero-length array. A failure partway
	 * through leaves that slot and the ones after it null.
	 */
	public static PatientReminderMedCollection[] arrayFromJson(String json) {
		PatientReminderMedCollection[] medications = new PatientReminderMedCollection[0];
		try {
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				medications = new PatientReminderMedCollection[array.length()];
				for (int i = 0; i < array.length(); i++) {
					String jsonString = array.getString(i);
					medications[i] = PatientReminderMedCollection.fromJson(jsonString);
				}
			}
		}
		catch (JSONException e) {
			Crashlytics.logException(e);
			Crashlytics.logException(e);
		}
		return medications;
	}

	/**
	 * Gson fills the private fields directly by their SerializedName keys and does not run these
	 * constructors, so a key missing from the JSON leaves its field null.
	 */
	public static PatientReminderMedCollection fromJson(String json) {
		PatientReminderMedCollection med = null;
		Gson converter = new Gson();
		med = converter.fromJson(json, PatientReminderMedCollection.class);
		return med;
	}

	public static String toJson(PatientReminderMedCollection[] meds) {
		Gson converter = new Gson();
		return converter.toJson(meds, PatientReminderMedCollection[].class);
	}

	public String toJson() {
		Gson converter = new Gson();
		return converter.toJson(this, PatientReminderMedCollection.class);
	}

	public ArrayList<ReminderMedication> getMedications() {
		return mMedications;
	}

	public void setMedications(ArrayList<ReminderMedication> mMedications) {
		this.mMedications = mMedications;
	}

	public String getPatientName() {
		return mPatientName;
	}

	// Methods to handle the UI presentation of a reminder

	public String getFirstName() {
		// Returns the text before the first space, so a two-word name yields its first word and a
		// name with no space comes back whole.
		String[] name = mPatientName.split(" ");
		return name[0] != null ? name[0] : null;
	}
	
	/**
	 * With three meds the result is "3 " followed by the localized medications string. With
	 * exactly one it is that drug's name, and with none it is "".
	 */
	private String describeMeds(Context context, ArrayList<ReminderMedication> meds) {
		String result = "";
		if (meds.size() > 1) {
			result = String.format("%d %s", mMedications.size(), context.getString(R.string.medications));
		}
		else if (meds.size() == 1) {
			result = meds.get(0).getDrugName();
		}
		return result;
	}

	/**
	 * An empty collection gives "". Otherwise the first word of the patient name and ": " come
	 * before the medication text, so one drug gives the first name, a colon and the drug name.
	 */
	public String getDescription(Context context) {
		String s = "";
		if (mMedications.size() > 0) {
			String name = mPatientName.split(" ")[0] + ": ";
			s = name + describeMeds(context, mMedications);
		}
		return s;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the list first and the name second; the Parcel constructor reads them back in
		// that order.
		dest.writeList(mMedications);
		dest.writeString(mPatientName);
	}

	public static Parcelable.Creator<PatientReminderMedCollection> CREATOR = new Parcelable.Creator<PatientReminderMedCollection>() {
		@Override
		public PatientReminderMedCollection createFromParcel(Parcel source) {
			return new PatientReminderMedCollection(source);
		}

		@Override
		public PatientReminderMedCollection[] newArray(int size) {
			return new PatientReminderMedCollection[size];
		}
	};

	private PatientReminderMedCollection(Parcel in) {
		mMedications = new ArrayList<ReminderMedication>();
		// Passing ReminderMedication's class loader lets readList rebuild the list's elements as
		// that type.
		in.readList(mMedications, ReminderMedication.class.getClassLoader());
		mPatientName = in.readString();
	}

}
