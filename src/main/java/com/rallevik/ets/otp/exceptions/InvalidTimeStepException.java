package com.rallevik.ets.otp.exceptions;

/**
 * Thrown when a TOTP time step does not divide a day evenly.
 */
public class InvalidTimeStepException extends Exception {
  /**
   * A checked exception, so code that sets a time step has to catch or declare it.
   */
  public InvalidTimeStepException(String message) {
    super(message);
  }
}
