/*
 * Request token: a preset shared key, plus person and device IDs.
 */
package com.gallara.rxlocal.beacon;

public class SecurityToken {
    private static final String SHARED_KEY = "YOUR_SHARED_KEY";
    public String SharedKey = SHARED_KEY;

    public String PersonID;
    public String DeviceID;
}
