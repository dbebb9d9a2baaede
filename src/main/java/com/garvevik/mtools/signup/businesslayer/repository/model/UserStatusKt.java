/*
 * Maps the data-layer user status onto the business-layer UserStatus enum, one constant to the
 * matching one.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model;

import com.garvevik.mtools.signup.datalayer.model.UserStatusNm;

public final class UserStatusKt {
  public static final UserStatus toUserStatus(final UserStatusNm userStatusNm) {
    // Null input returns UNKNOWN here; any constant not listed in the switch also falls to
    // UNKNOWN.
    if (userStatusNm == null) {
      return UserStatus.UNKNOWN;
    }

    switch (userStatusNm) {
      case ONLINE:
        return UserStatus.ONLINE;
      case OFFLINE:
        return UserStatus.OFFLINE;
      case INVITED:
        return UserStatus.INVITED;
      default:
        return UserStatus.UNKNOWN;
    }
  }
}
