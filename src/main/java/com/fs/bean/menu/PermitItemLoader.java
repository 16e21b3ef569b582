package com.fs.bean.menu;

import com.fs.bean.misc.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * PermitItemLoader.
 * load user permit structure.
 */
public class PermitItemLoader implements PermitItemInterface {
	
	/**
	 * PermitItemLoader()
	 */
	public PermitItemLoader() {
		
	}
	
	/**
	 * load(String,Hashtable)
	 * @param user String
	 * @param grphat Hashtable
	 * @exception Exception the Exception
	 */
	public void load(String user,Hashtable grphat) throws Exception {	
		Connection conn = DBConnection.getConnection();
		try {
		// Each row is one group's permit for one program, for every group the user belongs to.
		PreparedStatement sql = conn.prepareStatement("select tgp.* from tusg,tgp "
				+ "where tusg.userid=? "
				+ "and tusg.groupid = tgp.groupid");
		try {
		sql.setString(1, user);
		ResultSet rs = sql.executeQuery();		
		while(rs.next()) {
			PermitItem pitem = new PermitItem();
			pitem.fetchResult(rs);
			// Rows are grouped by group id into a table keyed by program id; a duplicate program
			// in the same group replaces the earlier row.
			Hashtable phat = (Hashtable)grphat.get(pitem.getGroupid());
			if(phat == null) {
				phat = new Hashtable();
				// Hashtable rejects null keys, so a row with a null group id or program id throws
				// here.
				grphat.put(pitem.getGroupid(),phat);
			}
			phat.put(pitem.getProgid(),pitem);
		}
		} finally {
			// Closing the statement closes its result set too.
			sql.close();
		}
		} finally {
			conn.close();
		}
	}
}
