package com.fs.bean.misc;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * The DBLog class writes database transaction log records into LOGXXXX tables.
 * Each record carries the standard log fields followed by the values of the
 * logged record.
 * <br>
 * 
 * @see		KnSQL
 */

public class DBLog implements Serializable{
    
    /**
     * Constant of DELETE operation (mode)
     */
    public static final String DELETE_MODE = "D";
    /**
     * Constant of UPDATE operation (mode)
     */
    public static final String UPDATE_MODE = "U";
    /**
     * Constant of INSERT operation (mode)
     */
    public static final String INSERT_MODE = "A";

    private String oldlogfield = "loguserid,logsysdate,logprogname,logeditdate,"+
        "logaction,logseqno,logoldflag,";
    private String logfield = "loguserid,logsysdate,logprogname,logeditdate,"+
        "logaction,logseqno,logoldflag,loguserbranch,";

    private Connection conn = null;
    private String userid = null;
    private String branch = null;
    private boolean logging = true;
    private int numOfField = 8;

    /**
     * Creates new DBLog object. Each record log is identified by timestamp,
     * branch, and userid of login. The userid parameter may be presented in the form
     * of userid or userid@branch. If the latter then the userid substring
     * will be used as userid and the branch substring as branch.
     */
    public DBLog(Connection con, String id) {
	conn = con;
	setUserid(id);
    }

    /**
     * Creates new DBLog object. Each record log is identified by timestamp,
     * branch, and userid of login. The userid parameter is intended for loginid
     * and the branch parameter as branch.
     */
    public DBLog(Connection con, String id, String branch) {
	conn = con;
	setUserid(id);
	this.branch = branch;
    }

    /**
     * Assigns parameter values to the KnSQL object. Parameter values are in order as defined
     * in the standard log architecture:
     * <br>
     * userid, datetime, modulename, timestamp, action, seqno, oldflag, branch
     * <br>
     * The seqno and oldflag parameters are assigned by the caller.
     *
     */
    private KnSQL assignParameter(String tabname, String prog, 
				  Date logon, String action,
				  String sql, Timestamp sysdate)
	throws SQLException {

	KnSQL knsql = new KnSQL(sql);

	knsql.setParameter(1, userid);
	knsql.setParameter(2, sysdate);
	knsql.setParameter(3, prog);
	knsql.setParameter(4, logon);
	knsql.setParameter(5, action);

	// Parameters 6 and 7 (seqno and old flag) are left unset here; each execute binds them per row
	// before running the statement.
	if (numOfField == 8)
	    knsql.setParameter(8, branch);

	return knsql;

    }

    /** Returns false or throws exception when any of the parameters are not
     * qualified
     */
    private boolean checkVariable(String action, String[] fieldname, 
				  Vector[] value)
	throws SQLException {

	// Row 0 sets the expected width; a null fieldname skips the name check and the insert then
	// relies on the table's column order.
	if (fieldname!=null && fieldname.length != value[0].size()) {
	    throw new SQLException("Number of fields["+
				   fieldname.length+"] and values["+
				   value[0].size()+"] are not equal",
				   "LOG", -2013); 
	}

	// Every row must match row 0 in size, so one prepared statement shape fits all rows.
	for (int i=0; i<value.length; i++) {
	    if (value[0].size()!=value[i].size()) {
		throw new SQLException("The values at element["+i+
				       "] not equals to the original",
				       "LOG", -2014);
	    }
	}
	    
	return true;
    }

    /** 
     * Writes the log records of an INSERT or DELETE operation into
     * the transaction log table.
     */
    public boolean execute(String tabname, String prog, Date logon,
			   String action, String[] fieldname, Vector[] value)
	throws SQLException {
	Timestamp sysdate = getServerTimestamp();
	return execute(tabname, prog, logon, action, fieldname, value, sysdate);
    }

    /** 
     * Writes the log records of an UPDATE operation into
     * the transaction log table.
     */
    public boolean execute(String tabname, String prog, Date logon,
			   String action, 
			   String[] fieldname,
			   Vector[] valueBefore,
			   Vector[] valueAfter)
	throws SQLException {
	Timestamp sysdate = getServerTimestamp();
	return execute(tabname, prog, logon, action, fieldname, 
		       valueBefore, valueAfter, sysdate);
    }

    /**
     * This method should be called when one requires specific timestamp for the
     * transaction log.
     */
    public boolean execute(String tabname, String prog, Date logon,
			   String action, 
			   String[] fieldname,
			   Vector[] valueBefore,
			   Vector[] valueAfter,
			   Timestamp sysdate)
	throws SQLException {

	// This overload logs updates only; deletes go through the single-value overload.
	if (action.equalsIgnoreCase(DBLog.DELETE_MODE))
	    throw new SQLException("Illegal action \""+action+"\" operation",
				   "LOG", -2010);
	else if (conn == null) 
	    throw new SQLException("Null connection", "LOG", -2011);

	boolean result = checkVariable(action, fieldname, valueBefore);
	// If any problem
	//
	if (!result) return result;

	// Before and after arrays must hold the same number of rows for the seqno pairing to line up.
	if (valueBefore.length != valueAfter.length)
	    throw new SQLException("Number of fields is inequivalent", "LOG", -2012);
	
	String sql = setSQL(tabname, fieldname, valueBefore);
	KnSQL knsql = assignParameter(tabname, prog, logon, action, sql, sysdate);
	knsql.setLogging(isLogging());

	int logseqno = readMaxLogSeqNo(tabname, logon);

	// For old value
	knsql.setParameter(oldlogfield.split(",").length, "1");
	for (int i=0; i<valueBefore.length; i++) {
	    setParameter(knsql, valueBefore[i]);

	    // Logseqno
	    knsql.setParameter(6, logseqno+i);
	    // Execute statement
	    knsql.executeUpdate(conn);
	}

	// For new value
	knsql.setParameter(oldlogfield.split(",").length, "0");
	for (int i=0; i<valueAfter.length; i++) {
	    setParameter(knsql, valueAfter[i]);

	    // Logseqno
	    knsql.setParameter(6, logseqno+i);
	    // Execute statement
	    knsql.executeUpdate(conn);
	}

	return true;
    }

