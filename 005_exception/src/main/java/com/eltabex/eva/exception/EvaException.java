/*
 * Checked exception that forwards message and cause unchanged to Exception, so callers must catch
 * or declare it.
 */
package com.eltabex.eva.exception;

public class EvaException extends Exception {

  private static final long serialVersionUID = 1L;

  public EvaException() {
    super();
  }

  public EvaException(String msg) {
    super(msg);
  }

  public EvaException(Throwable e) {
    super(e);
  }

  public EvaException(String msg, Throwable e) {
    super(msg, e);
  }
}
