package com.jalvolia.zoom.sdk;

/**
 * An exception with the SDK
 */
public final class SdkException extends Exception {

  /**
   * A convenience wrapper to allow SdkException to be thrown with a message
   * @param message the message to use in the exception
   */
  public SdkException(String message) {
    super(message);
  }

  /**
   * Only true when the wrapped cause is an IllegalAccessException; the message-only constructor
   * leaves no cause, so it returns false.
   */
  public final boolean isIllegalAccess() {
    return getCause() instanceof IllegalAccessException;
  }

  /**
   * Allow SdkException to be thrown from other exceptions
   * @param inner the exception that caused this one
   */
  public SdkException(Throwable inner) {
    // The message is taken from inner, so a null inner throws NullPointerException.
    super(inner.getMessage(), inner);
  }
  /**
   * Allow SdkException to be thrown from other exceptions
   * @param message the exception message
   * @param inner the exception that caused this one
   */
  public SdkException(String message, Throwable inner) {
    super(message, inner);
  }
}
