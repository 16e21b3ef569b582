package com.fs.bean.gener;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p> A schema bean as the bean service sees it: it takes back what its data beans hand on. </p>
 * The reset flag is true for the first data bean of a call only.
 */
public interface BeanHandlerInterface extends BeanSchemaInterface {

	/**
	 * Take the members of a data bean, keyed by schema name.
	 */
	public void retain(Hashtable members, boolean reset);

	/**
	 * Take the rows of a data bean.
	 */
	public void collect(Vector elements, boolean reset);

	/**
	 * Take the master rows of a data bean.
	 */
	public void contain(Vector masters, boolean reset);

	/**
	 * Take the iterator of a data bean.
	 */
	public void iterate(Vector iterator, boolean reset);

	/**
	 * Count the transactions that a data bean affected.
	 */
	public void affectTransactions(int count);
}
