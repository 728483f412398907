/*
 * Models one location as sent in JSON, with optional nested LocationHours entries, and lets it
 * travel between Android components as a Parcelable. The getFromJson methods map JSON keys onto
 * fields through the SerializedName names. The Parcel constructor and writeToParcel must move the
 * same fields in the same order and with the same primitive widths. Equality and hashing look only
 * at newTechLocationID, so collections treat locations with the same ID as one entry.
 */
package com.gallara.rxlocal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Class that represents a RxLocalLocation object
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class RxLocalLocation implements Parcelable
{
    //region Fields
    @SerializedName("RxLocalLocationID")
    public int rxLocalLocationID;
    @SerializedName("PharmacySoftwareType")
    public int pharmacySoftwareType;
    @SerializedName("SiteID")
    public int siteID;
    @SerializedName("NewTechLocationID")
    public String newTechLocationID;
    @SerializedName("HomeDeliveryAvailable")
    public boolean homeDeliveryAvailable;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("PhoneExtension")
    public String phoneExtension;
    @SerializedName("IsOpenNow")
    public boolean isOpenNow;
    @SerializedName("Address")
    public String address;
    @SerializedName("ZipCode")
    public String zipCode;
    @SerializedName("Country")
    public String country;
    @SerializedName("City")
    public String city;
    @SerializedName("State")
    public String state;
    @SerializedName("WebsiteAddress")
    public String websiteAddress;
    @SerializedName("LocationName")
    public String locationName;
    @SerializedName("RefillDisclaimerDelivery")
    public String refillDisclaimerDelivery;
    // Latitude and longitude are primitives, so they stay 0.0 when the JSON omits them.
    @SerializedName("Latitude")
    public double latitude;
    @SerializedName("Longitude")
    public double longitude;
    @SerializedName("EmailAddress")
    public String emailAddress;
    // Gson leaves this field null when the JSON has no LocationHours key. The Parcel code
    // therefore carries null through as well.
    @SerializedName("LocationHours")
    public LocationHours[] locationHours;
    @SerializedName("RxLocalRefillsAllowRecentlyFilled")
    public boolean rxLocalRefillsAllowRecentlyFilled;

    @SerializedName("BeaconNotificationsEnabled")
    public boolean beaconNotificationsEnabled;
    //endregion

    //region Construction
    public RxLocalLocation()
    {
        super();
    }

    /**
     * static function creates a RxLocalLocation from a json object
     *
     * @param json JSONObject
     * @return RxLocalLocation
     */
    public static RxLocalLocation getFromJson(JSONObject json)
    {
        // Serialises the JSONObject back to text and parses that text with a new Gson instance, so
        // both overloads share one mapping path. Keys without a matching SerializedName are
        // ignored.
        return new Gson().fromJson(json.toString(), RxLocalLocation.class);
    }
    /**
     * static function creates a RxLocalLocation from a json string
     *
     * @param json String
     * @return RxLocalLocation
     */
    public static RxLocalLocation getFromJson(String json)
    {
        // A new Gson is built on every call. Malformed JSON makes Gson throw rather than return a
        // partial object.
        return new Gson().fromJson(json, RxLocalLocation.class);
    }

    /**
     * Equality check method
     *
     * @param obj Object to check
     * @return True if equal, False otherwise.
     */
    @Override
    public boolean equals(Object obj)
    {

        if (obj == this)
            return true;
        // Comparing with getClass rather than instanceof means a subclass instance is never equal
        // to a plain RxLocalLocation, even when the IDs match.
        if (obj == null || obj.getClass() != this.getClass())
            return false;

        RxLocalLocation eq = (RxLocalLocation) obj;

        // Two locations are equal whenever their NewTechLocationID values match, ignoring every
        // other field; an obj without an ID is not equal. hashCode uses the same ID.
        if (eq.getNewTechLocationID() != null && eq.getNewTechLocationID().equals(this.newTechLocationID)) {
            // When this object's ID is null and the other's is not, the check fails and the method
            // returns false. So two distinct objects that both lack an ID are unequal, even though
            // hashCode gives both of them 0.
            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Equal objects share the same non-null ID and so share a hash. A null ID hashes to 0.
        return newTechLocationID == null ? 0 : newTechLocationID.hashCode();
    }

    //region Parcelable Implementation
    /**
     * Constructor used to 'unparcel' an object
     */
    public RxLocalLocation(Parcel in)
    {
        // This is the exact mirror of writeToParcel, covering every field in the same sequence.
        // Adding a field means inserting its read and its write at the same position in both
        // methods.
        this.rxLocalLocationID = in.readInt();
        this.pharmacySoftwareType = in.readInt();
        this.siteID = in.readInt();
        this.newTechLocationID = in.readString();
        // Booleans travel as ints. Only 1 reads back as true; any other int, such as 0 or 2, gives
        // false.
        this.homeDeliveryAvailable = in.readInt() == 1;
        this.phoneNumber = in.readString();
        this.phoneExtension = in.readString();
        this.isOpenNow = in.readInt() == 1;
        this.address = in.readString();
        this.zipCode = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.websiteAddress = in.readString();
        this.locationName = in.readString();
        this.refillDisclaimerDelivery = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.emailAddress = in.readString();
        // readParcelableArray returns a Parcelable[], so copy it into a typed array
        Parcelable[] hours = in.readParcelableArray(LocationHours.class.getClassLoader());
        // When writeParcelableArray was given null, readParcelableArray returns null, and the
        // field stays null instead of becoming an empty array.
        this.locationHours = hours == null ? null : Arrays.copyOf(hours, hours.length, LocationHours[].class);
        // These two flags are sent as bytes rather than ints; the reads must stay readByte to
        // match the writeByte calls in writeToParcel.
        this.rxLocalRefillsAllowRecentlyFilled = in.readByte() == 1;
        this.beaconNotificationsEnabled = in.readByte() == 1;
    }

    /**
     * @return the location name
     */
    @Override
    public String toString()
    {
        // Returns the name alone, or null when it is unset, so a location with no name renders as
        // "null" in string concatenation.
        return locationName;
    }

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
        // The write order here defines the wire layout that the Parcel constructor reads back.
        // Nothing marks where each field starts, so a mismatch in order or width silently corrupts
        // every value after it.
        dest.writeInt(this.rxLocalLocationID);
        dest.writeInt(this.pharmacySoftwareType);
        dest.writeInt(this.siteID);
        dest.writeString(this.newTechLocationID);
        // Writes true as 1 and false as 0, the only values the constructor's == 1 test needs.
        dest.writeInt(this.homeDeliveryAvailable ? 1 : 0);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.phoneExtension);
        dest.writeInt(isOpenNow ? 1 : 0);
        dest.writeString(this.address);
        dest.writeString(this.zipCode);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.websiteAddress);
        dest.writeString(this.locationName);
        dest.writeString(this.refillDisclaimerDelivery);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.emailAddress);
        // Each element is written with its class name, so the reader can rebuild it through the
        // LocationHours CREATOR. The flags argument 0 is passed on to each element's
        // writeToParcel.
        dest.writeParcelableArray(this.locationHours, 0);
        // These two flags are the last values written. Switching them to writeInt would also
        // require matching readInt calls in the constructor.
        dest.writeByte((byte) (this.rxLocalRefillsAllowRecentlyFilled ? 1 : 0));
        dest.writeByte((byte) (this.beaconNotificationsEnabled ? 1 : 0));
    }

    // Parcel looks up this field by name, and this field alone, to rebuild instances, so it must
    // stay public static and keep the name CREATOR.
    public static final Parcelable.Creator<RxLocalLocation> CREATOR = new Parcelable.Creator<RxLocalLocation>()
    {
        public RxLocalLocation createFromParcel(Parcel in)
        {
            return new RxLocalLocation(in);
        }

        public RxLocalLocation[] newArray(int size)
        {
            return new RxLocalLocation[size];
        }
    };

    // Returns the same CREATOR instance on every call.
    public static Parcelable.Creator<RxLocalLocation> getCreator()
    {
        return CREATOR;
    }
    //endregion

    //region Getter/Setters
    public int getRxLocalLocationID()
    {
        return rxLocalLocationID;
    }

    public int getPharmacySoftwareType()
    {
        return pharmacySoftwareType;
    }

    public int getSiteID()
    {
        return siteID;
    }

    public String getNewTechLocationID()
    {
        return newTechLocationID;
    }

    public boolean isHomeDeliveryAvailable()
    {
        return homeDeliveryAvailable;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public String getPhoneExtension()
    {
        return phoneExtension;
    }

    public boolean isOpenNow()
    {
        return isOpenNow;
    }

    public String getAddress()
    {
        return address;
    }

    public String getZipCode()
    {
        return zipCode;
    }

    public String getCountry()
    {
        return country;
    }

    public String getCity()
    {
        return city;
    }

    public String getState()
    {
        return state;
    }

    public String getWebsiteAddress()
    {
        return websiteAddress;
    }

    public String getLocationName()
    {
        return locationName;
    }

    public String getRefillDisclaimerDelivery()
    {
        return refillDisclaimerDelivery;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getEmailAddress()
    {
        return emailAddress;
    }

    // Hands back the stored array itself, not a copy, so a caller that changes elements changes
    // this object. Those changes are also what a later writeToParcel sends.
    public LocationHours[] getLocationHours()
    {
        return locationHours;
    }

    public boolean getRxLocalRefillsAllowRecentlyFilled()
    {
        return rxLocalRefillsAllowRecentlyFilled;
    }

    public boolean getBeaconNotificationsEnabled()
    {
        return beaconNotificationsEnabled;
    }

    //endregion
    //endregion
}
