/*
 * Builds a Segment Traits object describing a user for analytics identification, reading account,
 * profile and invoice details from a CompleteUser. The public method only delegates to the private
 * builder. If the user, its account details or its profile details are null, it logs a debug
 * message and returns empty traits rather than throwing.
 */
package com.garvevik.mtools.signup.analytics.trackers;

import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser;
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails;
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetailsBmKtKt;
import com.segment.analytics.Traits;

import timber.log.Timber;

public final class UserAnalyticsTraits {
  public static final Traits toTraits(CompleteUser user) {
    return buildTraits(user);
  }

  private static final Traits buildTraits(CompleteUser user) {
    Traits traits = new Traits();
    // All three checks must pass first, because every put below dereferences the account or
    // profile details.
    if (user != null && user.getAccountDetails() != null && user.getUserProfileDetails() != null) {
      traits.put("user_id", user.getAccountDetails().getId());
      traits.put("first_name", user.getUserProfileDetails().getFirstName());
      traits.put("last_name", user.getUserProfileDetails().getLastName());
      traits.put("email", user.getAccountDetails().getEmail());
      // The created_at key is always written with a null value.
      traits.put("created_at", null);
      traits.put("phone", user.getUserProfileDetails().getPhoneNumber());
      traits.put("role", user.getAccountDetails().getRole());
      UserInvoiceDetails details = user.getUserInvoiceDetails();
      // Invoice details are checked on their own, so a user without them is still identified, with
      // a null invoice_address.
      traits.put("invoice_address",
          details != null ? UserInvoiceDetailsBmKtKt.formatAddress(details) : null);
      return traits;
    }
    // Reached when a required detail is null; the Traits returned here holds no keys.
    Timber.d("MToolsUserSdkAnalyticsTracker: Couldn't identify user due to missing details.");
    return traits;
  }
}
