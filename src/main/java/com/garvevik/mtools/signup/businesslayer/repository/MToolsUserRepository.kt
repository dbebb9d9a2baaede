/*
 * Exposes the user account operations of the sign-up flow as suspend functions that each return a
 * Result. Every public method switches to Dispatchers.IO, builds a call object for its operation
 * from this repository and its arguments, and invokes it inside safeCall, which supplies the
 * Result. The repository's only state is the injected service. Opt-in arguments are turned into
 * maps keyed by type name before the dispatcher switch. requireSuccess lets Unit-bodied responses
 * fail through the same HttpException as calls with a body.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.safeCall
import com.garvevik.mtools.core.businesslayer.tenantlinks.model.TenantLinks
import com.garvevik.mtools.core.config.model.MToolsOptIn
import com.garvevik.mtools.core.config.model.MToolsOptInType
import com.garvevik.mtools.core.config.model.toOptInTypeNm
import com.garvevik.mtools.core.session.model.AppCredentials
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeature
import com.garvevik.mtools.signup.businesslayer.repository.model.DocumentVerification
import com.garvevik.mtools.signup.businesslayer.repository.model.DriverTenantConfig
import com.garvevik.mtools.signup.businesslayer.repository.model.SignUpAttributes
import com.garvevik.mtools.signup.businesslayer.repository.model.UserAccountDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetails
import com.garvevik.mtools.signup.datalayer.UserSdkService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

/**
 * The constructor is internal, so only code in this module can create a repository and supply its
 * UserSdkService.
 */
