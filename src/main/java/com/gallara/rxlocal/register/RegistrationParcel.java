/*
 * Holds the registration details a user enters and carries them between Android components as a
 * Parcel. writeToParcel and the private Parcel constructor must handle the same fields in the same
 * order, with dateOfBirth sent as epoch milliseconds and -1 marking null. getPatientInfoRequest
 * and getRegistrationRequest copy subsets of the fields into the two service request objects.
 */
package com.gallara.rxlocal.register;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallara.rxlocal.service.contract.security.RegistrationPatientInfoRequest;
import com.gallara.rxlocal.service.contract.security.RegistrationRequest;

import java.util.Date;

public class RegistrationParcel implements Parcelable {
	public static final String LOCATION_REQUEST = "locationRequest";
	public int siteId;
	public String lastName;
	public int rxNumber;
	public Date dateOfBirth;
	public String username;
	public String password;
	public String emailAddress;
	public String locationId;
	public String phoneNumber;
	public int pharmacySoftwareType;
	
	@Override
	public String toString() {
		// The first line repeats locationId without a label; every field then follows on its own
		// labelled line.
		return locationId + "\n" + "siteId: " + siteId + "\n" +
				"lastName: " + lastName + "\n" +
				"rxNumber: " + rxNumber + "\n" + 
				"dateOfBirth: " + dateOfBirth + "\n" + 
				"username: " + username + "\n" + 
				"password: " + password + "\n" + 
				"emailAddress: " + emailAddress + "\n" + 
				"locationId: " + locationId + "\n" + 
				"phoneNumber: " + phoneNumber + "\n" + 
				"pharmacySoftwareType: " + pharmacySoftwareType + "\n";
	}
	
	/**
	 * Only location, last name, prescription number and birth date go into the lookup request;
	 * credentials and contact fields are left out.
	 */
	public RegistrationPatientInfoRequest getPatientInfoRequest() {
		
		RegistrationPatientInfoRequest req = new RegistrationPatientInfoRequest(
				locationId, lastName, rxNumber, dateOfBirth);
		
		return req;
		
	}
	
	/**
	 * Copies each field into a new request one by one; pharmacySoftwareType is not among the
	 * copied fields.
	 */
	public RegistrationRequest getRegistrationRequest() {
		RegistrationRequest req = new RegistrationRequest();
		
		req.username = this.username;
		req.password = this.password;
		req.siteId = this.siteId;
		req.lastName = this.lastName;
		req.rxNumber = this.rxNumber;
		req.dateOfBirth = this.dateOfBirth;
		req.emailAddress = this.emailAddress;
		req.locationId = this.locationId;
		req.phoneNumber = this.phoneNumber;

		return req;
	}
	
	/**
	 * Leaves numbers at 0 and references at null, for callers that fill the public fields
	 * directly.
	 */
	public RegistrationParcel() {
		
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationId);
        dest.writeInt(siteId);
        dest.writeString(lastName);
        dest.writeInt(rxNumber);
        // Date has no Parcel writer of its own, so it travels as a long, and the reader turns -1
        // back into null.
        dest.writeLong(dateOfBirth != null ? dateOfBirth.getTime() : -1);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(emailAddress);
        dest.writeString(phoneNumber);
        dest.writeInt(pharmacySoftwareType);
	}
	
	/**
	 * Android's Parcel machinery looks up this CREATOR to rebuild instances, and it hands the work
	 * to the private constructor.
	 */
	public static Parcelable.Creator<RegistrationParcel> CREATOR = new Parcelable.Creator<RegistrationParcel>() {
        @Override
        public RegistrationParcel createFromParcel(Parcel source) {
            return new RegistrationParcel(source);
        }

        @Override
        public RegistrationParcel[] newArray(int size) {
            return new RegistrationParcel[size];
        }
    };
    
    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
     * later value into the wrong field.
     */
    private RegistrationParcel(Parcel in) {
    	locationId = in.readString();
    	siteId = in.readInt();
    	lastName = in.readString();
    	rxNumber = in.readInt();

    	long tmpDateOfBirth = in.readLong();
        dateOfBirth = tmpDateOfBirth == -1 ? null : new Date(tmpDateOfBirth);

        username = in.readString();
    	password = in.readString();
    	emailAddress = in.readString();
    	phoneNumber = in.readString();
    	pharmacySoftwareType = in.readInt();
    }
}
