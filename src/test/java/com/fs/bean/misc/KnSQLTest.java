package com.fs.bean.misc;

import java.sql.Connection;
import java.sql.ResultSet;

import junit.framework.TestCase;

public class KnSQLTest extends TestCase {

	public void testNamedParametersThroughDBConnection() throws Exception {
		Connection conn = DBConnection.getConnection();
		try {
			KnSQL sql = new KnSQL("insert into k_proglist(product,progid,progname) values(?product,?progid,?progname)");
			sql.setParameter("product", "KNT");
			sql.setParameter("progid", "KNT001");
			sql.setParameter("progname", "first");
			assertEquals(1, sql.executeUpdate(conn));
			sql.setParameter("progid", "KNT002");
			sql.setParameter("progname", "second");
			assertEquals(1, sql.executeUpdate(conn));

			KnSQL query = new KnSQL("select progid,progname from k_proglist where product=?product order by progid");
			query.setParameter("product", "KNT");
			ResultSet rs = query.executeQuery(conn);
			assertTrue(rs.next());
			assertEquals("KNT001", rs.getString("progid"));
			assertEquals("first", rs.getString("progname"));
			assertTrue(rs.next());
			assertEquals("second", rs.getString("progname"));
			assertFalse(rs.next());
		} finally {
			KnSQL clean = new KnSQL("delete from k_proglist where product=?product");
			clean.setParameter("product", "KNT");
			clean.executeUpdate(conn);
			conn.close();
		}
	}
}
