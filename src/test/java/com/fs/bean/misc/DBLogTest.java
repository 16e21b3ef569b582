/*
 * Checks DBLog, which writes one audit row per record into a log table. Each row carries user,
 * branch, program, edit date, action letter, sequence number and old flag, followed by the
 * record's own columns. setUp creates logtest with those columns plus code and name, and opens the
 * connection that both DBLog and rows() use. tearDown closes it and drops the table.
 */
package com.fs.bean.misc;

import com.fs.bean.DBTestSupport;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import junit.framework.TestCase;

public class DBLogTest extends TestCase {
	private Connection conn;
	private Date day = Date.valueOf("2026-12-01");
	/**
	 * Column names for the two values in each row vector, in the same order.
	 */
	private String[] fields = { "code", "name" };

	protected void setUp() throws Exception {
		DBTestSupport.exec(new String[] { "create table if not exists logtest (loguserid varchar(20), logsysdate datetime, logprogname varchar(20), "
			+ "logeditdate date, logaction varchar(1), logseqno int, logoldflag varchar(1), loguserbranch varchar(20), code varchar(10), name varchar(20))" });
		conn = DBConnection.getConnection();
	}

	protected void tearDown() throws Exception {
		conn.close();
		DBTestSupport.exec(new String[] { "drop table logtest" });
	}

	private static Vector row(String code, String name) {
		Vector row = new Vector();
		row.addElement(code);
		row.addElement(name);
		return row;
	}

	private String rows() throws Exception {
		StringBuffer buf = new StringBuffer();
		// Sorting the old flag in descending order puts an update's old image (flag 1) before its
		// new one (flag 0) within the same sequence number.
		ResultSet rs = conn.createStatement().executeQuery("select * from logtest order by logeditdate,logseqno,logoldflag desc");
		while (rs.next()) {
			buf.append(rs.getString("loguserid")).append(",").append(rs.getString("loguserbranch")).append(",").append(rs.getString("logprogname"))
				.append(",").append(rs.getString("logeditdate")).append(",").append(rs.getString("logaction")).append(",")
				.append(rs.getInt("logseqno")).append(",").append(rs.getString("logoldflag")).append(",").append(rs.getString("code"))
				.append(",").append(rs.getString("name")).append(";");
		}
		return buf.toString();
	}

	public void testInsertDeleteAndUpdateLogs() throws Exception {
		// The one-argument user ann@B01 is stored as user ann and branch B01. The three-argument
		// form takes the branch on its own.
		DBLog log = new DBLog(conn, "ann@B01");
		assertTrue(log.execute("logtest", "PRG1", day, DBLog.INSERT_MODE, fields, new Vector[] { row("a", "A"), row("b", "B") }));
		assertTrue(log.execute("logtest", "PRG1", day, DBLog.DELETE_MODE, fields, new Vector[] { row("a", "A") }));
		assertTrue(log.execute("logtest", "PRG1", day, DBLog.UPDATE_MODE, fields, new Vector[] { row("b", "B") }, new Vector[] { row("b", "Bee") }));
		assertTrue(new DBLog(conn, "bob", "B02").execute("logtest", "PRG2", Date.valueOf("2026-12-02"), DBLog.INSERT_MODE, null,
			new Vector[] { row("c", "C") }));
		// Trace for PRG1: the two inserts get sequence 1 and 2 (A, flag 0), the delete gets 3 (D,
		// flag 1), and both halves of the update share 4 (U, flags 1 then 0). With null field
		// names, the PRG2 row still fills code and name.
		assertEquals("ann,B01,PRG1,2026-12-01,A,1,0,a,A;ann,B01,PRG1,2026-12-01,A,2,0,b,B;ann,B01,PRG1,2026-12-01,D,3,1,a,A;"
			+ "ann,B01,PRG1,2026-12-01,U,4,1,b,B;ann,B01,PRG1,2026-12-01,U,4,0,b,Bee;bob,B02,PRG2,2026-12-02,A,1,0,c,C;", rows());
	}

	private static void refused(int code, Runnable call) {
		try {
			call.run();
			fail("refused with " + code);
		} catch (RuntimeException ex) {
			// exec wraps each SQLException in a RuntimeException so that the case fits a Runnable,
			// and the error code is read from the cause.
			assertEquals(code, ((SQLException) ex.getCause()).getErrorCode());
		}
	}

	public void testRefusedInput() throws Exception {
		final DBLog log = new DBLog(conn, "ann");
		final Vector[] one = new Vector[] { row("a", "A") };
		// Expected codes: -2010 for UPDATE without after rows or DELETE with them, -2011 for a
		// null connection, -2012 for one before row against zero after rows, -2013 for one name
		// over two values, and -2014 for an empty second row. The empty table afterwards shows
		// that nothing was written.
		refused(-2010, new Runnable() { public void run() { exec(log, DBLog.UPDATE_MODE, fields, one, null); } });
		refused(-2010, new Runnable() { public void run() { exec(log, DBLog.DELETE_MODE, fields, one, one); } });
		refused(-2011, new Runnable() { public void run() { exec(new DBLog(null, "ann"), DBLog.INSERT_MODE, fields, one, null); } });
		refused(-2012, new Runnable() { public void run() { exec(log, DBLog.UPDATE_MODE, fields, one, new Vector[0]); } });
		refused(-2013, new Runnable() { public void run() { exec(log, DBLog.INSERT_MODE, new String[] { "code" }, one, null); } });
		refused(-2014, new Runnable() { public void run() { exec(log, DBLog.INSERT_MODE, fields, new Vector[] { row("a", "A"), new Vector() }, null); } });
		assertEquals("", rows());
	}

	private void exec(DBLog log, String action, String[] names, Vector[] before, Vector[] after) {
		try {
			if (after == null) log.execute("logtest", "PRG1", day, action, names, before);
			else log.execute("logtest", "PRG1", day, action, names, before, after);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}
}
