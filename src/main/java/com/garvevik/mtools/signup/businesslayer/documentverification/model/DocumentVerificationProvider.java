/*
 * Document verification providers; ID_NOW is the only constant listed.
 */
package com.garvevik.mtools.signup.businesslayer.documentverification.model;

public enum DocumentVerificationProvider {
  ID_NOW,
}
