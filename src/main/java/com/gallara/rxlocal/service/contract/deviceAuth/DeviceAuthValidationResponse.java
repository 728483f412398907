/*
 * Response whose Details list holds one person id and name per entry, alongside the inherited
 * error fields.
 */
package com.gallara.rxlocal.service.contract.deviceAuth;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.service.contract.ServiceResult;

import java.util.List;

public class DeviceAuthValidationResponse extends ServiceResult{
    @SerializedName("Details")
    public List<DeviceAuthValidationResponseDetail> details;
}
