/*
 * Converts the data-layer profile model into UserProfileDetails, copying first name, last name,
 * birthday and phone number in that order.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model;

import com.garvevik.mtools.signup.datalayer.model.UserProfileNm;

public final class UserProfileDetailsKt {
  public static final UserProfileDetails toUserProfileDetails(
      final UserProfileNm userProfileNm
  ) {
    if (userProfileNm != null) {
      return new UserProfileDetails(
          userProfileNm.getFirstName(),
          userProfileNm.getLastName(),
          userProfileNm.getBirthday(),
          userProfileNm.getPhoneNumber()
      );
    }

    // A null profile gives details with all four fields null instead of a null result.
    return new UserProfileDetails(null, null, null, null);
  }
}
