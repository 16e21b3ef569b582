package com.fs.bean.xml;

/**
 * Implemented by beans that can write themselves as XML text.
 */
public interface XMLBeanInterface {
	/**
	 * Returns this bean as XML text; each implementer sets the element layout.
	 */
	public String toXML();
}
