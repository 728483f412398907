/*
 * Declares Retrofit endpoints for locations: listing them by state or by site id, and fetching a
 * location's schedule. Each call is asynchronous and delivers its parsed result or failure to the
 * given Callback. Paths are relative to the adapter's endpoint.
 */
package com.gallara.rxlocal.service;

import com.gallara.rxlocal.location.LocationState;
import com.gallara.rxlocal.location.MobileLocationHoursCollection;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface LocationService {
    @GET("/Services/LocationService.svc/LocationCityStateInformation")
    void listLocationsByState(Callback<List<LocationState>> callback);

    @GET("/Services/LocationService.svc/LocationsBySite")
    void listLocationsBySiteId(@Query("id") int site, Callback<List<LocationState>> callback);

    @GET("/Services/LocationService.svc/LocationSchedule")
    void locationScheduleBySiteId(@Query("locationID") int locationId,
                                  Callback<List<MobileLocationHoursCollection>> callback);
}
