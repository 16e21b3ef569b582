/*
 * Tests ExportUtility, ImportUtility, ExcelWriter and ExcelReader against two tables with the same
 * columns. setUp fills exi_src with three rows, one of them mostly null; exi_dst starts empty, and
 * tearDown drops both. The main round trip writes a schema, exports data with it, imports into
 * exi_dst and compares rows. Other tests cover export without a schema, TbCell cloning, export
 * options, import errors with and without rollback, and Excel writing and reading. Output goes
 * under target/.
 */
package com.fs.dev.exim;

import com.fs.bean.DBTestSupport;
import com.fs.bean.TestFiles;
import com.fs.bean.misc.DBConnection;
import com.fs.bean.util.GlobalVariable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import junit.framework.TestCase;

public class ExportImportTest extends TestCase {
	private static final String ROWS = "select code,amount,born,at_time,stamp,note from exi_dst order by note";

	protected void setUp() throws Exception {
		String columns = "(code varchar(10), amount decimal(10,2), born date, at_time time, stamp datetime, note varchar(20))";
		// tearDown drops both tables, so each test starts from the same three source rows and an
		// empty destination.
		DBTestSupport.exec(new String[] { "create table if not exists exi_src " + columns, "create table if not exists exi_dst " + columns,
			"insert into exi_src values('A1',1234.5,'2026-01-02','08:30:00','2026-01-02 08:30:15','one'),"
				+ "(null,7.25,null,null,null,'two'),('A3',0,'2026-03-04','23:59:59','2026-03-04 00:00:01','three')" });
	}

	protected void tearDown() throws Exception {
		DBTestSupport.exec(new String[] { "drop table exi_src", "drop table exi_dst" });
	}

	/**
	 * Builds command-line arguments: URL from GlobalVariable, driver, user root and an empty
	 * password, followed by the test's own options. For example, the 8 base entries plus 4 extra
	 * options give a 12-element array.
	 */
	private static String[] args(String[] more) {
		String[] base = { "-url", (String) GlobalVariable.getVariable("URL"), "-d", "com.mysql.jdbc.Driver", "-u", "root", "-p", "" };
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	/**
	 * Reads every row of sql as text, with columns joined by "|" and each row ending in ";". A
	 * null column becomes "null" through StringBuffer.append, and a row of 'good' and 1.50 gives
	 * "good|1.50;". It opens and closes its own connection.
	 */
	private static String rows(String sql) throws Exception {
		StringBuffer buf = new StringBuffer();
		java.sql.Connection conn = com.fs.bean.misc.DBConnection.getConnection();
		try {
			java.sql.ResultSet rs = conn.createStatement().executeQuery(sql);
			int count = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				for (int i = 1; i <= count; i++) buf.append(rs.getString(i)).append(i < count ? "|" : ";");
			}
		} finally {
			conn.close();
		}
		return buf.toString();
	}

	public void testExportWithSchemaThenImport() throws Exception {
		// -g writes the source table's schema: each field's name, its type and, for timestamps, a
		// format.
		ExportUtility.main(args(new String[] { "-t", "exi_src", "-g", "target/exi.xml" }));
		String schema = TestFiles.read("target/exi.xml");
		assertTrue(schema, schema.indexOf("<name>amount</name>\n\t\t<type>DECIMAL</type>") > 0);
		assertTrue(schema, schema.indexOf("<type>TIMESTAMP</type>\n\t\t<format>yyyy-MM-dd HH:mm:ss</format>") > 0);

		// -s reads that schema and -f names the data file. The output starts with a header of
		// column names, then comma-separated rows where null columns are left empty between commas
		// and 1234.50 is written as 1234.5. The log reports 3 records.
		ExportUtility.main(args(new String[] { "-t", "exi_src", "-s", "target/exi.xml", "-f", "target/exi.txt", "-dir", "target/" }));
		String text = TestFiles.read("target/exi.txt");
		assertTrue(text, text.startsWith("code,amount,born,at_time,stamp,note"));
		assertTrue(text, text.indexOf("\nA1,1234.5,2026-01-02,08:30:00,2026-01-02 08:30:15,one\n") > 0);
		assertTrue(text, text.indexOf("\n,7.25,,,,two\n") > 0);
		assertTrue(TestFiles.read("target/ExportUtility.log").indexOf("Total Record = 3") >= 0);

		Connection conn = DBConnection.getConnection();
		try {
			// Server sessions are counted before and after the import; equal counts show that
			// ImportUtility closed its connection. -skip 1 passes over the header line.
			int before = DBTestSupport.sessions(conn, 1);
			ImportUtility.main(args(new String[] { "-t", "exi_dst", "-s", "target/exi.xml", "-f", "target/exi.txt", "-skip", "1", "-dir", "target/" }));
			assertEquals("the import closes its connection", before, DBTestSupport.sessions(conn, before));
		} finally {
			conn.close();
		}
		// The same query on both tables must give identical text, so every value, nulls included,
		// survived the round trip.
		assertEquals(rows(ROWS.replaceAll("exi_dst", "exi_src")), rows(ROWS));
		assertTrue(TestFiles.read("target/ImportUtility.log").indexOf("Success = 3") >= 0);
	}

