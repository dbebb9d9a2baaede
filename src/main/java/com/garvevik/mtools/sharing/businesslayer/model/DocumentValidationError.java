/*
 * Lists one kind of document validation failure: an invalid driver license.
 */
package com.garvevik.mtools.sharing.businesslayer.model;

public enum DocumentValidationError {
    INVALID_DRIVER_LICENSE
}
