package com.garvevik.mtools.signup.businesslayer.repository.model;

/**
 * Only two states exist, and neither one means that an attribute is absent.
 */
public enum AccountFeatureAttributePresence {
  /**
   * Attribute must be supplied by the user.
   */
  REQUIRED,

  /**
   * Attribute can be supplied by the user, but is optional.
   */
  OPTIONAL,
}
