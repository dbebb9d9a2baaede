package com.garvevik.mtools.signup.businesslayer.repository.model;

/**
 * Repository-side result. Unlike DocumentVerifierResultType it has no pending or cancelled state,
 * and it adds INVALIDATED.
 */
public enum DocumentVerificationResultType {
  /**
   * Verification has run successfully and the provided document is valid.
   */
  SUCCESS,

  /**
   * Verification has run successfully but the provided document is invalid.
   */
  FAILURE,

  /**
   * Verification result has been invalidated.
   */
  INVALIDATED,

  /**
   * Unsupported document verification result type.
   */
  UNKNOWN,
}
