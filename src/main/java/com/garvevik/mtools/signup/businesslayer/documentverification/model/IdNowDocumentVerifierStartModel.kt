/*
 * Token and activity that DocumentVerifier hands to the IDnow SDK.
 */
package com.garvevik.mtools.signup.businesslayer.documentverification.model

import android.app.Activity

data class IdNowDocumentVerifierStartModel(
    val token: String,
    val activity: Activity
) : DocumentVerifierStartModel()
