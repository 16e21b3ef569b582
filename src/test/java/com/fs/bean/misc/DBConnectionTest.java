/*
 * Tests DBConnection's pooling for a section named by a prefix. POOLT_ copies the plain DRIVER,
 * URL, USER and PASSWORD and sets a pool of two with short timeouts and no reuse or validation.
 * setUp empties dblist, the shared pool list every test inspects, so that counts start at zero.
 */
package com.fs.bean.misc;

import com.fs.bean.util.GlobalVariable;

import java.sql.Connection;
import java.sql.ResultSet;

import junit.framework.TestCase;

public class DBConnectionTest extends TestCase {

	protected void setUp() {
		String[] keys = { "DRIVER", "URL", "USER", "PASSWORD" };
		for (int i = 0; i < keys.length; i++)
			GlobalVariable.setVariable("POOLT_" + keys[i], (String) GlobalVariable.getVariable(keys[i]));
		GlobalVariable.setVariable("POOLT_MAXCONNECTION", "2");
		GlobalVariable.setVariable("POOLT_TIMEOUT", "10");
		GlobalVariable.setVariable("POOLT_MAXROUND", "1");
		GlobalVariable.setVariable("POOLT_DB_TIMEOUT", "600000");
		GlobalVariable.setVariable("POOLT_REUSECONNECTION", "false");
		GlobalVariable.setVariable("POOLT_VALIDATE_CONNECTION", "false");
		DBConnection.dblist.removeAllElements();
	}

	/**
	 * Closes what the pool holds: an adapter dropped unclosed would go back to the pool from its
	 * finalizer, in the middle of a later test.
	 */
	protected void tearDown() {
		GlobalVariable.setVariable("POOLT_MAXCONNECTION", "0");
		DBConnection.reset("POOLT");
	}

	private static int one(Connection conn) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery("select 1");
		rs.next();
		return rs.getInt(1);
	}

	public void testPlainAndUndefinedSection() throws Exception {
		Connection conn = DBConnection.getConnection();
		assertTrue(conn instanceof ConnectionAdapter);
		assertTrue(conn.getAutoCommit());
		assertEquals(1, one(conn));
		conn.close();
		assertTrue(conn.isClosed());
		// The plain connection is not pooled, so closing it leaves dblist empty.
		assertEquals(0, DBConnection.dblist.size());
		try {
			DBConnection.getConnection("NOSUCH");
			fail("an undefined section is refused");
		} catch (java.sql.SQLException ex) {
			assertEquals("Undefined driver for \"NOSUCH\"", ex.getMessage());
		}
	}

	public void testPoolOfSection() throws Exception {
		DBConnection.reset("POOLT");
		// reset fills dblist to POOLT_MAXCONNECTION, here 2, and each getConnection takes one out.
		assertEquals(2, DBConnection.dblist.size());
		Connection first = DBConnection.getConnection("POOLT");
		assertEquals(1, DBConnection.dblist.size());
		assertEquals(1, one(first));
		first.close();
		// With reuse off, close ends the physical connection and a new one tops the pool back up
		// to 2.
		assertTrue("closed, with a new connection pooled in its place", first.isClosed());
		assertEquals(2, DBConnection.dblist.size());

		// After expire, the next getConnection is expected to close the connection at the head of
		// dblist and hand out a different one.
		DBConnection.expire("POOLT");
		Connection aged = (Connection) DBConnection.dblist.elementAt(0);
		Connection fresh = DBConnection.getConnection("POOLT");
		assertNotSame("an expired connection is replaced", aged, fresh);
		assertTrue("and closed", aged.isClosed());
		assertEquals(1, one(fresh));
		DBConnection.release(fresh, "POOLT");
		assertTrue(fresh.isClosed());

		Connection pooled = (Connection) DBConnection.dblist.elementAt(0);
		DBConnection.reset("POOLT");
		assertTrue("reset closes what it drops", pooled.isClosed());
		assertEquals(2, DBConnection.dblist.size());
	}

	public void testReplacementFails() throws Exception {
		DBConnection.reset("POOLT");
		// The URL now points at port 1 on the local host, where no database is expected. Building
		// the replacement fails, the SQLException reaches the caller, and dblist still counts 2.
		GlobalVariable.setVariable("POOLT_URL", "jdbc:mysql://127.0.0.1:1/stock");
		DBConnection.expire("POOLT");
		try {
			DBConnection.getConnection("POOLT");
			fail("the failure reaches the caller");
		} catch (java.sql.SQLException ex) {
		}
		assertEquals("the pool keeps its size", 2, DBConnection.dblist.size());
	}

	public void testReuseConnection() throws Exception {
		GlobalVariable.setVariable("POOLT_REUSECONNECTION", "true");
		DBConnection.reset("POOLT");
		Connection conn = DBConnection.getConnection("POOLT");
		conn.close();
		// With reuse on, close puts the same adapter at the end of dblist. The pool serves from
		// the front, so the second get after the close returns it again.
		assertSame(conn, DBConnection.dblist.lastElement());
		Connection other = DBConnection.getConnection("POOLT");
		Connection again = DBConnection.getConnection("POOLT");
		assertSame(conn, again);
		assertEquals(1, one(again));

		other.close();
		again.close();
		Connection extra = DBConnection.getConnection();
		DBConnection.release(extra, "POOLT");
		assertEquals(2, DBConnection.dblist.size());
		// extra is an unpooled connection released into a pool already at its maximum of two, so
		// it is closed instead of added.
		assertTrue("a full pool takes no more; the connection is closed", extra.isClosed());
	}

	public void testValidateConnection() throws Exception {
		GlobalVariable.setVariable("POOLT_VALIDATE_CONNECTION", "true");
		DBConnection.reset("POOLT");
		Connection dead = (Connection) DBConnection.dblist.elementAt(0);
		// connection_id() gives the server's id for the first pooled connection. Killing that id
		// from another connection ends the session on the server while the pooled object still
		// looks usable, and validation must then replace it.
		ResultSet rs = dead.createStatement().executeQuery("select connection_id()");
		rs.next();
		Connection killer = DBConnection.getConnection();
		killer.createStatement().execute("kill " + rs.getLong(1));
		killer.close();

		Connection conn = DBConnection.getConnection("POOLT");
		assertNotSame("a dead connection is replaced", dead, conn);
		assertEquals(1, one(conn));
		conn.close();
		conn = DBConnection.getConnection("POOLT");
		assertTrue("the probe leaves autocommit on", conn.getAutoCommit());
		conn.close();
	}
}
