/*
 * Represents one medication for reminders, filled by Gson from drug, NDC, directions, Rx id,
 * imprint and prescription keys, or built from a Prescription. Identity rests on the Rx id alone:
 * equals and hashCode both use it, so two objects with the same id count as one in sets and maps.
 * Parceling carries only five string fields.
 */
package com.gallara.rxlocal.service.contract.patient;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.prescription.Prescription;

public class ReminderMedication implements Parcelable {
    @SerializedName("DrugName")
    public String drugName;
    @SerializedName("DispensedItemName")
    public String dispensedItemName;
    @SerializedName("NDC")
    public String ndc;
    @SerializedName("Directions")
    public String directions;
    @SerializedName("RxID")
    public String rxID;

    @SerializedName("ItemImprintSide1")
    public String side1;
    @SerializedName("ItemImprintSide2")
    public String side2;
    @SerializedName("ItemImprintDescription")
    public String description;

    @SerializedName("Prescription")
    public Prescription Rx;

    public Prescription getRx()
    {
        return Rx;
    }

    public boolean isGeneric()
    {
        // Uses the normalized name, so a null or literal "null" dispensed name counts as empty and
        // makes this return false.
        return !getDispensedItemName().equals("");
    }

    public ReminderMedication(){

    }

    /**
     * Copies name, id and directions from the prescription and keeps a reference to it; ndc and
     * the imprint fields stay null.
     */
    public ReminderMedication(Prescription rx) {
        this.dispensedItemName = rx.dispensedItemName;
        this.drugName = rx.getDrugName();
        this.rxID = rx.getRxID();
        this.directions = rx.getDirections();
        this.Rx = rx;
    }

    @Override
    public int hashCode() {

        // Hashes only the Rx id, matching equals; the id must be non-null before the object goes
        // into a hash container.
        return getRxID().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when the other object has exactly the same class and an equal Rx id, so a
        // subclass instance never equals this class.
        return obj == this
               || (obj != null
                   && obj.getClass() == getClass()
                   && ((ReminderMedication) obj).getRxID().equals(rxID));
    }

    public String getDrugName() {
        return drugName;
    }


    public String getDispensedItemName() {
        // Treats null and the text null in any case as missing, returning an empty string; for
        // example "NULL" becomes "".
        return dispensedItemName != null && !dispensedItemName.equalsIgnoreCase("null") ? dispensedItemName : "";
    }

    public String getDirections() {
        return directions != null && !directions.equalsIgnoreCase("null") ? directions : "";
    }

    public String getRxID() {
        return rxID;
    }

    public String getNDC() {
        return ndc;
    }

    public String getSide1()
    {
        return side1;
    }

    public String getSide2()
    {
        return side2;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these five fields travel, in this order, which the Parcel constructor reads back
        // identically; imprint fields and the Prescription come back null after unparceling.
        dest.writeString(this.drugName);
        dest.writeString(this.ndc);
        dest.writeString(this.directions);
        dest.writeString(this.rxID);
        dest.writeString(this.dispensedItemName);
    }

    private ReminderMedication(Parcel in) {
        this.drugName = in.readString();
        this.ndc = in.readString();
        this.directions = in.readString();
        this.rxID = in.readString();
        this.dispensedItemName = in.readString();
    }

    public static Parcelable.Creator<ReminderMedication> CREATOR = new Parcelable.Creator<ReminderMedication>() {
        public ReminderMedication createFromParcel(Parcel source) {
            return new ReminderMedication(source);
        }

        public ReminderMedication[] newArray(int size) {
            return new ReminderMedication[size];
        }
    };
}
