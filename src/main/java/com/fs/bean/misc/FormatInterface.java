package com.fs.bean.misc;

/**
 * Implemented by classes that format an object property for display.
 */
public interface FormatInterface {

	/**
	 * Format object to a string.
	 */
	String formatObject(Object obj);
}
