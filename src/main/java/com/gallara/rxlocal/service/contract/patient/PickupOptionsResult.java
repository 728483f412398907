/*
 * Holds pickup and delivery options returned by the service and moves them between JSON and
 * Android parcels. Gson reads and writes it through getFromJson and toJsonString using the field
 * key names, while writeToParcel and the private Parcel constructor copy the same fields,
 * inherited error fields included, in one fixed order. Getters return the raw fields, except
 * getPickupTime, which parses the stored UTC string into a Date.
 */
package com.gallara.rxlocal.service.contract.patient;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.util.JsonHelper;

import java.util.ArrayList;
import java.util.Date;

public class PickupOptionsResult extends ServiceResult implements Parcelable
{
    @SerializedName("DeliveryCity")
    public String deliveryCity;
    @SerializedName("IsDeliveryAvailable")
    public boolean isDeliveryAvailable;
    @SerializedName("PickupTimeUtc")
    public String pickupTimeUtc;
    @SerializedName("DeliveryAddressLine1")
    public String deliveryAddress;
    @SerializedName("DeliveryStateCode")
    public String deliveryStateCode;
    @SerializedName("DeliveryPhoneNumber")
    public String deliveryPhoneNumber;
    @SerializedName("DeliveryZipCode")
    public String deliveryZipCode;
    @SerializedName("DeliveryDisclaimer")
    public String deliveryDisclaimer;

    /**
     * Each call makes a new Gson, so parsing uses default settings and the SerializedName keys.
     */
    public static PickupOptionsResult getFromJson(String json) { return new Gson().fromJson(json, PickupOptionsResult.class); }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public PickupOptionsResult() {}

    public String getDeliveryCity() { return deliveryCity; }



    public boolean isDeliveryAvailable() { return isDeliveryAvailable; }



    /**
     * Parsing happens on each call through JsonHelper; the string field stays the stored form, so
     * parceling and JSON carry it unchanged.
     */
    public Date getPickupTime()
    {
        return JsonHelper.getDateFromJSONString(pickupTimeUtc);
    }



    public String getDeliveryAddress() { return deliveryAddress; }



    public String getDeliveryStateCode() { return deliveryStateCode; }



    public String getDeliveryPhoneNumber() { return deliveryPhoneNumber; }



    public String getDeliveryZipCode() { return deliveryZipCode; }



    public String getDeliveryDisclaimer() { return deliveryDisclaimer; }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.deliveryCity);
        // Booleans go as one byte, 1 for true and 0 for false, and the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isDeliveryAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.pickupTimeUtc);
        dest.writeString(this.deliveryAddress);
        dest.writeString(this.deliveryStateCode);
        dest.writeString(this.deliveryPhoneNumber);
        dest.writeString(this.deliveryZipCode);
        dest.writeString(this.deliveryDisclaimer);
        dest.writeByte(!this.isError ? (byte) 0 : (byte) 1);
        dest.writeList(this.errorCodes);
        dest.writeString(this.errorAdditionalText);
    }

    private PickupOptionsResult(Parcel in)
    {
        this.deliveryCity = in.readString();
        this.isDeliveryAvailable = in.readByte() != 0;
        this.pickupTimeUtc = in.readString();
        this.deliveryAddress = in.readString();
        this.deliveryStateCode = in.readString();
        this.deliveryPhoneNumber = in.readString();
        this.deliveryZipCode = in.readString();
        this.deliveryDisclaimer = in.readString();
        this.isError = in.readByte() != 0;
        // A fresh list is created before reading, so after unparceling errorCodes is never null
        // and stringForErrors can iterate it.
        this.errorCodes = new ArrayList<Integer>();
        in.readList(this.errorCodes, Integer.class.getClassLoader());
        this.errorAdditionalText = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a parcel.
     */
    public static Parcelable.Creator<PickupOptionsResult> CREATOR = new Parcelable.Creator<PickupOptionsResult>()
    {
        public PickupOptionsResult createFromParcel(Parcel source) {return new PickupOptionsResult(source);}

        public PickupOptionsResult[] newArray(int size) {return new PickupOptionsResult[size];}
    };
}
