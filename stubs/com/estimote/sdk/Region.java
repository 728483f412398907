// Stand-in for the Estimote SDK's Region (not served by any registry): a named beacon region by
// proximity UUID, major and minor.
package com.estimote.sdk;

import java.util.UUID;

public class Region {
    private final String mIdentifier;
    private final UUID mProximityUUID;
    private final Integer mMajor;
    private final Integer mMinor;

    public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
        mIdentifier = identifier;
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
