/*
 * Checked exception for XML validation failures; each of its four constructors passes the message,
 * the cause or both straight to Exception.
 */
package com.sf.framework.exception;

public class XMLValidateException extends Exception {

	private static final long serialVersionUID = 1612265930587752386L;

	public XMLValidateException() {
		    super();
		  }

	  public XMLValidateException(String mess) {
	    super(mess);
	  }

	  public XMLValidateException(String mess, Throwable throwable) {
	    super(mess, throwable);
	  }

	  public XMLValidateException(Throwable cause) {
	      super(cause);
	  }
}
