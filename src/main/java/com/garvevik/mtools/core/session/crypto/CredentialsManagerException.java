/*
 * Unchecked exception for credentials-handling failures, with package-private constructors so only
 * classes in this crypto package can create it.
 */
package com.garvevik.mtools.core.session.crypto;

public class CredentialsManagerException extends RuntimeException {

    CredentialsManagerException(String message, Throwable cause) {
        super(message, cause);
    }

    CredentialsManagerException(String message) {
        super(message);
    }
}
