/*
 * Carries one entry of a location's opening hours: a header string, a display string, a sort
 * sequence and an int type, which OPEN_TYPE and CLOSED_TYPE name as 1 and 2. Instances are filled
 * either by Gson, through the SerializedName keys, or from a Parcel written by writeToParcel.
 * Callers read the values only through the getters, because the fields are private.
 */
package com.gallara.rxlocal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocationHours implements Parcelable
{
    //region Variables
    @SerializedName("HeaderString")
    private String  headerString;

    @SerializedName("DisplaySequence")
    private int     displaySequence;

    @SerializedName("DisplayString")
    private String  displayString;

    @SerializedName("Type")
    private int     type;
    //endregion

    //region Constants

    public static final int OPEN_TYPE = 1, CLOSED_TYPE = 2;
    //endregion

    //region Public Methods
    public String getHeaderString()
    {
        return headerString;
    }

    public String getDisplayString()
    {
        return displayString;
    }

    public int getDisplaySequence()
    {
        return displaySequence;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Reads the values in the order writeToParcel wrote them: both strings first, then both ints.
     * This differs from the field declaration order, so reordering either method alone shifts
     * every later value.
     */
    public LocationHours(Parcel in)
    {
        headerString    = in.readString();
        displayString   = in.readString();
        displaySequence = in.readInt();
        type            = in.readInt();
    }

    @Override
    public String toString()
    {
        // Joins the two strings with two spaces between them, so header "Mon" and display "9-5"
        // give "Mon  9-5". A null field prints as "null".
        return String.format("%s  %s", headerString, displayString);
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(headerString);
        dest.writeString(displayString);
        dest.writeInt(displaySequence);
        dest.writeInt(type);
    }

    /**
     * Parcel finds this field by the name CREATOR when it rebuilds a LocationHours, including when
     * it rebuilds each element of a parcelled LocationHours array.
     */
    public final static Creator<LocationHours> CREATOR = new Creator<LocationHours>()
    {
        @Override
        public LocationHours createFromParcel(Parcel in)
        {
            return new LocationHours(in);
        }

        @Override
        public LocationHours[] newArray(int size)
        {
            return new LocationHours[size];
        }
    };
}
//endregion
