/*
 * Unchecked exception whose constructors forward message and cause to RuntimeException, so no
 * throws clause is needed.
 */
package com.eltabex.eva.exception;

public class EvaRuntimeException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public EvaRuntimeException() {
    super();
  }

  public EvaRuntimeException(String msg) {
    super(msg);
  }

  /**
   * Message becomes the cause's toString(), or null when the cause is null.
   */
  public EvaRuntimeException(Throwable e) {
    super(e);
  }

  public EvaRuntimeException(String msg, Throwable e) {
    super(msg, e);
  }
}
