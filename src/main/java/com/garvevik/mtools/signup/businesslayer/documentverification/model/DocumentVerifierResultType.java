package com.garvevik.mtools.signup.businesslayer.documentverification.model;

/**
 * Verifier-side outcome. Its constants differ from the repository's
 * DocumentVerificationResultType, so map between them explicitly.
 */
public enum DocumentVerifierResultType {
  /**
   * Verification was successful.
   */
  SUCCESS,

  /**
   * Verification failed.
   */
  FAILED,

  /**
   * Verification is pending.
   */
  PENDING,

  /**
   * User cancelled verification process.
   */
  CANCELLED,

  /**
   * Result type is unknown.
   */
  UNKNOWN,
}
