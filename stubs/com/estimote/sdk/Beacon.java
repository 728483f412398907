// Stand-in for the Estimote SDK's Beacon (not served by any registry): one beacon reading.
package com.estimote.sdk;

import java.util.UUID;

public class Beacon {
    private final UUID mProximityUUID;
    private final int mMajor;
    private final int mMinor;
    private final int mRssi;

    public Beacon(UUID proximityUUID, int major, int minor, int rssi) {
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
        mRssi = rssi;
    }

    public UUID getProximityUUID() {
        return mProximityUUID;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getRssi() {
        return mRssi;
    }
}
