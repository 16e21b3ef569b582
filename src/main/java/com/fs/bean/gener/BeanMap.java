package com.fs.bean.gener;

import java.io.Serializable;
import java.util.Vector;

/**
 * <p> The mapper of a schema bean: the names of the data classes that serve it, in order. </p>
 * A schema bean X is served by the mapper class XMapper, whose initialize() calls mapClass.
 */
public class BeanMap implements Serializable {
	private Vector classes = new Vector();

	public BeanMap() {
		super();
		// Subclasses add classes in initialize, which runs here before their own field
		// initializers.
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Add a data class by name.
	 */
	public void mapClass(String className) {
		// Order is kept and so are duplicates; null is ignored.
		if (className != null) classes.addElement(className);
	}

	/**
	 * The names of the mapped data classes.
	 */
	public Vector getClasses() {
		return classes;
	}
}
