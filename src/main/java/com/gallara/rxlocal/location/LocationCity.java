package com.gallara.rxlocal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A city entry from the location list JSON, holding the registration locations found in that city.
 */
@SuppressWarnings("SpellCheckingInspection")
public class LocationCity implements Parcelable
{
    //region Fields
    @SerializedName("City")
    public String city;
    @SerializedName("Locations")
    public List<RegistrationLocation> locations;
    //endregion

    //region Construction
    public LocationCity()
    {

    }

    /**
     * Retrieves the string representation of the current object.
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Returns the city name directly, so adapters that display this object show the city; it
        // is null when JSON carried no City.
        return city;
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
        // Fields are written in the same order the Parcel constructor reads them back; any change
        // to one side must be mirrored in the other.
        dest.writeString(city);
        dest.writeList(locations);
    }

    /**
     * Private Constructor used to 'unparcel' an object
     */
    private LocationCity(Parcel in)
    {
        this.city = in.readString();
        this.locations = new ArrayList<RegistrationLocation>();
        // The list is created before readList because readList appends into an existing list, and
        // the class loader lets each RegistrationLocation be rebuilt through its CREATOR.
        in.readList(this.locations, RegistrationLocation.class.getClassLoader());
    }

    public static Parcelable.Creator<LocationCity> CREATOR = new Parcelable.Creator<LocationCity>()
    {
        /**
         * Creation method
         * @param source Parcel to create from
         * @return LocationCity
         */
        @Override
        public LocationCity createFromParcel(Parcel source)
        {
            return new LocationCity(source);
        }

        /**
         * Creates a LocationCity array
         * @param size of the array
         * @return LocationCity[]
         */
        @Override
        public LocationCity[] newArray(int size)
        {
            return new LocationCity[size];
        }
    };

    //endregion
}
