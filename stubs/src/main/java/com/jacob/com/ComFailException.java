/*
 * Stand-in for the Jacob COM bridge's com.jacob.com.ComFailException (see Dispatch).
 */
package com.jacob.com;

public class ComFailException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public ComFailException(String message) {
    super(message);
  }
}
