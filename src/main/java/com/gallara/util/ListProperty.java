package com.gallara.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One label/value row of a property list; parcelable so a list of them can travel in fragment
 * arguments. Either value may be null.
 */
public class ListProperty implements Parcelable {
    private final String label;
    private final String value;

    public ListProperty(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match createFromParcel: label, then value. writeString accepts null, so
     * either field may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<ListProperty> CREATOR = new Parcelable.Creator<ListProperty>() {
        @Override
        public ListProperty createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the label.
            return new ListProperty(in.readString(), in.readString());
        }

        @Override
        public ListProperty[] newArray(int size) {
            return new ListProperty[size];
        }
    };
}
