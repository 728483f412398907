/*
 * Gson body for changing a user's password or email address, sent with the current password and
 * the security token.
 */
package com.gallara.rxlocal.service.contract.security;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;

public class ChangeInformationRequest {
	
	@SerializedName("NewPassword")
	public String newPassword;

    @SerializedName("CurrentPassword")
    public String currentPassword;

	@SerializedName("NewEmailAddress")
	public String newEmailAddress;

    @SerializedName("SecurityToken")
    public SecurityToken securityToken;

    /**
     * A boxed Boolean, so it can stay null instead of defaulting to false.
     */
    @SerializedName("TemporaryPasswordEnabled")
    public Boolean temporaryPasswordEnabled;
	
}
