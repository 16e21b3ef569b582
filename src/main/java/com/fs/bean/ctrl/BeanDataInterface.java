package com.fs.bean.ctrl;

import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.util.GlobalBean;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p> A data bean as the bean service runs it. </p>
 */
public interface BeanDataInterface {

	/**
	 * The data bean run before this one in the same call, or null.
	 */
	public void neighbors(BeanDataInterface previous);

	/**
	 * In BeanData, validate and execute read their action from this GlobalBean.
	 */
	public void init(GlobalBean global);

	/**
	 * BeanData returns its class name.
	 */
	public Object getIdentifier();

	/**
	 * Copy the fields of the schema bean in.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception;

	public boolean validate(Connection connection) throws Exception;

	/**
	 * Returns the count given by the action's own method.
	 */
	public int execute(Connection connection) throws Exception;

	/**
	 * The values by schema name.
	 */
	public Hashtable members();

	/**
	 * The rows of a collect.
	 */
	public Vector elements();

	/**
	 * Master rows for the schema bean's contain; BeanData gives null.
	 */
	public Vector masters();

	public Vector iterator();
}
