/*
 * Declares the asynchronous Retrofit POST calls of the refill flow: fetching patients with their
 * prescriptions, fetching pickup options, submitting a refill and fetching disclaimers. Each
 * request object is sent as the JSON body, and the typed result comes back through the Callback.
 */
package com.gallara.rxlocal.service;

import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.contract.patient.PatientListResponse;
import com.gallara.rxlocal.service.contract.patient.PickupOptionsRequest;
import com.gallara.rxlocal.service.contract.patient.PickupOptionsResult;
import com.gallara.rxlocal.service.contract.refill.DisclaimerRequest;
import com.gallara.rxlocal.service.contract.refill.DisclaimerResultList;
import com.gallara.rxlocal.service.contract.refill.RefillRequest;
import com.gallara.rxlocal.service.contract.refill.RefillResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface RefillService {
    /**
     * Takes the SecurityToken itself as the body, so this call sends only the token's serialized
     * fields.
     */
    @POST("/Services/RefillService.svc/PatientPrescriptions")
    void getPatients(@Body SecurityToken request,
                     Callback<PatientListResponse> callback);

    @POST("/Services/RefillService.svc/PickupOptions")
    void getPickupOptions(@Body PickupOptionsRequest request,
                          Callback<PickupOptionsResult> callback);

    @POST("/Services/RefillService.svc/Refill")
    void submitRefill(@Body RefillRequest refillRequest,
                      Callback<RefillResponse> callback);

    @POST("/Services/RefillService.svc/GetDisclaimers")
    void getDisclaimers(@Body DisclaimerRequest request,
                        Callback<DisclaimerResultList> callback);
}
