package com.garvevik.mtools.core.session.crypto;

/**
 * Thrown when the crypto tasks fail.
 */
public class CryptoException extends RuntimeException {

    /**
     * Package-private constructor: only this package throws it, but any caller can catch it.
     */
    CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
