package com.garvevik.mtools.signup.businesslayer.repository.model;

/**
 * UNKNOWN is the value UserStatusKt returns for null or unmatched network statuses.
 */
public enum UserStatus {
  /**
   * User is currently online.
   */
  ONLINE,

  /**
   * User is currently offline.
   */
  OFFLINE,

  /**
   * User has been invited.
   */
  INVITED,

  /**
   * User status is unknown.
   */
  UNKNOWN,
}
