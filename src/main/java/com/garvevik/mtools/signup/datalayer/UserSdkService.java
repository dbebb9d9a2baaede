/*
 * Declares the Retrofit HTTP API of the signup module. Each method maps one verb and relative path
 * to a call, sends an optional body or form fields, and yields the decoded reply. Every method has
 * the JVM shape of a Kotlin suspend function: the Continuation comes last, and the Object return
 * lets the call suspend until the reply arrives. With a model or Unit result, a non-2xx reply
 * surfaces as an HttpException. With Response<Unit>, the caller gets the response itself and can
 * check its status. SignUpComponent passes a Retrofit provider taken from SignupDependencies to
 * UserSdkServiceFactory to get this service.
 */
package com.garvevik.mtools.signup.datalayer;

import com.garvevik.mtools.core.businesslayer.tenantlinks.model.TenantLinksResponseNm;
import com.garvevik.mtools.signup.datalayer.model.AccountFeaturesResponseNm;
import com.garvevik.mtools.signup.datalayer.model.DocumentVerificationResponseNm;
import com.garvevik.mtools.signup.datalayer.model.EmailVerificationNm;
import com.garvevik.mtools.signup.datalayer.model.OptInsResponseNm;
import com.garvevik.mtools.signup.datalayer.model.ResetPasswordRequestNm;
import com.garvevik.mtools.signup.datalayer.model.SignInRequestNm;
import com.garvevik.mtools.signup.datalayer.model.SignUpAttributesNm;
import com.garvevik.mtools.signup.datalayer.model.SignUpRequestNm;
import com.garvevik.mtools.signup.datalayer.model.TenantConfigResponseNm;
import com.garvevik.mtools.signup.datalayer.model.UpdateOptInRequestBodyNm;
import com.garvevik.mtools.signup.datalayer.model.UserAccountDetailsResponseNm;
import com.garvevik.mtools.signup.datalayer.model.UserInvoiceDetailsResponseNm;
import com.garvevik.mtools.signup.datalayer.model.UserInvoiceDetailsUpdateRequestNm;
import com.garvevik.mtools.signup.datalayer.model.UserProfileResponseNm;
import com.garvevik.mtools.signup.datalayer.model.UserProfileUpdateRequestNm;
import com.garvevik.mtools.signup.datalayer.model.VehicleDetailsRequestNm;
import com.garvevik.mtools.signup.datalayer.model.VehicleDetailsResponseNm;
import com.garvevik.mtools.signup.datalayer.model.common.CredentialsResponseNm;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path: a base
 * ending in /v1/ turns signin into /v1/signin. The config call further down sends url_key and
 * platform as query parameters, and Retrofit leaves out any that is null.
 */
public interface UserSdkService {

    // Authentication & Registration
    @POST("signin")
    Object signIn(@Body SignInRequestNm signinRequest,
                  Continuation<? super CredentialsResponseNm> continuation);

    /**
     * Shares the signup path with the GET below. This POST sends the registration body and yields
     * credentials, the same model signIn yields. The GET sends no body.
     */
    @POST("signup")
    Object signUp(@Body SignUpRequestNm request,
                  Continuation<? super CredentialsResponseNm> continuation);

    @GET("signup")
    Object getSignUpAttributes(Continuation<? super SignUpAttributesNm> continuation);

    /**
     * Response<Unit> keeps the status code with the caller instead of throwing on a non-2xx reply,
     * and any body is ignored.
     */
    @POST("reset_password")
    Object resetPassword(@Body ResetPasswordRequestNm requestBody,
                         Continuation<? super Response<Unit>> continuation);

    /**
     * Carries no body, so only the returned status tells the caller how the call went.
     */
    @POST("signout")
    Object signOut(Continuation<? super Response<Unit>> continuation);

    @POST("user/email_verification/request_code")
    Object requestVerificationCode(Continuation<? super Response<Unit>> continuation);

