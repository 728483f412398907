/*
 * Holds a patient profile of prescribers, allergens, insurance and prescriptions mapped from JSON
 * keys, and turns each section into ListProperty rows for display. getValidPropertyTypeList
 * chooses which sections have content, and ProfilePropertyType maps each section to its title
 * string resource. The list getters and row builders treat a section set to null as empty instead
 * of failing. getInsurance is the one getter that passes null through.
 */
package com.gallara.rxlocal.profile;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.ListProperty;

import java.util.ArrayList;

import org.json.JSONObject;

public class PocketProfile {

	@SerializedName("Prescribers")
	ArrayList<Prescriber> prescribers = new ArrayList<Prescriber>();
	
	@SerializedName("Allergens")
	ArrayList<String>  allergens = new ArrayList<String>();
	
	@SerializedName("Insurance")
	ProfileInsurance insurance = new ProfileInsurance();
	
	@SerializedName("Prescriptions")
	ArrayList<ProfileRx> prescriptions = new ArrayList<ProfileRx>();

	/**
	 * Returns the live list when present, so a caller's changes reach the profile; when the field
	 * is null, a fresh empty list is returned and changes to it are lost.
	 */
	public ArrayList<ProfileRx> getPrescriptions() {
		return prescriptions == null? new ArrayList<ProfileRx>() : prescriptions;
	}
	
	public ArrayList<String> getAllergens() {
		return allergens == null? new ArrayList<String>() : allergens;
	}
	
	public ProfileInsurance getInsurance() {
		return insurance;
	}
	
	public ArrayList<Prescriber> getPrescribers() {
		return prescribers == null ? new ArrayList<Prescriber>() : prescribers;
	}
	
	/**
	 * One row per prescriber, in list order; a null element in the list throws
	 * NullPointerException.
	 */
	public ArrayList<ListProperty> getPrescriberPropertyList() {
		ArrayList<ListProperty> out = new ArrayList<ListProperty>();
		if (prescribers != null) {
		for (Prescriber pres : prescribers) {
			out.add(pres.toListProperty());
		}
		}
		return out;
	}
	
	public ArrayList<ListProperty> getPrescriptionPropertyList() {
		ArrayList<ListProperty> out = new ArrayList<ListProperty>();
		if (prescriptions != null) {
		for (ProfileRx  rx : prescriptions) {
			out.add(rx.toListProperty());
		}
		}
		return out;
	}
	
	/**
	 * Each allergen becomes a row with the allergen as its first value and "" as its second.
	 */
	public ArrayList<ListProperty> getAllergenPropertyList() {
		ArrayList<ListProperty> out = new ArrayList<ListProperty>();
	if (allergens != null) {
		for (String allergen : allergens) {
			out.add(new ListProperty(allergen, ""));
		}
	}
	return out;
	}
	
	public ArrayList<ListProperty> getInsurancePropertyList() {
	// A non-null insurance always yields its four rows, even when every value is blank.
	return insurance != null? insurance.toPropertyList() : new ArrayList<ListProperty>();	
	}
	
	public enum ProfilePropertyType {
		Allergen, Prescriber, Medications, Insurance;
		
		/**
		 * The default branch is reached only by constants added later, since all four current
		 * constants have cases.
		 */
		public int getDescriptionResId() {
			switch (this) {
			case Allergen:
				return R.string.allergies;
			case Insurance:
				return R.string.insurance;
			case Medications:
				return R.string.medications;
			case Prescriber:
				return R.string.prescribers;
			default:
				return R.string.other;	
			}

		}

	}
	
	/**
	 * Sections are listed in fixed order and only when they have content; a section missing from
	 * the JSON is left out.
	 */
	public ArrayList<ProfilePropertyType> getValidPropertyTypeList() {
		
		ArrayList<ProfilePropertyType> out = new ArrayList<ProfilePropertyType>();
		
		if(getPrescribers().size() > 0) {
			out.add(ProfilePropertyType.Prescriber);
		}
		if(getPrescriptions().size() > 0) {
			out.add(ProfilePropertyType.Medications);
		}
		if(getAllergens().size() > 0) {
			out.add(ProfilePropertyType.Allergen);
		}
		// Insurance counts as content when at least one of its four fields is non-empty.
		if(insurance != null && !insurance.isEmpty()) {
			out.add(ProfilePropertyType.Insurance);
		}

		return out;
	}

	public JSONObject toJsonObject() {
	return new JSONObject();	
	}
	
}
