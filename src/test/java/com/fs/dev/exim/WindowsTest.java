/*
 * Drives the Exporter and Importer frames through their named child components: a recursive search
 * finds each component by its getName value, and the test then sets its text or calls doClick on
 * it. setUp creates tables win_t and win_u and loads three rows into win_t, and tearDown drops
 * both tables. Each test first calls query, which connects to win_t and checks that no database
 * session is left open. It then works the column lists, picks a file through browse, clicks
 * Execute, and checks the status label and the written file or the imported rows.
 */
package com.fs.dev.exim;

import com.fs.bean.DBTestSupport;
import com.fs.bean.TestFiles;
import com.fs.bean.misc.DBConnection;
import com.fs.bean.util.GlobalVariable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

/**
 * Drives the Exporter and Importer windows as a user does; needs a display (Xvfb in CI).
 */
public class WindowsTest extends TestCase {

	protected void setUp() throws Exception {
		DBTestSupport.exec(new String[] { "create table if not exists win_t (code varchar(10), amount decimal(10,2), born date)",
			"create table if not exists win_u (code varchar(10), amount decimal(10,2), born date)",
			"insert into win_t values('A1',1.5,'2026-01-02'),('A2',2.5,null),('A3',3.5,'2026-03-04')" });
	}

	protected void tearDown() throws Exception {
		DBTestSupport.exec(new String[] { "drop table win_t", "drop table win_u" });
	}

	/**
	 * Depth-first search of the children by component name. The first match wins, the parent
	 * itself is never compared, and the result is null when nothing matches, which makes the
	 * callers' casts fail with a NullPointerException.
	 */
	private static Component find(Container parent, String name) {
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (name.equals(children[i].getName())) return children[i];
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], name);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void type(JFrame frame, String name, String text) {
		((JTextComponent) find(frame, name)).setText(text);
	}

	private static void click(JFrame frame, String name) {
		((AbstractButton) find(frame, name)).doClick();
	}

	private static JList list(JFrame frame, String name) {
		return (JList) find(frame, name);
	}

	private static String status(JFrame frame) {
		return ((JLabel) find(frame, "StatusEdit")).getText();
	}

	/**
	 * Fills the connection fields and clicks Query. The URL comes from the global variable "URL",
	 * and the user is root with an empty password.
	 */
	private static void connect(JFrame frame, String table) {
		type(frame, "DriverEdit", "com.mysql.jdbc.Driver");
		type(frame, "URLEdit", (String) GlobalVariable.getVariable("URL"));
		type(frame, "UserEdit", "root");
		type(frame, "PasswordEdit", "");
		type(frame, "TableEdit", table);
		click(frame, "QueryButton");
	}

	/**
	 * Clicks Browse and, from another thread, picks the file in the dialog that it opens.
	 */
	private static void browse(JFrame frame, final File file) throws Exception {
		Thread picker = new Thread() {
			public void run() {
				// Polls up to 200 times at 50 ms, about ten seconds. If no chooser shows up, the
				// thread just ends, join returns, and the FileEdit assertion fails.
				for (int i = 0; i < 200; i++) {
					Window[] windows = Window.getWindows();
					for (int w = 0; w < windows.length; w++) {
						if (!windows[w].isShowing()) continue;
						final JFileChooser chooser = (JFileChooser) findChooser(windows[w]);
						if (chooser == null) continue;
						// The selection is applied through invokeLater so that the chooser is
						// changed on the Swing event thread, not on this picker thread.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								chooser.setSelectedFile(file);
								chooser.approveSelection();
							}
						});
						return;
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException ex) {
						return;
					}
				}
			}
		};
		// The picker starts before the click so the chooser can be answered even if doClick does
		// not return until the dialog closes.
		picker.start();
		click(frame, "BrowseButton");
		picker.join();
	}

	/**
	 * Unlike find, this tests the parent itself, so a window that is a JFileChooser matches
	 * directly.
	 */
	private static Component findChooser(Container parent) {
		if (parent instanceof JFileChooser) return parent;
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Container) {
				Component found = findChooser((Container) children[i]);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Queries the table and checks that the window closes its connection.
	 */
	private static void query(JFrame frame) throws Exception {
		Connection conn = DBConnection.getConnection();
		try {
			// Counts sessions on a separate connection before and after the Query click. Equal
			// counts mean the window closed the connection it opened.
			int before = DBTestSupport.sessions(conn, 1);
			connect(frame, "win_t");
			assertEquals(before, DBTestSupport.sessions(conn, before));
		} finally {
			conn.close();
		}
	}

	public void testExporterWindow() throws Exception {
		Exporter frame = new Exporter();
		frame.setVisible(true);
		try {
			query(frame);
			// JList1 lists the three columns of win_t.
			assertEquals(3, list(frame, "JList1").getModel().getSize());
			click(frame, "SelectAllButton");
			assertEquals(3, list(frame, "JList2").getModel().getSize());
			click(frame, "UnselectAllButton");
			assertEquals(0, list(frame, "JList2").getModel().getSize());
			// Moves code (index 0) and born (index 2). Removing born afterwards leaves one column
			// chosen, and born returns to JList1, which then holds two.
			list(frame, "JList1").setSelectedIndices(new int[] { 0, 2 });
			click(frame, "SelectButton");
			assertEquals("code", list(frame, "JList2").getModel().getElementAt(0));
			assertEquals("born", list(frame, "JList2").getModel().getElementAt(1));
			list(frame, "JList2").setSelectedIndex(1);
			click(frame, "UnselectButton");
			assertEquals(1, list(frame, "JList2").getModel().getSize());
			assertEquals(2, list(frame, "JList1").getModel().getSize());

			File file = new File("target/win-export.txt").getAbsoluteFile();
			browse(frame, file);
			assertEquals(file.getPath(), ((JTextComponent) find(frame, "FileEdit")).getText());
			click(frame, "ExecuteButton");
			assertEquals("Total = 3", status(frame));
			// Only the code column is exported: a header line, then one line per row.
			assertEquals("code\nA1\nA2\nA3\n", TestFiles.read(file.getPath()));
		} finally {
			frame.dispose();
		}
	}

	public void testImporterWindow() throws Exception {
		// Header plus three rows. SkipEdit 1 skips the header. The row with an empty code is still
		// stored with amount 5.50, and the row whose amount is "x" is the one error.
		TestFiles.write("target/win-import.txt", "code\tamount\tborn\nB1\t4.5\t2026-05-06\n\t5.5\t\nB3\tx\t\n");
		Importer frame = new Importer();
		frame.setVisible(true);
		try {
			// query checks the session count against win_t, and connect then points the window at
			// win_u for the import.
			query(frame);
			connect(frame, "win_u");
			click(frame, "SelectAllButton");
			assertEquals(3, list(frame, "JList2").getModel().getSize());
			((AbstractButton) find(frame, "TabCheckBox")).setSelected(true);
			type(frame, "SkipEdit", "1");
			browse(frame, new File("target/win-import.txt").getAbsoluteFile());
			click(frame, "ExecuteButton");
			assertEquals("Total = 3, Success = 2, Error = 1", status(frame));
			assertEquals("2026-05-06", DBTestSupport.query("select born from win_u where code='B1'"));
			assertEquals("5.50", DBTestSupport.query("select amount from win_u where code is null"));
		} finally {
			frame.dispose();
		}
	}
}
