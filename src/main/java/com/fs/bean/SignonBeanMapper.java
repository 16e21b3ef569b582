/*
 * Binds this bean map to the SignonData class by its full name, after the inherited setup.
 */
package com.fs.bean;

import com.fs.bean.gener.BeanMap;

public class SignonBeanMapper extends BeanMap {
	public SignonBeanMapper() {
	}
	protected void initialize() { 
		super.initialize();
		mapClass("com.fs.bean.SignonData");
	} 
}
