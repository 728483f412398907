/*
 * Declares the asynchronous Retrofit POST calls for account security: registration, credential
 * checks, forgotten-credential requests, location and information changes, terms of use, and
 * device authorization by code. Each request object is serialized as the body, and the typed reply
 * comes back through the Callback, so callers handle success and failure there rather than through
 * a return value. Calls that sign a user in or change the account reply with a SecurityPerson or
 * SecurityToken.
 */
package com.gallara.rxlocal.service;

import com.gallara.rxlocal.security.SecurityPerson;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthPharmacyContactMethodRequest;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthPharmacyContactMethodResponse;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthPrecheckRequest;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthRequest;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthResponse;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthSendMessageRequest;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthValidateCodeRequest;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthValidationResponse;
import com.gallara.rxlocal.service.contract.security.ChangeInformationRequest;
import com.gallara.rxlocal.service.contract.security.ForgotRequest;
import com.gallara.rxlocal.service.contract.security.LocationChangeRequest;
import com.gallara.rxlocal.service.contract.security.RegistrationPatientInfoRequest;
import com.gallara.rxlocal.service.contract.security.RegistrationRequest;
import com.gallara.rxlocal.service.contract.security.TermsOfUseAccceptedRequest;
import com.gallara.rxlocal.service.contract.security.TermsOfUseRequest;
import com.gallara.rxlocal.service.contract.security.TermsOfUseRequiredResponse;
import com.gallara.rxlocal.service.contract.security.UserCredentials;
import com.gallara.rxlocal.service.contract.security.UsernameUniqueResult;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface SecurityService {
    @POST("/Services/SecurityService.svc/RegisterAccountStep1")
    void registerAccountStep1(@Body RegistrationPatientInfoRequest request,
                              Callback<ServiceResult> callback);

    /**
     * Sends the username string itself as the body, not a wrapping request object.
     */
    @POST("/Services/SecurityService.svc/RegisterAccountStep2")
    void registerAccountStep2(@Body String username,
                       Callback<UsernameUniqueResult> callback);

    /**
     * Returns the same SecurityPerson type as validateCredentials and changeLocation.
     */
    @POST("/Services/SecurityService.svc/RegisterAccount")
    void registerAccount(@Body RegistrationRequest registrationRequest,
                         Callback<SecurityPerson> callback);

    /**
     * Reports only success or failure, through a plain ServiceResult.
     */
    @POST("/Services/SecurityService.svc/Forgot")
    void forgot(@Body ForgotRequest forgotRequest,
                Callback<ServiceResult> callback);

    @POST("/Services/SecurityService.svc/MigrateUserLocation")
    void changeLocation(@Body LocationChangeRequest changeLocationRequest,
                        Callback<SecurityPerson> callback);

    /**
     * Unlike the other account calls, this one replies with a bare SecurityToken rather than a
     * full SecurityPerson.
     */
    @POST("/Services/SecurityService.svc/ChangeUserInformation")
    void changeInformation(@Body ChangeInformationRequest changeInformationRequest,
                           Callback<SecurityToken> callback);

    @POST("/Services/SecurityService.svc/ValidateCredientials")
    void validateCredentials(@Body UserCredentials credentials,
                             Callback<SecurityPerson> callback);

    @POST("/Services/SecurityService.svc/TermsOfUseRequired")
    void getTermsOfUse(@Body TermsOfUseRequest request,
                       Callback<TermsOfUseRequiredResponse> callback);

    @POST("/Services/SecurityService.svc/TermsOfUseAccepted")
    void acceptTermsOfUse(@Body TermsOfUseAccceptedRequest request,
                          Callback<ServiceResult> callback);

    /**
     * The five DeviceAuthorization calls cover a pre-check, the request, code validation, looking
     * up the contact method and sending a message. The pre-check and send-message calls return a
     * plain ServiceResult, and the other three return their own response types.
     */
    @POST("/Services/SecurityService.svc/DeviceAuthorizationPreCheck")
    void precheckDeviceAuth(@Body DeviceAuthPrecheckRequest request,
                            Callback<ServiceResult> callback);

    @POST("/Services/SecurityService.svc/DeviceAuthorizationRequest")
    void requestDeviceAuth(@Body DeviceAuthRequest request,
                           Callback<DeviceAuthResponse> callback);

    @POST("/Services/SecurityService.svc/DeviceAuthorizationValidateCode")
    void validateDeviceAuthCode(@Body DeviceAuthValidateCodeRequest request,
                                Callback<DeviceAuthValidationResponse> callback);

    @POST("/Services/SecurityService.svc/DeviceAuthorizationPharmacyContactMethod")
    void getDeviceAuthContactInfo(@Body DeviceAuthPharmacyContactMethodRequest request,
                                  Callback<DeviceAuthPharmacyContactMethodResponse> callback);

    @POST("/Services/SecurityService.svc/DeviceAuthorizationSendMessage")
    void sendDeviceAuthMessage(@Body DeviceAuthSendMessageRequest request,
                               Callback<ServiceResult> callback);

}
