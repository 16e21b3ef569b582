/*
 * Loads one sign-on record for a user from table tus and enriches it with that user's group ids
 * and product data. retrieve looks up the row by userid, and fetchResult copies its columns into
 * members. retrieve then builds comma-separated lists from tusg and from tpr joined to tusp.
 * initialize declares the columns and maps each one to a SignonBean member name, and obtain uses
 * those mappings to pull values from a schema bean. The userid must be set before retrieve is
 * called.
 */
package com.fs.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class SignonData extends BeanData {
	public SignonData() {
	}

	/**
	 * userename and usertname are first set from the raw columns and then overwritten with first
	 * name plus surname. A null part becomes empty, and the two parts are joined by two spaces.
	 * For example, "Ann" with a null surname gives "Ann  ". The row must also have useresurname
	 * and usertsurname columns, or getString throws SQLException.
	 */
	public void fetchResult(ResultSet rs) throws SQLException {
		super.fetchResult(rs);
		setUserid(rs.getString("userid"));
		setUserename(rs.getString("userename"));
		setUsertname(rs.getString("usertname"));
		setUserpassword(rs.getString("userpassword"));
		setUserbranch(rs.getString("userbranch"));
		setEmail(rs.getString("email"));
		String ename = rs.getString("userename") ;
		if (ename == null) { ename = ""; }
		String esurname = rs.getString("useresurname");
		if (esurname == null) { esurname = ""; }
		String tname = rs.getString("usertname");
		if (tname == null) { tname = ""; }
		String tsurname = rs.getString("usertsurname");
		if (tsurname == null) { tsurname = ""; }
		setUserename(ename+"  "+esurname);
		setUsertname(tname+"  "+tsurname);
		setAuthlevel(rs.getString("authlevel"));
		setAdminflag(rs.getString("adminflag"));
		setActiveflag(rs.getString("activeflag"));
		setLockflag(rs.getString("lockflag"));
	}

	public
		String getActiveflag() {
		return getString("activeflag");
	}

	public
		String getAdminflag() {
		return getString("adminflag");
	}

	public
		String getAuthlevel() {
		return getString("authlevel");
	}

	public
		String getEmail() {
		return getString("email");
	}

	public
		String getGroups() {
		return getString("groups");
	}

	public
		String getLockflag() {
		return getString("lockflag");
	}

	/**
	 * Unlike the other getters, this one returns the member as a java.sql.Date through getDate.
	 */
	public
		Date getLogondate() {
		return getDate("logondate");
	}

	public
		String getProducts() {
		return getString("products");
	}

	public
		String getProjects() {
		return getString("projects");
	}

	public
		String getUserbranch() {
		return getString("userbranch");
	}

	public
		String getUserename() {
		return getString("userename");
	}

	public
		String getUserid() {
		return getString("userid");
	}

	public
		String getUserpassword() {
		return getString("userpassword");
	}

	public
		String getUsertname() {
		return getString("usertname");
	}

	/**
	 * Each map call pairs a column with the member name used on the SignonBean side. For example,
	 * userename maps to "name" and userid maps to "user", so renaming either side breaks obtain.
	 */
	protected void initialize() { 
		super.initialize();
		setTable ("tus");
		addSchema("userid",Types.VARCHAR);
		addSchema("userename",Types.VARCHAR);
		addSchema("userpassword",Types.VARCHAR);
		addSchema("userbranch",Types.VARCHAR);
		map("userename","name");
		map("userid","user");
		map("userpassword","password");
		map("userbranch","branch");
		map("logondate","logondate");
		addSchema("groups",Types.VARCHAR);
		addSchema("authlevel",Types.VARCHAR);
		addSchema("adminflag",Types.VARCHAR);
		addSchema("activeflag",Types.VARCHAR);
		addSchema("lockflag",Types.VARCHAR);
		addSchema("products",Types.VARCHAR);
		addSchema("projects",Types.VARCHAR);
		map("groups","groups");
		map("authlevel","authlevel");
		map("adminflag","adminflag");
		map("activeflag","activeflag");
		map("lockflag","lockflag");
		map("products","products");
		map("projects","projects");
		addSchema("email",Types.VARCHAR);
		map("email","email");
	} 
	
	/**
	 * A null bean goes straight to super.obtain. Otherwise each column name is translated through
	 * mapper before the field is read. For example, "userid" resolves to "user" through the map at
	 * 423. logondate is read as a date, and the rest are read as strings.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		if( bean == null ) return super.obtain(bean);
		setUserid(bean.getFieldByName(mapper("userid")).asString());
		setUserename(bean.getFieldByName(mapper("userename")).asString());
		setUsertname(bean.getFieldByName(mapper("usertname")).asString());
		setUserpassword(bean.getFieldByName(mapper("userpassword")).asString());
		setUserbranch(bean.getFieldByName(mapper("userbranch")).asString());
		setEmail(bean.getFieldByName(mapper("email")).asString());
		setLogondate(bean.getFieldByName(mapper("logondate")).asDate());
		return super.obtain(bean);
	}
		
	/**
	 * Returns 1 if a tus row matches the userid and 0 otherwise. The group and product queries run
	 * only when a row was found.
	 */
	public
		int retrieve(Connection connection) throws Exception {
		KnSQL sql = new KnSQL();
		sql.append("select * from tus where ");
		// ?userid is a named placeholder bound by the setParameter call that follows.
		sql.append("userid=?userid ");
		sql.setParameter("userid",getUserid());
		int result = 0;
		ResultSet rs = sql.executeQuery(connection);
		// Each result set is closed with its statement once it is read, or when reading fails.
		try {
		// Only the first matching row is read, so the result never exceeds 1.
		if (rs.next()) {
			result++;
			fetchResult(rs);
		}
		} finally {
			rs.getStatement().close();
		}
		// groups
		if (result > 0) {
			StringBuffer buf = new StringBuffer();
			sql.clear();
			sql.append("select * from tusg where userid = ?userid ");
			sql.setParameter("userid",getUserid());
			rs = sql.executeQuery(connection);
			try {
			while(rs.next()){
			   String gid = rs.getString("groupid");
			   // Null or blank group ids are skipped, and a comma is added only before entries
			   // after the first. For example, rows "A", " " and "B" give "A,B".
			   if (gid != null && !gid.trim().equals("")) {
				  if(!buf.toString().equals("")) {buf.append(",");}
				  buf.append(gid);
			   }
			}  
			} finally {
				rs.getStatement().close();
			}
			setGroups(buf.toString());
			// Both buffers start empty for the product query: buf collects URLs and abuf collects
			// product codes.
			buf = new StringBuffer();
			StringBuffer abuf = new StringBuffer();
			// product urls and product codes
			sql.clear();
			sql.append("select tpr.product,tpr.url from tpr,tusp ");
			sql.append("where tpr.product=tusp.product ");
			sql.append("and tusp.userid = ?userid ");
			sql.setParameter("userid",getUserid());
			rs = sql.executeQuery(connection);
			try {
			while(rs.next()){
			   String url = rs.getString("url");
			   // URL and product code are filtered independently, so a row with a blank URL still
			   // adds its product code, and the two lists can differ in length.
			   if (url != null && !url.trim().equals("")) {
				  if(!buf.toString().equals("")) {buf.append(",");}
				  buf.append(url);
			   }
			   String product = rs.getString("product");
			   if (product != null && !product.trim().equals("")) {
				  if(!abuf.toString().equals("")) {abuf.append(",");}
				  abuf.append(product);
			   }
			}  
			} finally {
				rs.getStatement().close();
			}
			// The products member receives the URL list and the projects member receives the
			// product-code list.
			setProducts(buf.toString());
			setProjects(abuf.toString());
		}
		return result;
	}
	public
		void setActiveflag(String newActiveflag) {
		setMember("activeflag", newActiveflag);
	}

	public
		void setAdminflag(String newAdminflag) {
		setMember("adminflag", newAdminflag);
	}

	public
		void setAuthlevel(String newAuthlevel) {
		setMember("authlevel", newAuthlevel);
	}

	public
		void setEmail(String newEmail) {
		setMember("email", newEmail);
	}

	public
		void setGroups(String newGroups) {
		setMember("groups", newGroups);
	}

	public
		void setLockflag(String newLockflag) {
		setMember("lockflag", newLockflag);
	}

	/**
	 * Takes a java.sql.Date, matching what obtain reads with asDate.
	 */
	public
		void setLogondate(Date newLogondate) {
		setMember("logondate", newLogondate);
	}

	public
		void setProducts(String newProducts) {
		setMember("products", newProducts);
	}

	public
		void setProjects(String newProjects) {
		setMember("projects", newProjects);
	}

	public
		void setUserbranch(String newUserbranch) {
		setMember("userbranch", newUserbranch);
	}

	public
		void setUserename(String newUserename) {
		setMember("userename", newUserename);
	}

	public
		void setUserid(String newUserid) {
		setMember("userid", newUserid);
	}

	public
		void setUserpassword(String newUserpassword) {
		setMember("userpassword", newUserpassword);
	}

	public
		void setUsertname(String newUsertname) {
		setMember("usertname", newUsertname);
	}
}
