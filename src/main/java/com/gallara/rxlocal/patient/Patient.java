/*
 * Holds one patient's profile and three groups of prescriptions. Gson fills its fields from JSON
 * using the names in @SerializedName. The class also implements Parcelable so a patient can be
 * passed through an Android Parcel. writeToParcel and the private Parcel constructor must read and
 * write fields in exactly the same order and with the same types, because a Parcel stores values
 * by position, not by name.
 */
package com.gallara.rxlocal.patient;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.prescription.Prescription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Patient implements Parcelable {
    /**
     * Each annotation gives the JSON key, so renaming a Java field does not change how it is
     * parsed.
     */
    @SerializedName("LastName")
    public String lastName;

    @SerializedName("FirstName")
    public String firstName;

    @SerializedName("PatientID")
    public String patientId;

    @SerializedName("PatientRecordNumber")
    public String patientRecordNumber;

    @SerializedName("NewTechLocationID")
    public String newTechLocationID;

    @SerializedName("MiddleName")
    public String middleName;

    /**
     * Gson turns the DateOfBirth string into a Date according to the Gson instance's date format.
     */
    @SerializedName("DateOfBirth")
    public Date dateOfBirth;

    @SerializedName("LogonName")
    public String logonName;

    @SerializedName("RxLocalPatientID")
    public String rxLocalPatientID;

    @SerializedName("EmailAddress")
    public String emailAddress;

    @SerializedName("Salutation")
    public String salutation;

    @SerializedName("Suffix")
    public String suffix;

    @SerializedName("SmsEmailAddress")
    public String smsEmailAddress;

    @SerializedName("PreviouslyRequestedPrescriptions")
    public List<Prescription> previouslyRequestedPrescriptions;

    @SerializedName("AvailableForRefillPrescriptions")
    public List<Prescription> availableForRefillPrescriptions;

    @SerializedName("ExpiredPrescriptions")
    public List<Prescription> expiredPrescriptions;

    public Patient() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastName);
        dest.writeString(firstName);
        dest.writeString(patientId);
        dest.writeString(patientRecordNumber);
        dest.writeString(newTechLocationID);
        dest.writeString(middleName);
        // A Parcel cannot hold a null long, so a missing date is written as -1; the constructor
        // maps -1 back to null.
        dest.writeLong(dateOfBirth != null ? dateOfBirth.getTime() : -1);
        dest.writeString(logonName);
        dest.writeString(rxLocalPatientID);
        dest.writeString(emailAddress);
        dest.writeString(salutation);
        dest.writeString(suffix);
        dest.writeString(smsEmailAddress);
        // The three lists are written in this order, and the constructor reads them back in the
        // same order.
        dest.writeTypedList(previouslyRequestedPrescriptions);
        dest.writeTypedList(availableForRefillPrescriptions);
        dest.writeTypedList(expiredPrescriptions);
    }

    /**
     * Android finds this field by reflection to rebuild Patient objects from a Parcel.
     */
    public static Parcelable.Creator<Patient> CREATOR = new Parcelable.Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel source) {
            return new Patient(source);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };

    private Patient(Parcel in) {
        // readTypedList fills an existing list rather than returning a new one, so each list must
        // exist before it is read.
        previouslyRequestedPrescriptions = new ArrayList<>();
        availableForRefillPrescriptions = new ArrayList<>();
        expiredPrescriptions = new ArrayList<>();

        lastName = in.readString();
        firstName = in.readString();
        patientId = in.readString();
        patientRecordNumber = in.readString();
        newTechLocationID = in.readString();
        middleName = in.readString();
        // Reads the long written by writeToParcel. For example, a patient with no birth date wrote
        // -1, which comes back as null here.
        long tmpDateOfBirth = in.readLong();
        dateOfBirth = tmpDateOfBirth == -1 ? null : new Date(tmpDateOfBirth);
        logonName = in.readString();
        rxLocalPatientID = in.readString();
        emailAddress = in.readString();
        salutation = in.readString();
        suffix = in.readString();
        smsEmailAddress = in.readString();
        // Each element is rebuilt through Prescription.CREATOR, so Prescription must write itself
        // in the order its creator reads.
        in.readTypedList(previouslyRequestedPrescriptions, Prescription.CREATOR);
        in.readTypedList(availableForRefillPrescriptions, Prescription.CREATOR);
        in.readTypedList(expiredPrescriptions, Prescription.CREATOR);
    }
}
