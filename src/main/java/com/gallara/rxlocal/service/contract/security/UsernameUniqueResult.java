/*
 * Service result that reports whether a given username is unique, on top of the shared
 * ServiceResult fields.
 */
package com.gallara.rxlocal.service.contract.security;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.service.contract.ServiceResult;

public class UsernameUniqueResult extends ServiceResult {
	@SerializedName("IsUsernameUnique")
	public boolean isUsernameUnique;
}
