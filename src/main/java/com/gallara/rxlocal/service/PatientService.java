/*
 * Declares the asynchronous Retrofit calls for patient data: the profile, the medication list for
 * reminders, and adding or deleting a patient. Every call is a POST that sends its request object
 * as the body and delivers the outcome to the Callback.
 */
package com.gallara.rxlocal.service;

import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocal.service.contract.patient.PatientAddRequest;
import com.gallara.rxlocal.service.contract.patient.PatientDeleteRequest;
import com.gallara.rxlocal.service.contract.patient.PocketProfileRequest;
import com.gallara.rxlocal.service.contract.patient.PocketProfileResult;
import com.gallara.rxlocal.service.contract.patient.ReminderMedResult;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface PatientService {
    @POST("/Services/PatientService.svc/PatientProfile")
    void getPocketProfile(@Body PocketProfileRequest request,
                          Callback<PocketProfileResult> callback);

    /**
     * Posts the whole SecurityToken as the body, so every field Gson serializes on it is sent.
     */
    @POST("/Services/PatientService.svc/ReminderMedsList")
    void getReminderMeds(@Body SecurityToken request,
                         Callback<ReminderMedResult> callback);

    @POST("/Services/PatientService.svc/Patient")
    void addPatient(@Body PatientAddRequest request,
                    Callback<ServiceResult> callback);

    @POST("/Services/PatientService.svc/PatientDelete")
    void deletePatient(@Body PatientDeleteRequest request,
                       Callback<ServiceResult> callback);
}
