package com.fs.bean;

import com.fs.bean.misc.DBConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Runs plain SQL on the database of global_config.xml, for the tests' own rows.
 */
public class DBTestSupport {

	public static void exec(String[] sqls) throws Exception {
		Connection conn = DBConnection.getConnection();
		try {
			Statement stm = conn.createStatement();
			for (int i = 0; i < sqls.length; i++) stm.executeUpdate(sqls[i]);
			stm.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * The first column of the first row, or null.
	 */
	public static String query(String sql) throws Exception {
		Connection conn = DBConnection.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}
}
