/*
 * Request body that carries a security token under the key token, along with the inherited
 * ServiceResult error fields.
 */
package com.gallara.rxlocal.service.contract.deviceAuth;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.contract.ServiceResult;

public class DeviceAuthPharmacyContactMethodRequest extends ServiceResult{
    @SerializedName("token")
    public SecurityToken token;

}
