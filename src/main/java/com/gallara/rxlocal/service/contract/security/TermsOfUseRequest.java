/*
 * Request body holding only the security token under the lowercase key token; the field is
 * package-private and is set only by the constructor.
 */
package com.gallara.rxlocal.service.contract.security;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.security.SecurityToken;

public class TermsOfUseRequest {

	@SerializedName("token")
	SecurityToken token;

	public TermsOfUseRequest(SecurityToken token) {
		this.token = token;
	}
}