public class MToolsUserRepository internal constructor(
    internal val userSdkService: UserSdkService,
) {
    /**
     * The opt-in conversion happens before withContext and safeCall. An opt-in whose type has no
     * name mapping therefore throws IllegalArgumentException straight to the caller instead of
     * coming back as a Result. A null list stays null and an empty list gives an empty map. If two
     * opt-ins share a type, associateBy keeps the later one: [typeA=true, typeA=false] becomes
     * {nameA: false}.
     */
    public suspend fun signUp(email: String, password: String, optIns: List<MToolsOptIn>?): Result<AppCredentials> {
        // Opt-ins are sent as a map of opt-in type name to its status
        val optInsMap: Map<String, Boolean>? = optIns?.associateBy(
            keySelector = { it.type.toOptInTypeNm()?.value ?: throw IllegalArgumentException("MTools Throw if null. ") },
            valueTransform = { it.status }
        )

        // withContext encloses safeCall, so building the call object and invoking it with the
        // trailing () both run on the IO dispatcher. Every method below follows the same shape.
        return withContext(Dispatchers.IO) { safeCall { SignUpSuspend(this@MToolsUserRepository, email, password, optInsMap)() } }
    }

    public suspend fun signIn(email: String, password: String): Result<AppCredentials> {
        // Email and password are passed to the call object as given; nothing is trimmed or
        // validated here.
        return withContext(Dispatchers.IO) { safeCall { SignInSuspend(this@MToolsUserRepository, email, password)() } }
    }

    public suspend fun signOut(): Result<Unit> {
        // Takes no arguments; the call object receives only the repository.
        return withContext(Dispatchers.IO) { safeCall { SignOutSuspend(this@MToolsUserRepository)() } }
    }

    public suspend fun unRegisterPushNotificationToken(): Result<Unit> {
        return withContext(Dispatchers.IO) { safeCall { UnRegisterPushTokenSuspend(this@MToolsUserRepository)() } }
    }

    public suspend fun getSingUpAttributes(): Result<SignUpAttributes> {
        return withContext(Dispatchers.IO) { safeCall { SignUpAttributesCall(this@MToolsUserRepository)() } }
    }

    public suspend fun getUserProfileDetails(): Result<UserProfileDetails> {
        return withContext(Dispatchers.IO) { safeCall { UserProfileDetailsCall(this@MToolsUserRepository)() } }
    }

    /**
     * birthday and phoneNumber may be null and are forwarded unchanged; no value is checked or
     * converted in this method.
     */
    public suspend fun submitProfileDetails(firstName: String, lastName: String, birthday: Long?, phoneNumber: String?): Result<UserProfileDetails> {
        return withContext(Dispatchers.IO) { safeCall { SubmitProfileDetailsSuspend(this@MToolsUserRepository, firstName, lastName, birthday, phoneNumber)() } }
    }

    public suspend fun getUserVehicleDetails(): Result<VehicleDetails> {
        return withContext(Dispatchers.IO) { safeCall { UserVehicleDetailsCall(this@MToolsUserRepository)() } }
    }

    public suspend fun getUserAccountDetails(): Result<UserAccountDetails> {
        return withContext(Dispatchers.IO) { safeCall { UserAccountDetailsCall(this@MToolsUserRepository)() } }
    }

    public suspend fun getUserInvoiceDetails(): Result<UserInvoiceDetails> {
        return withContext(Dispatchers.IO) { safeCall { UserInvoiceDetailsCall(this@MToolsUserRepository)() } }
    }

    public suspend fun submitInvoiceDetails(
        additionalLine: String?,
        cifNumber: String?,
        city: String,
        companyName: String?,
        countryCode: String,
        firstName: String,
        lastName: String,
        number: String,
        street: String,
        vatNumber: String?,
        zipCode: String
    ): Result<UserInvoiceDetails> {
        return withContext(Dispatchers.IO) {
            safeCall {
                // Arguments are positional and in a different order from this method's parameters:
                // firstName, lastName, companyName, cifNumber, street, additionalLine, zipCode,
                // city, countryCode, number, vatNumber. Nearly all of them are Strings, so a
                // reordering here would still compile. Any change must match the constructor's
                // parameter order exactly.
                SubmitInvoiceDetailsSuspend(
                    this@MToolsUserRepository, firstName, lastName, companyName, cifNumber, street, additionalLine, zipCode, city, countryCode, number, vatNumber
                )()
            }
        }
    }

    public suspend fun submitUserVehicleDetails(vehicleDetails: VehicleDetails): Result<VehicleDetails> {
        // The given VehicleDetails is passed whole, and the Result carries the VehicleDetails
        // produced by the call object, not necessarily the same instance.
        return withContext(Dispatchers.IO) { safeCall { SubmitUserVehicleDetailsSuspend(this@MToolsUserRepository, vehicleDetails)() } }
    }

    public suspend fun fetchDriverTenantConfig(clientId: String, tenantId: String): Result<DriverTenantConfig> {
        // This is the only read in the class that takes identifiers; clientId and tenantId are
        // forwarded unchanged.
        return withContext(Dispatchers.IO) { safeCall { DriverTenantConfigCall(this@MToolsUserRepository, clientId, tenantId)() } }
    }

    public suspend fun getActiveUserOptIns(): Result<List<MToolsOptIn>> {
        return withContext(Dispatchers.IO) { safeCall { ActiveUserOptInsCall(this@MToolsUserRepository)() } }
    }

    /**
     * Builds a one-entry map from the type's name to the status. As in signUp, an unmapped type
     * throws IllegalArgumentException before safeCall, so it reaches the caller as an exception
     * rather than a Result.
     */
    public suspend fun updateUserOptIn(optInType: MToolsOptInType, status: Boolean): Result<MToolsOptIn> {
        val optIn = mapOf(
            (optInType.toOptInTypeNm()?.value ?: throw IllegalArgumentException("MTools Throw if null. Unknown opt in value type")) to status
        )

        // The original optInType is passed alongside the name-keyed map.
        return withContext(Dispatchers.IO) { safeCall { UpdateUserOptInBlock(this@MToolsUserRepository, optIn, optInType)() } }
    }

    public suspend fun updateNotificationToken(token: String): Result<Unit> {
        // The token string is forwarded as given; an empty token is not rejected here.
        return withContext(Dispatchers.IO) { safeCall { UpdateNotificationTokenBlock(this@MToolsUserRepository, token)() } }
    }

    public suspend fun resetPassword(email: String): Result<Unit> {
        return withContext(Dispatchers.IO) { safeCall { ResetPasswordSuspend(this@MToolsUserRepository, email)() } }
    }

    public suspend fun fetchTenantSpecificLinks(): Result<TenantLinks> {
        return withContext(Dispatchers.IO) { safeCall { TenantSpecificLinksCall(this@MToolsUserRepository)() } }
    }

    public suspend fun getAccountFeatures(): Result<List<AccountFeature>> {
        return withContext(Dispatchers.IO) { safeCall { AccountFeaturesCall(this@MToolsUserRepository)() } }
    }

    public suspend fun getDocumentVerification(): Result<DocumentVerification> {
        return withContext(Dispatchers.IO) { safeCall { DocumentVerificationCall(this@MToolsUserRepository)() } }
    }

    public suspend fun createDocumentVerification(): Result<DocumentVerification> {
        return withContext(Dispatchers.IO) { safeCall { CreateDocumentVerificationCall(this@MToolsUserRepository)() } }
    }

    public suspend fun requestVerificationCode(): Result<Unit> {
        return withContext(Dispatchers.IO) { safeCall { RequestVerificationCodeSuspend(this@MToolsUserRepository)() } }
    }

    public suspend fun submitVerificationCode(code: String): Result<Unit> {
        return withContext(Dispatchers.IO) { safeCall { SubmitVerificationCodeSuspend(this@MToolsUserRepository, code)() } }
    }

    public suspend fun submitDocumentVerificationCompleted(): Result<Unit> {
        return withContext(Dispatchers.IO) { safeCall { SubmitDocumentVerificationSuspend(this@MToolsUserRepository)() } }
    }
}

/**
 * Service calls answered as Response<Unit> don't throw for an error status; this throws the same
 * HttpException that the calls with a body type throw.
 */
internal fun Response<Unit>.requireSuccess() {
    // isSuccessful holds only for status codes 200 to 299. A 204 returns normally, while a 404
    // throws an HttpException carrying that response's code and message.
    if (!isSuccessful) throw HttpException(this)
}
