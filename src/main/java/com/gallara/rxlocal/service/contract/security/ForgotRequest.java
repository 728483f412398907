/*
 * Request for a forgotten username or password; forgotRequestType says which one.
 */
package com.gallara.rxlocal.service.contract.security;

import com.google.gson.annotations.SerializedName;

public class ForgotRequest {
	
	public static final int ARG_FORGOT_USERNAME = 1;
	public static final int ARG_FORGOT_PASSWORD = 2;
	
	@SerializedName("Value")
	public String value;
	
	/**
	 * Takes one of the two constants above, 1 or 2.
	 */
	@SerializedName("ForgotRequestType")
	public int forgotRequestType;
}
