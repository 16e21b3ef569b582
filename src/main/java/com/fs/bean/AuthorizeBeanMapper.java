/*
 * Binds the mapper to AuthorizeData by name; renaming that class needs this string changed.
 */
package com.fs.bean;

import com.fs.bean.gener.BeanMap;

public class AuthorizeBeanMapper extends BeanMap {
  protected void initialize() {
    super.initialize();
	this.mapClass("com.fs.bean.AuthorizeData");

  }
}
