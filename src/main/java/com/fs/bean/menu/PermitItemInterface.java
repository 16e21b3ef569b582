package com.fs.bean.menu;

import java.util.Hashtable;

/**
 * PermitItemInterface.
 * PermitItemInterface used for load user permit.
 */
public interface PermitItemInterface {
	
	/**
	 * load(String,Hashtable)
	 * @param user String
	 * @param grphat Group Hashtable
	 * @exception Exception the Exception
	 */
	public void load(String user,Hashtable grphat) throws Exception;
	
}
