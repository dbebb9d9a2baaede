/*
 * Kinds of document the model distinguishes: driver license, other or unknown.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model;

public enum DocumentType {
  DRIVER_LICENSE,
  OTHER,
  UNKNOWN
}
