/*
 * Describes the device and app asking for authorization; the provider constructor copies the
 * device name, OS and model, and the caller sets the person, location, version and source fields
 * afterwards.
 */
package com.gallara.rxlocal.service.contract.deviceAuth;

import com.google.gson.annotations.SerializedName;
import com.gallara.util.deviceInfo.DeviceInfoProvider;

public class DeviceAuthRequestDetail {
    /**
     * Each constant serializes through Gson as its digit string, so RxLocalAndroid is written as
     * "3" rather than its name, and reordering the constants does not change the value sent.
     */
    public enum DeviceAuthSourceType{
        @SerializedName("0") None,
        @SerializedName("1") Web,
        @SerializedName("2") RxLocaliOS,
        @SerializedName("3") RxLocalAndroid,
        @SerializedName("4") CustomiOS,
        @SerializedName("5") CustomAndroid
    }

    @SerializedName("PioneerPersonID")
    public String pioneerPersonId;
    @SerializedName("NewTechLocationID")
    public String newTechLocationId;
    @SerializedName("ApplicationVersion")
    public String applicationVersion;
    @SerializedName("DeviceAuthorizationSource")
    public DeviceAuthSourceType deviceAuthSourceType;
    @SerializedName("DeviceName")
    public String deviceName;
    @SerializedName("DeviceOS")
    public String deviceOS;
    @SerializedName("DeviceModel")
    public String deviceModel;

    public DeviceAuthRequestDetail(){
    }

    public DeviceAuthRequestDetail(DeviceInfoProvider infoProvider){
        this();
        deviceName = infoProvider.getDeviceName();
        deviceOS = infoProvider.getDeviceOS();
        deviceModel = infoProvider.getDeviceModel();
    }


}
