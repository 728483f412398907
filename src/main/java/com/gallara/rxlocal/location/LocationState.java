package com.gallara.rxlocal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A state entry grouping the cities, and through them the registration locations, from the
 * location list JSON.
 */
@SuppressWarnings("SpellCheckingInspection")
public class LocationState implements Parcelable
{
    //region Fields
    @SerializedName("State")
    public String state;
    @SerializedName("StateCode")
    public String stateCode;
    @SerializedName("Cities")
    public List<LocationCity> cities;
    //endregion

    //region Construction
    public LocationState()
    {
    }

    /**
     * Retrieves a string representation of the current object.
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Displays the state name, so lists of states show it; null if JSON had no State key.
        return state;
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
     * @param dest Parcel written to
     * @param flags additional info
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written order state, stateCode, cities must match the Parcel constructor exactly,
        // because Parcel values carry no names.
        dest.writeString(state);
        dest.writeString(stateCode);
        dest.writeList(cities);
    }

    /**
     * Private Constructor used to 'unparcel' an object
     */
    private LocationState(Parcel in)
    {
        this.state = in.readString();
        this.stateCode = in.readString();
        this.cities = new ArrayList<LocationCity>();
        // readList fills the list just created, resolving each LocationCity through its CREATOR
        // with this class loader, so nested cities and their locations are restored.
        in.readList(this.cities, LocationCity.class.getClassLoader());
    }

    public static Parcelable.Creator<LocationState> CREATOR = new Parcelable.Creator<LocationState>()
    {
        /**
         * Creation method
         * @param source Parcel to create from
         * @return LocationState
         */
        @Override
        public LocationState createFromParcel(Parcel source)
        {
            return new LocationState(source);
        }

        /**
         * Creates a LocationState array
         * @param size of the array
         * @return LocationState[]
         */
        @Override
        public LocationState[] newArray(int size)
        {
            return new LocationState[size];
        }
    };

    //endregion
}
