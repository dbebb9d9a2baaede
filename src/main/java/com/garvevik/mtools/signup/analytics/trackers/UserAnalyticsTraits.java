package com.garvevik.mtools.signup.analytics.trackers;

import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser;
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails;
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetailsBmKt;
import com.segment.analytics.Traits;

import timber.log.Timber;

public final class UserAnalyticsTraits {
  public static final Traits toTraits(CompleteUser user) {
    return buildTraits(user);
  }

  private static final Traits buildTraits(CompleteUser user) {
    Traits traits = new Traits();
    // Traits are filled only when the user, its user details and its profile details are all
    // present. Otherwise an empty Traits is returned, never null.
    if (user != null && user.getUserDetails() != null && user.getProfileDetails() != null) {
      traits.put("user_id", user.getUserDetails().getId());
      traits.put("first_name", user.getProfileDetails().getFirstName());
      traits.put("last_name", user.getProfileDetails().getLastName());
      traits.put("email", user.getUserDetails().getEmail());
      traits.put("created_at", null);
      traits.put("phone", user.getProfileDetails().getPhoneNumber());
      traits.put("role", user.getUserDetails().getRole());
      UserInvoiceDetails details = user.getInvoiceDetails();
      // Absent invoice details still put the key, with a null value, so the trait set stays the
      // same.
      traits.put("invoice_address",
          details != null ? UserInvoiceDetailsBmKt.toInvoiceAddress(details) : null);
      return traits;
    }
    // Only logged; callers still receive the empty Traits.
    Timber.d("MToolsUserSdkAnalyticsTracker: Couldn't identify user due to missing details.");
    return traits;
  }
}
