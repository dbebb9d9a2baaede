package com.garvevik.mtools.core.session.crypto;

/**
 * Thrown when the device is not compatible with {@link KeyFileStore}.
 */
class IncompatibleDeviceException extends CryptoException {

    /**
     * getSimpleName keeps the message in step if KeyFileStore is renamed. Catching CryptoException
     * also catches this exception.
     */
    IncompatibleDeviceException(Throwable cause) {
        super(String.format("The device is not compatible with the %s class.", KeyFileStore.class.getSimpleName()), cause);
    }

}
