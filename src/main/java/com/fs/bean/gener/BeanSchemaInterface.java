package com.fs.bean.gener;

/**
 * <p> A schema bean as its data beans see it: its fields by name. </p>
 */
public interface BeanSchemaInterface {

	/**
	 * Tell the schema which data bean is going to obtain from it.
	 */
	public void identify(Object identifier);

	/**
	 * Get the field by name; an unknown or null name gives an empty field, never null.
	 */
	public BeanField getFieldByName(String name);
}