    /** 
     * This method should be called when one requires specific timestamp for the
     * transaction log.
     */
    public boolean execute(String tabname, String prog, Date logon,
			   String action, String[] fieldname, Vector[] value,
			   Timestamp sysdate)
	throws SQLException {
       if (!action.equalsIgnoreCase(DBLog.INSERT_MODE) 
		    && !action.equalsIgnoreCase(DBLog.DELETE_MODE)) 
	    throw new SQLException("Illegal action \""+action+"\" operation",
				   "LOG", -2010);
	else if (conn == null) 
	    throw new SQLException("Null connection", "LOG", -2011);

	boolean result = checkVariable(action, fieldname, value);
	// If any problem
	//
	if (!result) return result;

	String sql = setSQL(tabname, fieldname, value);
	KnSQL knsql = assignParameter(tabname, prog, logon, action, sql, sysdate);
	knsql.setLogging(isLogging());

	int logseqno = readMaxLogSeqNo(tabname, logon);

	// Logoldflag: "0" for insert, "1" for delete
	if (action.equalsIgnoreCase(DBLog.INSERT_MODE))
	    knsql.setParameter(oldlogfield.split(",").length, "0");
	else
	    knsql.setParameter(oldlogfield.split(",").length, "1");

	// Each row takes the next seqno counting from the value read once before the loop.
	for (int i=0; i<value.length; i++) {
	    knsql.setParameter(6, logseqno+i);
	    setParameter(knsql, value[i]);
	    // Execute statement
	    knsql.executeUpdate(conn);
	}

	return true;
    }

    /** Returns the current time of the local clock as the log timestamp.
     */
    public Timestamp getServerTimestamp() {
	return new Timestamp(System.currentTimeMillis());
    }

    public boolean isLogging() {
	return logging;
    }

    /**
     * Obtains from the database the last seqno and add one to it. Note that the
     * seqno depends on the table and date of record being transacted.
     */
    public int readMaxLogSeqNo(String tabname, Date logon)
	throws SQLException {
	int result = 1;
	StringBuffer sql = new StringBuffer("select max(logseqno) from ");
	sql.append(tabname);
	// A null logon counts across the whole table instead of a single edit date.
	if (logon!=null)
	    sql.append(" where logeditdate = ?");

	PreparedStatement ps = conn.prepareStatement(sql.toString());
	try {
	    if (logon!=null)
		ps.setDate(1, logon);

	    ResultSet rs = ps.executeQuery();
	    if (rs.next()) result = rs.getInt(1)+1;
	    rs.close();
	} finally {
	    ps.close();
	}

	return result;
    }

    /**
     * Disable or enables log tranactions.
     */
    public void setLogging(boolean log) {
	logging = log;
    }

    /** 
     * Assigns all fields in the record to the corresponding parameters
     */
    private void setParameter(KnSQL knsql, Vector vt)
	throws SQLException {
	// Record values start right after the standard log fields, at parameter 9 when numOfField is
	// 8.
	int index = numOfField + 1;
	int isz = vt.size();
	for (int i=0; i<isz; i++) {
	    knsql.setParameter(i+index, vt.elementAt(i));
	}
    }

    private String setSQL(String tabname, String[] fieldname, Vector[] value) {
	int numfield = value[0].size();
	String sql = "insert into "+tabname+" ";
	if (fieldname!=null && fieldname.length>0) {
	    if (numOfField == 8) 
		sql = sql.concat("(").concat(logfield);
	    else
		sql = sql.concat("(").concat(oldlogfield);
	    
	    for (int i=0; i<fieldname.length; i++)
		sql = sql.concat(fieldname[i].trim()+",");
	    // Drops the trailing comma left by the field loop, e.g. "(...,code,name," becomes
	    // "(...,code,name) ".
	    sql = sql.substring(0, sql.length()-1).concat(") ");
	}
	sql = sql.concat("values (");
	// One placeholder per log field plus one per record value; with 8 log fields and 3 values this
	// gives 11 "?".
	for (int i=0; i<numfield+numOfField; i++)
	    sql = sql.concat("?,");
	sql = sql.substring(0, sql.length()-1).concat(") ");
	return sql;
    }
    
    /**
     * Splits a login name of the form userid@branch into userid and branch
     */
    private void setUserid(String userid) {
	// Without "@" the whole id is kept and branch stays as it was; the third constructor then
	// overrides branch after this split.
	this.userid = userid;
	int j = userid.indexOf("@");
	if (j>-1) {
	    // Splits at the first "@", so "ann@b1@x" gives userid "ann" and branch "b1@x".
	    this.userid = userid.substring(0, j);
	    this.branch = userid.substring(j+1);
	}
	
    }
    
}
