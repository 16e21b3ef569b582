/*
 * Exercises KnSQL, which binds values to a SQL text by name (?name) or by position (?) and runs it
 * on a connection, against the k_proglist table. setUp opens a fresh connection for each test.
 * tearDown closes it and deletes the KNT rows plus the TSO001 row written by main. The tests cover
 * parameters kept between executions, one name used twice, name case, empty and null values, the
 * forNull flag, XML output and a BigInteger value.
 */
package com.fs.bean.misc;

import com.fs.bean.DBTestSupport;

import java.sql.Connection;
import java.sql.ResultSet;

import junit.framework.TestCase;

public class KnSQLTest extends TestCase {
	private Connection conn;

	protected void setUp() throws Exception {
		conn = DBConnection.getConnection();
	}

	protected void tearDown() throws Exception {
		conn.close();
		// The cleanup runs here so the inserted rows go away even when an assertion fails midway,
		// and keys do not clash on the next run.
		DBTestSupport.exec(new String[] { "delete from k_proglist where product='KNT'", "delete from k_proglist where product='TSO' and progid='TSO001'" });
	}

	public void testNamedParametersThroughDBConnection() throws Exception {
		KnSQL sql = new KnSQL("insert into k_proglist(product,progid,progname) values(?product,?progid,?progname)");
		sql.setParameter("product", "KNT");
		sql.setParameter("progid", "KNT001");
		sql.setParameter("progname", "first");
		// executeUpdate returns the affected row count. Bound values stay between executions, so
		// the second insert changes only progid and progname while product is still KNT.
		assertEquals(1, sql.executeUpdate(conn));
		sql.setParameter("progid", "KNT002");
		sql.setParameter("progname", "second");
		assertEquals(1, sql.executeUpdate(conn));

		KnSQL query = new KnSQL("select progid,progname from k_proglist where product=?product order by progid");
		query.setParameter("product", "KNT");
		// Rows come back in progid order, so KNT001 with "first" is read before KNT002 with
		// "second".
		ResultSet rs = query.executeQuery(conn);
		assertTrue(rs.next());
		assertEquals("KNT001", rs.getString("progid"));
		assertEquals("first", rs.getString("progname"));
		assertTrue(rs.next());
		assertEquals("second", rs.getString("progname"));
		assertFalse(rs.next());
	}

	public void testPositionalTwiceNamedAndNulls() throws Exception {
		// ?name occurs twice and one setParameter fills both places. It is set as "NAME", so names
		// match without case; toXML lists it once, in lower case.
		KnSQL sql = new KnSQL("insert into k_proglist(product,progid,progname,progdesc,system) values(?product,?progid,?name,?name,?system)");
		sql.setParameter("product", "KNT");
		sql.setParameter("progid", "KNT003");
		sql.setParameter("NAME", "twice");
		sql.setParameter("system", "");
		assertEquals(1, sql.executeUpdate(conn));
		// toXML wraps getSQL in stm and adds one param element per distinct name, in order of
		// first appearance; the empty system value stays an empty attribute.
		assertEquals("<sql><stm>" + sql.getSQL() + "</stm><param name=\"product\" value=\"KNT\"/><param name=\"progid\" value=\"KNT003\"/>"
			+ "<param name=\"name\" value=\"twice\"/><param name=\"system\" value=\"\"/></sql>", sql.toXML());

		KnSQL positional = new KnSQL("insert into k_proglist(product,progid,progname,system) values(?,?,?,?)");
		positional.setParameter(1, "KNT");
		positional.setParameter(2, "KNT004");
		positional.setParameter(3, null);
		positional.setParameter(4, "");
		// With false as the second argument, "" is stored as an empty string. The one-argument
		// call above stored the empty system as NULL, and the query below checks both.
		assertEquals(1, positional.executeUpdate(conn, false));

		KnSQL query = new KnSQL("select progid,progname,progdesc,system from k_proglist where product=? order by progid");
		query.setParameter(1, "KNT");
		ResultSet rs = query.executeQuery(conn);
		// The KNT003 row comes first: progname and progdesc both hold "twice" and system is NULL.
		// The KNT004 row follows with a NULL progname and an empty system.
		assertTrue(rs.next());
		assertEquals("twice", rs.getString("progname"));
		assertEquals("twice", rs.getString("progdesc"));
		assertNull("an empty value is stored as NULL by default", rs.getString("system"));
		assertTrue(rs.next());
		assertNull(rs.getString("progname"));
		assertEquals("an empty value stays empty without forNull", "", rs.getString("system"));
	}

	public void testBigIntegerKeepsItsDigits() throws Exception {
		KnSQL query = new KnSQL("select ?big");
		// 12345678901 is beyond int range (2147483647), so reading back all eleven digits shows
		// the value was bound without narrowing.
		query.setParameter("big", new java.math.BigInteger("12345678901"));
		ResultSet rs = query.executeQuery(conn);
		assertTrue(rs.next());
		assertEquals("12345678901", rs.getString(1));
	}

	public void testMain() throws Exception {
		// main, run with no arguments, writes product TSO with progid TSO001; tearDown deletes
		// that row.
		KnSQL.main(new String[0]);
		assertEquals("TSO", DBTestSupport.query("select progname from k_proglist where product='TSO' and progid='TSO001'"));
		assertEquals("TSO Testing", DBTestSupport.query("select progdesc from k_proglist where product='TSO' and progid='TSO001'"));
	}
}
