package com.gallara.rxlocal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class that represents a RegistrationLocation object
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class RegistrationLocation implements Parcelable
{
    //region Fields
    @SerializedName("ID")
    public int Id;
    @SerializedName("LocationAddress")
    public String locationAddress;
    @SerializedName("LocationName")
    public String locationName;
    @SerializedName("NewTechLocationID")
    public String newTechLocationId;
    @SerializedName("PharmacySoftwareType")
    public int pharmacySoftwareType;
    @SerializedName("SiteID")
    public int siteId;
    //endregion

    //region Construction
    public RegistrationLocation()
    {
    }
    //endregion

    //region toString Implementation
    /**
     * @return the location name
     */
    @Override
    public String toString()
    {
        // Lists and spinners showing this object display the location name.
        return locationName;
    }
    //endregion

    //region Parcelable Implementation
    /**
     * @return int describes the parcel
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the object out to the parcel
     *
     * @param dest Parecel written to
     * @param flags additional info
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order of writes must match the reads in the Parcel constructor one for one: int, three
        // strings, then two ints.
        dest.writeInt(this.Id);
        dest.writeString(this.locationAddress);
        dest.writeString(this.locationName);
        dest.writeString(this.newTechLocationId);
        dest.writeInt(this.pharmacySoftwareType);
        dest.writeInt(this.siteId);
    }

    /**
     * Private Constructor used to 'unparcel' an object
     */
    private RegistrationLocation(Parcel in)
    {
        // Reads follow writeToParcel order; a mismatch shifts every later value without any error.
        this.Id = in.readInt();
        this.locationAddress = in.readString();
        this.locationName = in.readString();
        this.newTechLocationId = in.readString();
        this.pharmacySoftwareType = in.readInt();
        this.siteId = in.readInt();
    }

    // Used by readList in LocationCity to rebuild each entry of its locations list.
    public static Parcelable.Creator<RegistrationLocation> CREATOR = new Parcelable.Creator<RegistrationLocation>()
    {
        public RegistrationLocation createFromParcel(Parcel source)
        {
            return new RegistrationLocation(source);
        }

        public RegistrationLocation[] newArray(int size)
        {
            return new RegistrationLocation[size];
        }
    };
  //endregion
}