    /**
     * Unlike requestVerificationCode, a Unit result means a failed status is thrown rather than
     * returned.
     */
    @POST("user/email_verification")
    Object submitVerificationCode(@Body EmailVerificationNm verificationCode,
                                  Continuation<? super Unit> continuation);

    /**
     * Form-encoded, so the single field goes out in the body as api_version=value;
     * registerPushToken below sends token=value the same way. The reply is handed back as a plain
     * String, not a model.
     */
    @FormUrlEncoded
    @POST("payments/stripe/ephemeral_key")
    Object getStripeToken(@Field("api_version") String apiVersion,
                          Continuation<? super String> continuation);

    // (Push) Token management
    @FormUrlEncoded
    @POST("user/tokens/push")
    Object registerPushToken(@Field("token") String token,
                             Continuation<? super Response<Unit>> continuation);

    /**
     * Takes no token argument, and the DELETE carries no body.
     */
    @DELETE("user/tokens/push")
    Object deletePushToken(Continuation<? super Response<Unit>> continuation);

    // User Details
    @GET("user")
    Object getUserAccountDetails(Continuation<? super UserAccountDetailsResponseNm> continuation);

    @GET("user/profile")
    Object getUserProfile(Continuation<? super UserProfileResponseNm> continuation);

    /**
     * PATCH sends the update and returns the same model as the GET above. The vehicle, invoice and
     * opt-in pairs below follow this pattern.
     */
    @PATCH("user/profile")
    Object submitUserProfile(@Body UserProfileUpdateRequestNm profile,
                             Continuation<? super UserProfileResponseNm> continuation);

    @GET("user/vehicle_details")
    Object getUserVehicleDetails(Continuation<? super VehicleDetailsResponseNm> continuation);

    /**
     * Request and response use different models here, unlike the opt-in pair.
     */
    @PATCH("user/vehicle_details")
    Object submitUserVehicleDetails(@Body VehicleDetailsRequestNm requestBody,
                                    Continuation<? super VehicleDetailsResponseNm> continuation);

    @GET("user/invoice_address")
    Object getUserInvoiceDetails(Continuation<? super UserInvoiceDetailsResponseNm> continuation);

    /**
     * The update request model differs from the response model that both invoice calls return.
     */
    @PATCH("user/invoice_address")
    Object submitInvoiceDetails(@Body UserInvoiceDetailsUpdateRequestNm invoiceDetails,
                                Continuation<? super UserInvoiceDetailsResponseNm> continuation);

    @GET("user/document_verification")
    Object getDocumentVerification(Continuation<? super DocumentVerificationResponseNm> continuation);

    /**
     * A POST with no body on the same path as the GET, and it returns the same response model.
     */
    @POST("user/document_verification")
    Object createDocumentVerification(Continuation<? super DocumentVerificationResponseNm> continuation);

    /**
     * Posts to the submit sub-path with no body; only the status comes back.
     */
    @POST("user/document_verification/submit")
    Object submitDocumentVerificationCompleted(Continuation<? super Response<Unit>> continuation);

    @GET("user/opt_ins")
    Object getUserOptIns(Continuation<? super OptInsResponseNm> continuation);

    /**
     * Returns the full opt-in model, the same type getUserOptIns yields.
     */
    @PATCH("user/opt_ins")
    Object updateUserOptIn(@Body UpdateOptInRequestBodyNm updateOptInRequestBody,
                           Continuation<? super OptInsResponseNm> continuation);

    // UserConfiguration
    @GET("driver_app/config")
    Object getDriverAppConfig(@Query("url_key") String urlKey,
                              @Query("platform") String platform,
                              Continuation<? super TenantConfigResponseNm> continuation);

    @GET("user/account_features")
    Object getAccountFeatures(Continuation<? super AccountFeaturesResponseNm> continuation);

    /**
     * The only endpoint whose response model comes from the core tenantlinks package rather than
     * this module's models.
     */
    @GET("config/urls")
    Object getTenantSpecificLinks(Continuation<? super TenantLinksResponseNm> continuation);

}