	public void testBigNumbersWithoutSchema() throws Exception {
		Connection conn = DBConnection.getConnection();
		try {
			// With no schema (null third argument), 12345678901, beyond int range, and 12345678.25
			// must both be written with all their digits.
			ResultSet rs = conn.createStatement().executeQuery("select 12345678901 as id, 12345678.25 as amount");
			ExportUtility exp = new ExportUtility();
			exp.setDirectory("target/");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			exp.execute(out, rs, null);
			assertEquals("id,amount\n12345678901,12345678.25\n", out.toString());
		} finally {
			conn.close();
		}
	}

	public void testCellCloneHasItsOwnName() {
		// Clones must not share the name: addField appends "note" to the copy's name only, giving
		// "codenote" while the original stays "code".
		TbCell cell = new TbCell("code");
		TbCell copy = (TbCell) cell.clone();
		copy.addField("note");
		assertEquals("code", cell.getCellName());
		assertEquals("codenote", copy.getCellName());
	}

	public void testExportOptionsAndImportErrors() throws Exception {
		// The schema lists note, then amount with the #,##0.00 format. -sql chooses the single
		// row, -delim TAB sets the separator and -h false drops the header.
		TestFiles.write("target/exi-bad.xml", "<schema><field seqno=\"1\"><name>note</name><type>VARCHAR</type></field>"
			+ "<field seqno=\"2\"><name>amount</name><type>DECIMAL</type><format>#,##0.00</format></field></schema>");
		ExportUtility.main(args(new String[] { "-t", "exi_src", "-sql", "select note,amount from exi_src where note='one'", "-delim", "TAB",
			"-h", "false", "-s", "target/exi-bad.xml", "-f", "target/exi-tab.txt", "-dir", "target/" }));
		assertEquals("one\t1,234.50\n", TestFiles.read("target/exi-tab.txt"));

		// Of three lines, "good,1.5" imports, "bad,abc" has no number for amount, and "short" has
		// only one column. Each failed line is copied to the log, followed by a blank line and the
		// counts 3, 1 and 2. The good row is stored as 1.50.
		TestFiles.write("target/exi-bad.txt", "good,1.5\nbad,abc\nshort\n");
		ImportUtility.main(args(new String[] { "-t", "exi_dst", "-s", "target/exi-bad.xml", "-f", "target/exi-bad.txt", "-dir", "target/" }));
		assertEquals("bad lines are logged and counted", "bad,abc\nshort\n\nTotal Record = 3\nSuccess = 1\nError = 2",
			TestFiles.read("target/ImportUtility.log"));
		assertEquals("good|1.50;", rows("select note,amount from exi_dst"));

		DBTestSupport.exec(new String[] { "delete from exi_dst" });
		// The delete clears the earlier import. With -v true, any bad line rolls back the whole
		// file, so even "good" is absent.
		ImportUtility.main(args(new String[] { "-t", "exi_dst", "-s", "target/exi-bad.xml", "-f", "target/exi-bad.txt", "-v", "true", "-dir", "target/" }));
		assertEquals("with -v the whole file is rolled back", "", rows("select note,amount from exi_dst"));
	}

	public void testExcelWriteAndRead() throws Exception {
		// ExcelWriter writes exi_src to a sheet named Items. ExcelReader's main, given column
		// types with -dt, prints the cells, and the header text "code" must be among them.
		ExcelWriter.main(args(new String[] { "-t", "exi_src", "-out", "target/exi.xls", "-name", "Items" }));
		String text = TestFiles.printedBy(ExcelReader.class, new String[] { "-f", "target/exi.xls", "-dt", "VARCHAR", "-dt", "DECIMAL", "-dt", "DATE", "-h", "1" });
		assertTrue(text, text.indexOf("A1") > 0 && text.indexOf("1234.5") > 0 && text.indexOf("three") > 0);
		assertTrue(text, text.indexOf("code") > 0);

		// a connection of the caller's serves two runs and stays open
		Connection conn = DBConnection.getConnection();
		try {
			// Given the caller's connection, the writer does not close it after execute, so the
			// second run still works and conn stays open.
			ExcelWriter writer = new ExcelWriter("target/exi-2.xls");
			writer.setConnection(conn);
			writer.setUser("root");
			writer.setPassword("");
			writer.setURL("set");
			writer.setSQL("select note from exi_src");
			writer.execute();
			writer.execute();
			assertFalse(conn.isClosed());
		} finally {
			conn.close();
		}
	}

	public void testExcelEmptyRowAndDecimals() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("gap");
		// Row 1 is never created. The reader returns a Hashtable keyed row0, row1 and so on, each
		// holding cells keyed column0 and so on, and gives the missing row as an empty table.
		// DECIMAL cells must print as 0.1 and 10000000.5, digits in full.
		sheet.createRow(0).createCell((short) 0).setCellValue(0.1);
		sheet.createRow(2).createCell((short) 0).setCellValue(10000000.5);
		FileOutputStream out = new FileOutputStream("target/exi-gap.xls");
		book.write(out);
		out.close();
		Hashtable rows = new ExcelReader("target/exi-gap.xls").execute(new String[] { "DECIMAL" }, 0);
		assertEquals("0.1", ((Hashtable) rows.get("row0")).get("column0").toString());
		assertTrue(((Hashtable) rows.get("row1")).isEmpty());
		assertEquals("10000000.5", ((Hashtable) rows.get("row2")).get("column0").toString());
	}
}
