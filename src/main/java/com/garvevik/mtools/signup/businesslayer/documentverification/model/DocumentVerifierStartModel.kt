/*
 * Sealed base type for the inputs DocumentVerifier.start takes.
 */
package com.garvevik.mtools.signup.businesslayer.documentverification.model

sealed class DocumentVerifierStartModel
