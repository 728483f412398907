/*
 * Response that Gson fills with a pharmacy location's name, postal address, phone number and email
 * address, plus the error fields inherited from ServiceResult, each mapped from the capitalized
 * JSON key on its field.
 */
package com.gallara.rxlocal.service.contract.deviceAuth;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.service.contract.ServiceResult;

public class DeviceAuthPharmacyContactMethodResponse extends ServiceResult{
    @SerializedName("Address")
    public String address;
    @SerializedName("City")
    public String city;
    @SerializedName("StateCode")
    public String stateCode;
    @SerializedName("ZipCode")
    public String zipCode;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("LocationName")
    public String locationName;
    @SerializedName("EmailAddress")
    public String emailAddress;

}
