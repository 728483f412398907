/*
 * Service result for a refill order, adding the pickup time that the service returns as a plain
 * string.
 */
package com.gallara.rxlocal.service.contract.refill;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.service.contract.ServiceResult;

public class RefillResponse extends ServiceResult {
	@SerializedName("PickupTime")
	public String pickupTime;
}
