/*
 * Checks that statements run through a DBConnection connection are traced, and that each traced
 * line carries the accessor and program properties set on that connection. The test covers plain,
 * prepared and callable statements, then turns the DBTRACE variable off for one last query. After
 * the connection is closed, it reads the trace log and looks for each statement's line.
 */
package com.fs.bean.misc;

import com.fs.bean.TestFiles;
import com.fs.bean.util.GlobalVariable;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;

import junit.framework.TestCase;

public class DBTrackerTest extends TestCase {

	/**
	 * Returns the log line that ends with sql: from just after the newline before the first match
	 * up to the end of the match, or null when sql is absent. lastIndexOf gives -1 on the first
	 * line, so +1 starts at 0. For example, text "a\nxx sel" with sql "sel" gives "xx sel".
	 */
	private static String lineOf(String text, String sql) {
		int i = text.indexOf(sql);
		if (i < 0) return null;
		return text.substring(text.lastIndexOf('\n', i) + 1, i + sql.length());
	}

	public void testAdaptersTraceEachStatement() throws Exception {
		// The ConnectionAdapter casts below need the handed-out connection to be that adapter; its
		// properties are what each traced line must show.
		Connection conn = DBConnection.getConnection();
		try {
			((ConnectionAdapter) conn).getProperties().put("accessor", "trk_ann");
			((ConnectionAdapter) conn).getProperties().put("program", "TRK001");
			conn.createStatement().executeQuery("select 'trk plain'");
			PreparedStatement ps = conn.prepareStatement("select 'trk prepared', ?");
			ps.setString(1, "x");
			ps.executeQuery();
			// The procedure exists only for the callable case, and finally drops it so a failing
			// call does not leave it for the next run.
			conn.createStatement().executeUpdate("create procedure trk_proc() select 'trk proc'");
			try {
				CallableStatement cs = conn.prepareCall("{call trk_proc()}");
				cs.execute();
			} finally {
				conn.createStatement().executeUpdate("drop procedure trk_proc");
			}
			// Tracing is off only for the last query; the outer finally turns it back on even if a
			// statement throws, so later tests still trace.
			GlobalVariable.setVariable("DBTRACE", "false");
			conn.createStatement().executeQuery("select 'trk off'");
		} finally {
			GlobalVariable.setVariable("DBTRACE", "true");
			conn.close();
		}
		String text = TestFiles.read("target/dbtrace.log");
		String[] sqls = { "select 'trk plain'", "select 'trk prepared', ?", "{call trk_proc()}" };
		for (int i = 0; i < sqls.length; i++) {
			String line = lineOf(text, sqls[i]);
			assertNotNull(sqls[i], line);
			// Both property pairs must sit on the same line as the statement, and not at that
			// line's first character.
			assertTrue(line, line.indexOf("accessor=trk_ann") > 0 && line.indexOf("program=TRK001") > 0);
		}
		// The query run while DBTRACE was false must not appear anywhere in the log.
		assertNull(lineOf(text, "select 'trk off'"));
	}
}
