package com.fs.bean.gener;

import java.util.Vector;

/**
 * <p> Finds the data classes of a schema bean through its mapper. </p>
 */
public class BeanMapping {

	private BeanMapping() {
	}

	/**
	 * The data class names that the mapper of the bean (its class name plus "Mapper") maps;
	 * null when the bean is null or has no mapper.
	 */
	public static Vector requestMapElements(BeanHandlerInterface bean) throws Exception {
		if (bean == null) return null;
		Class mapper = null;
		try {
			// For example, com.x.GroupBean looks up com.x.GroupBeanMapper.
			mapper = Class.forName(bean.getClass().getName() + "Mapper");
		} catch (ClassNotFoundException ex) {
			return null;
		}
		// The mapper needs an accessible no-argument constructor and must extend BeanMap.
		return ((BeanMap) mapper.newInstance()).getClasses();
	}
}
