/*
 * Converts a network credentials response into the session's AppCredentials, copying both tokens
 * and passing expiresIn through unchanged as expiry.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model.common

import com.garvevik.mtools.core.session.model.AppCredentials
import com.garvevik.mtools.signup.datalayer.model.common.CredentialsResponseNm

internal fun CredentialsResponseNm.toAppCredentials(): AppCredentials {
    return AppCredentials(
        accessToken = accessToken,
        refreshToken = refreshToken,
        expiry = expiresIn
    )
}
