/*
 * Binds the mapper to GroupData by name; renaming that class needs this string changed.
 */
package com.fs.bean;

import com.fs.bean.gener.BeanMap;

public class GroupBeanMapper extends BeanMap {
  protected void initialize() {
    super.initialize();
	this.mapClass("com.fs.bean.GroupData");

  }
}
