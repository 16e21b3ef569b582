/*
 * Checked exception whose message ErrorConfig resolves, optionally carrying a numeric error code.
 */
package com.fs.bean;

import com.fs.bean.util.ErrorConfig;

public class BeanException extends java.lang.Exception {

  private int errorCode;

  public BeanException() {
    super();
  }

  public BeanException(String msg) {
    super(ErrorConfig.getError(msg, msg));
  }

  public BeanException(String msg, int errorCode) {
    // The code is passed to ErrorConfig as text, e.g. 42 becomes "42"; errorCode stays 0 in the
    // other constructors.
    super(ErrorConfig.getError(errorCode + "", msg));
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return this.errorCode;
	}

}
