/*
 * Checks how DB2XML turns query results into XML rows, both through main with JDBC arguments and
 * through getResultSet with a format table. setUp makes table x2t with one row whose code holds a
 * < and one row of nulls. tearDown drops the table.
 */
package com.fs.bean.misc;

import com.fs.bean.DBTestSupport;
import com.fs.bean.TestFiles;
import com.fs.bean.util.GlobalVariable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.TestCase;

public class DB2XMLTest extends TestCase {

	protected void setUp() throws Exception {
		DBTestSupport.exec(new String[] { "create table if not exists x2t (code varchar(10), amount decimal(10,2), born date)",
			"insert into x2t values('a<1',1234.5,'2026-01-02'),('b',null,null)" });
	}

	protected void tearDown() throws Exception {
		DBTestSupport.exec(new String[] { "drop table x2t" });
	}

	private static String[] args(String option, String value, String out) {
		// Connects as root with an empty password to the URL from the global configuration. The
		// option is either -t with a table or -sql with a query.
		return new String[] { "-url", (String) GlobalVariable.getVariable("URL"), "-d", "com.mysql.jdbc.Driver", "-u", "root", "-p", "",
			option, value, "-out", out };
	}

	public void testMainWritesRows() throws Exception {
		DB2XML.main(args("-t", "x2t", "target/x2t.xml"));
		String xml = TestFiles.read("target/x2t.xml");
		// The code is escaped (a<1 becomes a&lt;1), the decimal keeps two places, and null columns
		// become empty elements.
		assertTrue(xml, xml.indexOf("<root>\n<row>\n<code>a&lt;1</code>\n<amount>1234.50</amount>\n<born>2026-01-02</born>\n\n</row>") > 0);
		assertTrue(xml, xml.indexOf("<row>\n<code>b</code>\n<amount></amount>\n<born></born>\n\n</row>\n</root>") > 0);

		DB2XML.main(args("-sql", "select code from x2t where amount is null", "target/x2t-sql.xml"));
		xml = TestFiles.read("target/x2t-sql.xml");
		assertTrue(xml, xml.indexOf("<root>\n<row>\n<code>b</code>\n\n</row>\n</root>") > 0);
	}

	public void testFormatTable() throws Exception {
		Hashtable ft = new Hashtable();
		// A format entry is either a pattern string for a number or date column, or a
		// FormatInterface. The expected [a&lt;1] shows that escaping is applied to the formatter's
		// result.
		ft.put("amount", "#,##0.00");
		ft.put("born", "dd MMM yyyy");
		ft.put("code", new FormatInterface() {
			public String formatObject(Object obj) {
				return "[" + obj + "]";
			}
		});
		Connection conn = DBConnection.getConnection();
		try {
			StringBuffer buf = new StringBuffer();
			// getResultSet returns result when rows were written. When nothing matches, it returns
			// none and writes a Record not found body instead.
			assertEquals("result", DB2XML.getResultSet(conn, "select * from x2t order by code", buf, "item", ft));
			// Under the pattern, the null amount is written as 0.00, while the null date stays
			// empty.
			assertEquals("<item> \n<code>[a&lt;1]</code>\n<amount>1,234.50</amount>\n<born>02 Jan 2026</born>\n</item>\n"
				+ "<item> \n<code>[b]</code> <amount>0.00</amount> <born></born> </item>\n", buf.toString());
			buf = new StringBuffer();
			assertEquals("none", DB2XML.getResultSet(conn, "select * from x2t where code='z'", buf, "item", ft));
			assertEquals("<body>Record not found</body>", buf.toString());

			// columns of the same name each give their own value; the statement is closed
			Vector statements = new Vector();
			buf = new StringBuffer();
			DB2XML.getResultSet(DBTestSupport.tracking(conn, statements), "select a.code, b.code from x2t a, x2t b where a.code='b' and b.code<>'b'", buf);
			assertEquals("<row> \n<code>b</code>\n<code>a&lt;1</code>\n</row>\n", buf.toString());
			assertEquals(0, DBTestSupport.open(statements));

			ResultSet rs = conn.createStatement().executeQuery("select * from x2t where code='a<1'");
			rs.next();
			// fetchResult, collectResult and scrapeResult all read the current row of rs, so the
			// single next() serves all three.
			assertEquals("<code>[a&lt;1]</code>\n<amount>1,234.50</amount>\n<born>02 Jan 2026</born>\n", DB2XML.fetchResult(rs, ft));
			assertEquals("{amount=1,234.50, born=02 Jan 2026, code=[a&lt;1]}", DB2XML.collectResult(rs, ft).toString());
			Hashtable row = DB2XML.scrapeResult(rs, ft);
			assertEquals("1,234.50", row.get("amount"));
			assertEquals("02 Jan 2026", row.get("born"));
		} finally {
			conn.close();
		}
	}
}
