/*
 * Checked exception for conversion failures; each constructor only forwards its message, its cause
 * or both to Exception.
 */
package com.sf.framework.exception;

public class ConvertException extends Exception {

  private static final long serialVersionUID = 1612265930587752386L;

  public ConvertException() {
    super();
  }

  public ConvertException(String mess) {
    super(mess);
  }

  public ConvertException(String mess, Throwable throwable) {
    super(mess, throwable);
  }

  public ConvertException(Throwable cause) {
      super(cause);
  }
  
}
