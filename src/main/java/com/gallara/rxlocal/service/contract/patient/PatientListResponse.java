/*
 * Response that Gson fills with a location and a list of patients under Location and Patients,
 * plus the inherited error fields from ServiceResult.
 */
package com.gallara.rxlocal.service.contract.patient;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.location.RxLocalLocation;
import com.gallara.rxlocal.patient.Patient;
import com.gallara.rxlocal.service.contract.ServiceResult;

import java.util.List;

public class PatientListResponse extends ServiceResult {
    @SerializedName("Location")
    public RxLocalLocation location;
    @SerializedName("Patients")
    public List<Patient> patients;
}
