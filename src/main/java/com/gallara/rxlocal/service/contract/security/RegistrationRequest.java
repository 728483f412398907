/*
 * Full account registration body: site, location, the fields that identify the patient, contact
 * details, and the chosen logon name and password.
 */
package com.gallara.rxlocal.service.contract.security;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RegistrationRequest {

    @SerializedName("SiteID")
    public int siteId;
    @SerializedName("NewTechLocationID")
    public String locationId;
	
	@SerializedName("LastName")
	public String lastName;
	
	@SerializedName("RxNumber")
	public int rxNumber;
	
	@SerializedName("DateOfBirth")
	public Date dateOfBirth;
	
	@SerializedName("EmailAddress")
	public String emailAddress;
	
	@SerializedName("PhoneNumber")
	public String phoneNumber;
	
	/**
	 * Sent under the key LogonName even though the field is called username.
	 */
	@SerializedName("LogonName")
	public String username;
	
	@SerializedName("Password")
	public String password;

}
