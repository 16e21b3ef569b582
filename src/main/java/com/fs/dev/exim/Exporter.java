/*
 * Shows a window that exports chosen columns of one database table to a delimited text file. Query
 * opens a JDBC connection from the driver, URL, user and password fields, reads the table's column
 * names and types into fhat, and lists the names in list1 (shown in JList1). The four move buttons
 * shift names between list1 and list2, the selected list shown in JList2. Execute checks the
 * inputs, turns each selected name into a typed header through fhat, and passes headers and
 * settings to ExportUtility before showing its total. Query must succeed before selecting or
 * executing does anything, since list1, list2 and fhat are filled or reset only there.
 */
package com.fs.dev.exim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * A Swing application extends from javax.swing.JFrame
 */
@SuppressWarnings("unchecked")
public class Exporter extends JFrame {

	/**
	 * Holds one table column as query reads it: the name and the JDBC type code. toString returns
	 * only the name.
	 */
	public class DBColumn {
		private String columnName = "";

		/**
		 * JDBC type code from java.sql.Types, taken from the catalog or result set metadata;
		 * executeButton_ActionPerformed maps it to the type code given to TbField.
		 */
		private int columnType = 0;

		/** True if this column is a key field */
		private boolean keyField = false;

		/**
		 * Goes through the setters, so any logic added to them also applies to new instances.
		 */
		public DBColumn(String columnName, int columnType) {

			this.setColumnName(columnName);
			this.setColumnType(columnType);

		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return columnName;
		}

		public void setColumnType(int columnType) {
			this.columnType = columnType;
		}

		public int getColumnType() {
			return columnType;
		}

		public void setKeyField(boolean keyField) {
			this.keyField = keyField;
		}

		public boolean isKeyField() {
			return keyField;
		}

		public String toString() {
			return columnName;
		}
	}

	/**
	 * Each ivj component field is filled by its getter on the first call, and that getter returns
	 * the same instance on every later call. The event handler depends on this when it compares
	 * event sources with ==.
	 */
	private JButton ivjBrowseButton = null;

	private JTextField ivjDelimitorEdit = null;

	private JTextField ivjDriverEdit = null;

	private JButton ivjExecuteButton = null;

	private JTextField ivjFileEdit = null;

	private JPanel ivjJFrameContentPane = null;

	private JLabel ivjJLabel1 = null;

	private JLabel ivjJLabel2 = null;

	private JLabel ivjJLabel3 = null;

	private JLabel ivjJLabel4 = null;

	private JLabel ivjJLabel5 = null;

	private JLabel ivjJLabel6 = null;

	private JLabel ivjJLabel7 = null;

	private JLabel ivjJLabel8 = null;

	private JLabel ivjJLabel9 = null;

	private JList ivjJList1 = null;

	private JList ivjJList2 = null;

	private JPanel ivjJPanel1 = null;

	private JPanel ivjJPanel2 = null;

	private JPanel ivjJPanel3 = null;

	private BorderLayout ivjJPanel3BorderLayout = null;

	private JPanel ivjJPanel4 = null;

	private JScrollPane ivjJScrollPane1 = null;

	private JScrollPane ivjJScrollPane2 = null;

	private JTextField ivjPasswordEdit = null;

	private JButton ivjQueryButton = null;

	private JButton ivjSelectAllButton = null;

	private JButton ivjSelectButton = null;

	private JLabel ivjStatusEdit = null;

	private JTextField ivjTableEdit = null;

	private JButton ivjUnselectAllButton = null;

	private JButton ivjUnselectButton = null;

	private JTextField ivjURLEdit = null;

	private JTextField ivjUserEdit = null;

	/**
	 * One listener shared by all seven buttons; initConnections registers it and IvjEventHandler
	 * works out which button fired.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * Maps column name to its DBColumn for the most recent query, and
	 * executeButton_ActionPerformed looks up each selected name here. query replaces the whole
	 * table on each run, and when a name repeats, the later DBColumn overwrites the earlier one.
	 */
	private Hashtable fhat = new Hashtable();

	/**
	 * list1 holds the unselected column names and list2 the selected ones, as Strings backing
	 * JList1 and JList2. Both are null until a query succeeds, and each successful query sets
	 * list2 back to null.
	 */
	private Vector list1 = null, list2 = null;

	private JCheckBox ivjUnicodeBox = null;

	private JTextField ivjEncodingEdit = null;

	private JLabel ivjJLabel10 = null;

	private JCheckBox ivjTabCheckBox = null;

	private JCheckBox ivjPrintHeader = null;

	/**
	 * Matches the event source against each cached button by identity and calls that button's
	 * connEtoC wrapper. The buttons are distinct objects, so at most one branch runs per event.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == Exporter.this.getQueryButton())
				connEtoC1(e);
			if (e.getSource() == Exporter.this.getSelectButton())
				connEtoC2(e);
			if (e.getSource() == Exporter.this.getUnselectButton())
				connEtoC3(e);
			if (e.getSource() == Exporter.this.getSelectAllButton())
				connEtoC4(e);
			if (e.getSource() == Exporter.this.getUnselectAllButton())
				connEtoC5(e);
			if (e.getSource() == Exporter.this.getBrowseButton())
				connEtoC6(e);
			if (e.getSource() == Exporter.this.getExecuteButton())
				connEtoC7(e);
		}
	};

	/**
	 * Builds the whole window through initialize, including the content pane and the button
	 * listeners.
	 */
	public Exporter() {
		super();
		initialize();
	}

	/**
	 * Passes only the title to JFrame. This constructor does not call initialize, so it neither
	 * builds the content pane nor registers the button listeners.
	 */
	public Exporter(String title) {
		super(title);
	}

	/**
	 * Opens a save dialog and copies the chosen file's absolute path into the file field, which
	 * Execute later reads. Any error is printed and its message shown in the status label.
	 */
	public void browseButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		try {
			JFileChooser dialog = new JFileChooser("Save");

			int reply = dialog.showSaveDialog(this);

			// Only CANCEL_OPTION returns here. Any other reply goes on to the null check below.
			if (reply == JFileChooser.CANCEL_OPTION) {
				return;
			}

			File filename = dialog.getSelectedFile();

			if (filename != null) {
				getFileEdit().setText(filename.getAbsolutePath());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			getStatusEdit().setText(ex.getMessage());
		} catch (Throwable ex) {
			ex.printStackTrace();
			getStatusEdit().setText(ex.getMessage());
		}
	}

	/**
	 * connEtoC1: (QueryButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * Exporter.queryButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */

	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		// Runs the Query handler and passes anything it throws to handleException. The other
		// connEtoC wrappers do the same for their own handlers.
		try {
			this.queryButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC2: (SelectButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * Exporter.selectButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */

	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			this.selectButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC3: (UnselectButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * Exporter.unselectButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */

	private void connEtoC3(java.awt.event.ActionEvent arg1) {
		try {
			this.unselectButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC4: (SelectAllButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * Exporter.selectAllButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */

	private void connEtoC4(java.awt.event.ActionEvent arg1) {
		try {
			this.selectAllButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC5: (UnselectAllButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * Exporter.unselectAllButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */

	private void connEtoC5(java.awt.event.ActionEvent arg1) {
		try {
			this.unselectAllButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC6: (BrowseButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * Exporter.browseButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */

	private void connEtoC6(java.awt.event.ActionEvent arg1) {
		try {
			this.browseButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC7: (ExecuteButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * Exporter.executeButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */

	private void connEtoC7(java.awt.event.ActionEvent arg1) {
		try {
			this.executeButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Checks the inputs in a fixed order (selected fields, then delimiter, then file) and stops at
	 * the first failure with a message. It then configures an ExportUtility from the form, adds
	 * one header per selected name in list2 order, runs the export and shows the total. It opens a
	 * new connection from the form fields and does not reuse the one from Query.
	 */
	public void executeButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

		getStatusEdit().setText("");
		System.out.println("execute ...");

		// list2 is null before anything has been selected after a query. It is empty after
		// Unselect All.
		if (list2 == null || list2.size() <= 0) {
			getStatusEdit().setText("Unspecified fields");
			return;
		}

		// A blank delimiter passes only when TAB is ticked. For example, a field holding only
		// spaces is rejected with TAB unticked and ignored with TAB ticked.
		if (getDelimitorEdit().getText().trim().equals("") && !getTabCheckBox().isSelected()) {
			getStatusEdit().setText("Delimiter is not specified");
			return;
		}

		if (getFileEdit().getText().trim().equals("")) {
			getStatusEdit().setText("Input file is not specified");
			return;
		}

		try {
			ExportUtility exp = new ExportUtility();

			// The field text is passed untrimmed, so a value such as "; " keeps its trailing
			// space, and a ticked TAB replaces it completely.
			String delim = getDelimitorEdit().getText();

			if (this.getTabCheckBox().isSelected()) {
				delim = "\t";
			}

			exp.setDelimeter(delim);
			// These settings are copied as typed from the same fields that getConnection reads for
			// Query, so changing them between Query and Execute exports with the new values.
			exp.setDriver(getDriverEdit().getText());
			exp.setFileName(getFileEdit().getText());
			exp.setUser(getUserEdit().getText());
			exp.setPassword(getPasswordEdit().getText());
			exp.setURL(getURLEdit().getText());
			exp.setTable(getTableEdit().getText());

			exp.setToUnicode(this.getUnicodeBox().isSelected());

			exp.setEncoding(this.getEncodingEdit().getText());
			exp.setPrintHeader(this.getPrintHeader().isSelected());

			int isz = list2.size();

			TbField f;
			TbCell c;

			// Headers are added in the order of list2, so the order of the Selected list is the
			// order in which columns reach addHeader. For example, moving C and then A gives
			// headers C, A.
			for (int i = 0; i < isz; i++) {

				String item = (String) list2.elementAt(i);
				DBColumn dbc = (DBColumn) fhat.get(item);

				// A selected name with no entry in fhat adds no header and is skipped without a
				// message.
				if (dbc != null) {
					// column types not listed below are exported as text
					int type = Types.VARCHAR;

					// Maps each JDBC type to the type code handed to TbField. Every integer and
					// floating type becomes DECIMAL, and CHAR and LONGVARCHAR become VARCHAR. For
					// example, a BIGINT column is exported as DECIMAL.
					switch (dbc.getColumnType()) {
					case Types.CHAR:
					case Types.VARCHAR:
					case Types.LONGVARCHAR:
						type = Types.VARCHAR;
						break;
					case Types.NUMERIC:
					case Types.DECIMAL:
						type = Types.DECIMAL;
						break;
					case Types.TINYINT:
					case Types.SMALLINT:
					case Types.INTEGER:
					case Types.BIGINT:
					case Types.FLOAT:
					case Types.REAL:
					case Types.DOUBLE:
						type = Types.DECIMAL;
						break;
					case Types.DATE:
						type = Types.DATE;
						break;
					case Types.TIME:
						type = Types.TIME;
						break;
					case Types.TIMESTAMP:
						type = Types.TIMESTAMP;
						break;
					}

					// Each header is a TbCell wrapping a TbField built from the column name, an
					// empty string and the mapped type code.
					f = new TbField(dbc.getColumnName(), "", type);
					c = new TbCell(f);

					exp.addHeader(c);
				}

			}

			// Runs only after every setting and header is in place; any failure is caught below
			// and shown in the status label.
			exp.execute();

			getStatusEdit().setText("Total = " + exp.getTotal());

		} catch (Exception ex) {
			ex.printStackTrace();
			getStatusEdit().setText(ex.getMessage());
		} catch (Throwable ex) {
			ex.printStackTrace();
			getStatusEdit().setText(ex.getMessage());
		}
	}

	/**
	 * Return the BrowseButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBrowseButton() {
		// The button has no bounds because JPanel4's BorderLayout places it in its East region
		// beside the file field.
		if (ivjBrowseButton == null) {
			try {
				ivjBrowseButton = new javax.swing.JButton();
				ivjBrowseButton.setName("BrowseButton");
				ivjBrowseButton.setText("Browse");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBrowseButton;
	}

	/**
	 * Loads the driver class named in the Driver field, then connects with the URL, user and
	 * password fields. Class.forName throws ClassNotFoundException for an unknown name, and
	 * DriverManager throws SQLException if it cannot connect. The caller must close the returned
	 * connection.
	 */
	protected java.sql.Connection getConnection() throws Exception {
		Class.forName(getDriverEdit().getText());

		java.sql.Connection conn = DriverManager.getConnection(getURLEdit().getText(),
				getUserEdit().getText(), getPasswordEdit().getText());

		return conn;
	}

	/**
	 * Return the DelimitorEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getDelimitorEdit() {
		if (ivjDelimitorEdit == null) {
			try {
				ivjDelimitorEdit = new javax.swing.JTextField();
				ivjDelimitorEdit.setName("DelimitorEdit");
				// Comma is the default delimiter, and Execute reads it unless TAB is ticked.
				ivjDelimitorEdit.setText(",");
				ivjDelimitorEdit.setBounds(230, 95, 40, 23);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDelimitorEdit;
	}

	/**
	 * Return the DriverEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getDriverEdit() {
		if (ivjDriverEdit == null) {
			try {
				ivjDriverEdit = new javax.swing.JTextField();
				ivjDriverEdit.setName("DriverEdit");
				ivjDriverEdit.setBounds(55, 65, 300, 23);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDriverEdit;
	}

	/**
	 * Return the EncodingEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getEncodingEdit() {
		// No default text is set, so an untouched field passes an empty string to setEncoding.
		if (ivjEncodingEdit == null) {
			try {
				ivjEncodingEdit = new javax.swing.JTextField();
				ivjEncodingEdit.setName("EncodingEdit");

				ivjEncodingEdit.setBounds(435, 65, 85, 23);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEncodingEdit;
	}

	/**
	 * Return the ExecuteButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getExecuteButton() {
		if (ivjExecuteButton == null) {
			try {
				ivjExecuteButton = new javax.swing.JButton();
				ivjExecuteButton.setName("ExecuteButton");
				ivjExecuteButton.setText("Execute");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExecuteButton;
	}

	/**
	 * Return the FileEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getFileEdit() {
		// No bounds are set; JPanel4's BorderLayout stretches the field across its Center.
		if (ivjFileEdit == null) {
			try {
				ivjFileEdit = new javax.swing.JTextField();
				ivjFileEdit.setName("FileEdit");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFileEdit;
	}

	/**
	 * Return the JFrameContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJFrameContentPane() {
		// The null layout means every child sits at its own setBounds position. The panels stack
		// down the window: JPanel1 from y 1 to 138, JPanel2 from 138 to 426 (138 + 288), JPanel3
		// from 426 to 453, then the status label at 458.
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(null);
				// The field is assigned before these calls, so the inner getJFrameContentPane
				// calls return the new panel instead of recursing.
				getJFrameContentPane().add(getJPanel1(), getJPanel1().getName());
				getJFrameContentPane().add(getJPanel2(), getJPanel2().getName());
				getJFrameContentPane().add(getJPanel3(), getJPanel3().getName());
				getJFrameContentPane().add(getStatusEdit(), getStatusEdit().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	/**
	 * Return the JLabel1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("User");
				// Coordinates are relative to JPanel1, which also uses a null layout. The labels
				// sit in a column at x 10 and rows at y 5, 35, 65 and 95.
				ivjJLabel1.setBounds(10, 5, 40, 22);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	/**
	 * Return the JLabel10 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel10() {
		if (ivjJLabel10 == null) {
			try {
				ivjJLabel10 = new javax.swing.JLabel();
				ivjJLabel10.setName("JLabel10");
				ivjJLabel10.setText("Encoding");
				ivjJLabel10.setBounds(375, 65, 52, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel10;
	}

	/**
	 * Return the JLabel2 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("Password");
				ivjJLabel2.setBounds(160, 5, 60, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}

	/**
	 * Return the JLabel3 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel3() {
		if (ivjJLabel3 == null) {
			try {
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3.setText("URL");
				ivjJLabel3.setBounds(10, 35, 40, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel3;
	}

	/**
	 * Return the JLabel4 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel4() {
		if (ivjJLabel4 == null) {
			try {
				ivjJLabel4 = new javax.swing.JLabel();
				ivjJLabel4.setName("JLabel4");
				ivjJLabel4.setText("Driver");
				ivjJLabel4.setBounds(10, 65, 40, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel4;
	}

	/**
	 * Return the JLabel5 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel5() {
		if (ivjJLabel5 == null) {
			try {
				ivjJLabel5 = new javax.swing.JLabel();
				ivjJLabel5.setName("JLabel5");
				ivjJLabel5.setText("Table");
				ivjJLabel5.setBounds(10, 95, 40, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel5;
	}

	/**
	 * Return the JLabel6 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel6() {
		if (ivjJLabel6 == null) {
			try {
				ivjJLabel6 = new javax.swing.JLabel();
				ivjJLabel6.setName("JLabel6");
				ivjJLabel6.setText("Delimiter");
				ivjJLabel6.setBounds(160, 95, 65, 23);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel6;
	}

	/**
	 * Return the JLabel7 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel7() {
		if (ivjJLabel7 == null) {
			try {
				ivjJLabel7 = new javax.swing.JLabel();
				ivjJLabel7.setName("JLabel7");
				ivjJLabel7.setText("Nonselect");
				// x 10 and 320 match the two scroll panes, so each caption sits above its list.
				ivjJLabel7.setBounds(10, 5, 100, 14);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel7;
	}

	/**
	 * Return the JLabel8 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel8() {
		if (ivjJLabel8 == null) {
			try {
				ivjJLabel8 = new javax.swing.JLabel();
				ivjJLabel8.setName("JLabel8");
				ivjJLabel8.setText("Selected");
				ivjJLabel8.setBounds(320, 5, 100, 14);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel8;
	}

	/**
	 * Return the JLabel9 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel9() {
		if (ivjJLabel9 == null) {
			try {
				ivjJLabel9 = new javax.swing.JLabel();
				ivjJLabel9.setName("JLabel9");
				// No bounds are set; JPanel4's BorderLayout puts this label at its West edge.
				ivjJLabel9.setText("Text File   ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel9;
	}

	/**
	 * Return the JList1 property value.
	 * 
	 * @return javax.swing.JList
	 */
	private JList getJList1() {
		// Displays list1. JList's default selection mode allows several rows, which
		// selectButton_ActionPerformed reads with getSelectedValues.
		if (ivjJList1 == null) {
			try {
				ivjJList1 = new javax.swing.JList();
				ivjJList1.setName("JList1");
				ivjJList1.setBounds(0, 0, 160, 120);
				getJList1().setAutoscrolls(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJList1;
	}

	/**
	 * Return the JList2 property value.
	 * 
	 * @return javax.swing.JList
	 */
	private JList getJList2() {
		// Displays list2. unselectButton_ActionPerformed reads its selected rows.
		if (ivjJList2 == null) {
			try {
				ivjJList2 = new javax.swing.JList();
				ivjJList2.setName("JList2");
				ivjJList2.setBounds(0, 0, 160, 120);
				getJList2().setAutoscrolls(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJList2;
	}

	/**
	 * Return the JPanel1 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new javax.swing.JPanel();
				ivjJPanel1.setName("JPanel1");
				// With a null layout, the connection fields, options and Query button in this top
				// panel are placed only by their own bounds.
				ivjJPanel1.setLayout(null);
				ivjJPanel1.setBounds(2, 1, 550, 137);
				getJPanel1().add(getJLabel1(), getJLabel1().getName());
				getJPanel1().add(getJLabel2(), getJLabel2().getName());
				getJPanel1().add(getJLabel3(), getJLabel3().getName());
				getJPanel1().add(getJLabel4(), getJLabel4().getName());
				getJPanel1().add(getUserEdit(), getUserEdit().getName());
				getJPanel1().add(getPasswordEdit(), getPasswordEdit().getName());
				getJPanel1().add(getURLEdit(), getURLEdit().getName());
				getJPanel1().add(getDriverEdit(), getDriverEdit().getName());
				getJPanel1().add(getJLabel5(), getJLabel5().getName());
				getJPanel1().add(getJLabel6(), getJLabel6().getName());
				getJPanel1().add(getTableEdit(), getTableEdit().getName());
				getJPanel1().add(getDelimitorEdit(), getDelimitorEdit().getName());
				getJPanel1().add(getPrintHeader(), getPrintHeader().getName());

				getJPanel1().add(getUnicodeBox(), getUnicodeBox().getName());

				getJPanel1().add(getTabCheckBox(), getTabCheckBox().getName());
				getJPanel1().add(getJLabel10(), getJLabel10().getName());
				getJPanel1().add(getEncodingEdit(), getEncodingEdit().getName());

				getJPanel1().add(getQueryButton(), getQueryButton().getName());

				getJPanel1().setBorder(new EtchedBorder(EtchedBorder.LOWERED));

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	/**
	 * Return the JPanel2 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new javax.swing.JPanel();
				ivjJPanel2.setName("JPanel2");
				ivjJPanel2.setLayout(null);
				// Holds both lists and the four move buttons below JPanel1. It also uses a null
				// layout.
				ivjJPanel2.setBounds(2, 138, 550, 288);
				getJPanel2().add(getJScrollPane1(), getJScrollPane1().getName());
				getJPanel2().add(getJScrollPane2(), getJScrollPane2().getName());
				getJPanel2().add(getJLabel7(), getJLabel7().getName());
				getJPanel2().add(getJLabel8(), getJLabel8().getName());
				getJPanel2().add(getSelectButton(), getSelectButton().getName());
				getJPanel2().add(getUnselectButton(), getUnselectButton().getName());
				getJPanel2().add(getSelectAllButton(), getSelectAllButton().getName());
				getJPanel2().add(getUnselectAllButton(), getUnselectAllButton().getName());
				getJPanel2().setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
	}

	/**
	 * Return the JPanel3 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel3() {
		if (ivjJPanel3 == null) {
			try {
				ivjJPanel3 = new javax.swing.JPanel();
				ivjJPanel3.setName("JPanel3");
				// JPanel3 uses a BorderLayout with a 25-pixel horizontal gap, putting the file row
				// in the Center and Execute at the East.
				ivjJPanel3.setLayout(getJPanel3BorderLayout());
				ivjJPanel3.setBounds(2, 426, 550, 27);
				getJPanel3().add(getJPanel4(), "Center");
				getJPanel3().add(getExecuteButton(), "East");
				getJPanel3().setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel3;
	}

	/**
	 * Return the JPanel3BorderLayout property value.
	 * 
	 * @return java.awt.BorderLayout
	 */
	private java.awt.BorderLayout getJPanel3BorderLayout() {
		// Builds a new layout on each call. This local variable shadows the field of the same
		// name, so the field stays null.
		java.awt.BorderLayout ivjJPanel3BorderLayout = null;
		try {
			/* Create part */
			ivjJPanel3BorderLayout = new java.awt.BorderLayout();
			ivjJPanel3BorderLayout.setHgap(25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		;
		return ivjJPanel3BorderLayout;
	}

	/**
	 * Return the JPanel4 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel4() {
		if (ivjJPanel4 == null) {
			try {
				ivjJPanel4 = new javax.swing.JPanel();
				ivjJPanel4.setName("JPanel4");
				// The label, file field and Browse button sit in a BorderLayout row, so the field
				// takes whatever width the label and button leave.
				ivjJPanel4.setLayout(new BorderLayout());
				getJPanel4().add(getJLabel9(), "West");
				getJPanel4().add(getFileEdit(), "Center");
				getJPanel4().add(getBrowseButton(), "East");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel4;
	}

	/**
	 * Return the JScrollPane1 property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				// The two scroll panes are 210 wide at x 10 and x 320, leaving the strip from 220
				// to 320 for the move buttons at x 235, each 60 wide.
				ivjJScrollPane1.setBounds(10, 28, 210, 240);
				getJScrollPane1().setViewportView(getJList1());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	/**
	 * Return the JScrollPane2 property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (ivjJScrollPane2 == null) {
			try {
				ivjJScrollPane2 = new javax.swing.JScrollPane();
				ivjJScrollPane2.setName("JScrollPane2");
				ivjJScrollPane2.setBounds(320, 28, 210, 240);
				getJScrollPane2().setViewportView(getJList2());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane2;
	}

	/**
	 * Return the PasswordEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getPasswordEdit() {
		if (ivjPasswordEdit == null) {
			try {
				ivjPasswordEdit = new javax.swing.JTextField();
				ivjPasswordEdit.setName("PasswordEdit");
				ivjPasswordEdit.setBounds(230, 5, 125, 23);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPasswordEdit;
	}

	/**
	 * Return the PrintHeader property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getPrintHeader() {
		if (ivjPrintHeader == null) {
			try {
				ivjPrintHeader = new javax.swing.JCheckBox();
				ivjPrintHeader.setName("PrintHeader");

				ivjPrintHeader.setToolTipText("If need not to verify any error and try to import as it be");

				// Starts ticked; Execute passes its state to setPrintHeader.
				ivjPrintHeader.setSelected(true);
				ivjPrintHeader.setText("Print Header");
				ivjPrintHeader.setBounds(375, 5, 138, 23);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPrintHeader;
	}

	/**
	 * Return the QueryButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getQueryButton() {
		if (ivjQueryButton == null) {
			try {
				ivjQueryButton = new javax.swing.JButton();
				ivjQueryButton.setName("QueryButton");
				ivjQueryButton.setText("Query");

				// Sits at the right end of the Table/Delimiter row of JPanel1.
				ivjQueryButton.setBounds(435, 95, 85, 23);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjQueryButton;
	}

	/**
	 * Return the SelectAllButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSelectAllButton() {
		if (ivjSelectAllButton == null) {
			try {
				ivjSelectAllButton = new javax.swing.JButton();
				ivjSelectAllButton.setName("SelectAllButton");
				// The four move buttons are stacked 40 pixels apart at y 60, 100, 140 and 180.
				ivjSelectAllButton.setText(">>");
				ivjSelectAllButton.setBounds(235, 140, 60, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSelectAllButton;
	}

	/**
	 * Return the SelectButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSelectButton() {
		if (ivjSelectButton == null) {
			try {
				ivjSelectButton = new javax.swing.JButton();
				ivjSelectButton.setName("SelectButton");
				ivjSelectButton.setText(">");
				ivjSelectButton.setBounds(235, 60, 60, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSelectButton;
	}

	/**
	 * Return the StatusEdit property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusEdit() {
		if (ivjStatusEdit == null) {
			try {
				ivjStatusEdit = new javax.swing.JLabel();
				ivjStatusEdit.setName("StatusEdit");
				// The Query, Execute and Browse handlers and query write their messages here,
				// including the "Total = " line after a successful export.
				ivjStatusEdit.setText("");
				ivjStatusEdit.setBounds(2, 458, 550, 23);
				ivjStatusEdit.setForeground(java.awt.Color.red);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusEdit;
	}

	/**
	 * Return the TabCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getTabCheckBox() {
		if (ivjTabCheckBox == null) {
			try {
				ivjTabCheckBox = new javax.swing.JCheckBox();
				ivjTabCheckBox.setName("TabCheckBox");
				ivjTabCheckBox.setText("TAB");
				// When ticked, Execute uses a tab character and ignores the delimiter field.
				ivjTabCheckBox.setBounds(280, 96, 49, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTabCheckBox;
	}

	/**
	 * Return the TableEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTableEdit() {
		if (ivjTableEdit == null) {
			try {
				ivjTableEdit = new javax.swing.JTextField();
				ivjTableEdit.setName("TableEdit");
				ivjTableEdit.setBounds(55, 95, 100, 23);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTableEdit;
	}

	/**
	 * Return the UnicodeBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getUnicodeBox() {
		if (ivjUnicodeBox == null) {
			try {
				ivjUnicodeBox = new javax.swing.JCheckBox();
				ivjUnicodeBox.setName("UnicodeBox");

				ivjUnicodeBox.setToolTipText("If need convert to thai string ignore this option");

				// Starts ticked; Execute passes its state to setToUnicode.
				ivjUnicodeBox.setSelected(true);
				ivjUnicodeBox.setText("To Unicode");
				ivjUnicodeBox.setBounds(375, 35, 139, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUnicodeBox;
	}

	/**
	 * Return the UnselectAllButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getUnselectAllButton() {
		if (ivjUnselectAllButton == null) {
			try {
				ivjUnselectAllButton = new javax.swing.JButton();
				ivjUnselectAllButton.setName("UnselectAllButton");
				ivjUnselectAllButton.setText("<<");
				ivjUnselectAllButton.setBounds(235, 180, 60, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUnselectAllButton;
	}

	/**
	 * Return the UnselectButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getUnselectButton() {
		if (ivjUnselectButton == null) {
			try {
				ivjUnselectButton = new javax.swing.JButton();
				ivjUnselectButton.setName("UnselectButton");
				ivjUnselectButton.setText("<");
				ivjUnselectButton.setBounds(235, 100, 60, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUnselectButton;
	}

	/**
	 * Return the URLEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getURLEdit() {
		if (ivjURLEdit == null) {
			try {
				ivjURLEdit = new javax.swing.JTextField();
				ivjURLEdit.setName("URLEdit");
				ivjURLEdit.setBounds(55, 35, 300, 23);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjURLEdit;
	}

	/**
	 * Return the UserEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getUserEdit() {
		if (ivjUserEdit == null) {
			try {
				ivjUserEdit = new javax.swing.JTextField();
				ivjUserEdit.setName("UserEdit");
				ivjUserEdit.setBounds(55, 5, 100, 23);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUserEdit;
	}

	/**
	 * Called whenever the part throws an exception; the exception is ignored.
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * Initializes connections
	 * 
	 * @exception java.lang.Exception
	 *                The exception description.
	 */

	private void initConnections() throws java.lang.Exception {

		// Each getter call here returns the same button already added to a panel, so the listener
		// is attached to the visible component.
		getQueryButton().addActionListener(ivjEventHandler);
		getSelectButton().addActionListener(ivjEventHandler);
		getUnselectButton().addActionListener(ivjEventHandler);
		getSelectAllButton().addActionListener(ivjEventHandler);
		getUnselectAllButton().addActionListener(ivjEventHandler);
		getBrowseButton().addActionListener(ivjEventHandler);
		getExecuteButton().addActionListener(ivjEventHandler);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		// The content pane is built before the listeners are registered, and every component is
		// created through its getter in the process. A Throwable from any step goes to
		// handleException and the remaining steps are skipped.
		try {
			setState(java.awt.Frame.NORMAL);
			setResizable(false);
			setName("BFUE002J");
			// When run through main, the windowClosing listener also exits the JVM.
			setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			// 485 is just enough height for the status label, which ends at 481 (458 + 23). main
			// then enlarges the frame by its insets.
			setSize(555, 485);
			setTitle("Export Utility");
			setContentPane(getJFrameContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Starts the application.
	 * 
	 * @param args
	 *            An array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		// Builds the frame, makes closing the window end the process, shows it, then grows the
		// frame by its border insets.
		try {
			/* Create the frame */
			Exporter aExporter = new Exporter();

			// Add a window listener for close button
			aExporter.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				}
			});

			aExporter.show();
			// Insets are read after show, once the frame is on screen, and added to both
			// dimensions. For example, insets of 4 left and 4 right make the width 555 + 8 = 563,
			// so the fixed-position panels keep their full area inside the border.
			java.awt.Insets insets = aExporter.getInsets();
			aExporter.setSize(aExporter.getWidth() + insets.left + insets.right, aExporter.getHeight()
					+ insets.top + insets.bottom);

			// Show the frame
			aExporter.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JFrame");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Returns the table's columns as DBColumns in the order the database reports them and rebuilds
	 * fhat from the same rows. It first asks DatabaseMetaData.getColumns and, if that lists
	 * nothing, runs a query on the table and reads its ResultSetMetaData instead. It returns an
	 * empty vector with a status message when both yield nothing.
	 */
	protected Vector query(java.sql.Connection connection) throws SQLException {
		fhat = new Hashtable();

		Vector flist = new Vector();
		DBColumn dbc;

		DatabaseMetaData dmet = connection.getMetaData();

		// Uses the connection's current catalog and the Table field text as the table name
		// pattern.
		ResultSet crs = dmet.getColumns(connection.getCatalog(), "", getTableEdit().getText(), "");

		String colname;
		int coltype;

		// COLUMN_NAME and DATA_TYPE are standard getColumns result columns, and DATA_TYPE holds a
		// java.sql.Types code.
		while (crs.next()) {
			colname = crs.getString("COLUMN_NAME");
			coltype = crs.getInt("DATA_TYPE");

			dbc = new DBColumn(colname, coltype);

			flist.addElement(dbc);
			fhat.put(colname, dbc);

		}

		crs.close();

		// fall back to the result set metadata when the catalog lists no columns
		if (flist.size() <= 0) {

			// The Table field text is appended to the SQL as typed. Only the result's metadata is
			// read; no rows are fetched.
			String sql = "select * from " + getTableEdit().getText();

			System.out.println(sql);

			java.sql.Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			ResultSetMetaData met = rs.getMetaData();

			int colcount = met.getColumnCount();

			for (int i = 1; i <= colcount; i++) {
				colname = met.getColumnName(i);
				coltype = met.getColumnType(i);

				dbc = new DBColumn(colname, coltype);

				flist.addElement(dbc);
				fhat.put(colname, dbc);

			}

			// Closing the statement also closes the result set it produced, under JDBC rules.
			stmt.close();

		}

		// The caller still receives the empty vector, so Query ends with an empty unselected list
		// and this message.
		if (flist.size() <= 0) {
			String msg = "Cannot extracting out data base schemas ...";
			System.out.println(msg);
			getStatusEdit().setText(msg);
		}

		return flist;

	}

	/**
	 * Requires URL, Driver and Table, checked in that order; user and password may be blank. On
	 * success, list1 holds the column names, list2 is cleared, and fhat is refilled by query.
	 */
	public void queryButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		System.out.println("query click ...");

		if (getURLEdit().getText().trim().equals("")) {
			getStatusEdit().setText("URL is undefined");
			return;
		}

		if (getDriverEdit().getText().trim().equals("")) {
			getStatusEdit().setText("Driver is undefined");
			return;
		}

		if (getTableEdit().getText().trim().equals("")) {
			getStatusEdit().setText("Table name is not specified");
			return;
		}

		java.sql.Connection connection = null;
		try {
			// Both lists are cleared before connecting, so a failed connection or query leaves
			// them empty, and the status label shows the error. The connection is closed after
			// the query.
			getJList1().setListData(new Vector());
			getJList2().setListData(new Vector());

			connection = getConnection();

			System.out.println("connection is " + connection);

			Vector flist = query(connection);

			System.out.println(flist);

			// Drops any earlier selection, so each Query starts with every column unselected.
			list2 = null;

			// list1 and list2 are replaced only after query returns. If connecting or querying
			// fails, they keep their previous values while both JLists show empty.
			list1 = new Vector();
			int isz = flist.size();

			for (int i = 0; i < isz; i++) {
				DBColumn dbc = (DBColumn) flist.elementAt(i);

				if (dbc != null) {
					list1.addElement(dbc.getColumnName());
				}
			}

			getJList1().setListData(list1);

		} catch (Exception ex) {
			ex.printStackTrace();
			getStatusEdit().setText(ex.getMessage());
		} catch (Throwable ex) {
			ex.printStackTrace();
			getStatusEdit().setText(ex.getMessage());
		} finally {
			try {
				// Runs whether or not the query failed; an error while closing is ignored so it
				// cannot replace the status message.
				if (connection != null) connection.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Appends every unselected name to list2 after the names already there, then empties list1.
	 * For example, list1 [C] and list2 [A] become list1 [] and list2 [A, C].
	 */
	public void selectAllButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

		// Before the first successful query there is nothing to move.
		if (list1 == null)
			return;

		if (list2 == null) {
			list2 = new Vector();
		}

		int isz = list1.size();

		for (int i = 0; i < isz; i++) {
			list2.addElement(list1.elementAt(i));
		}

		list1.removeAllElements();

		getJList1().setListData(list1);
		getJList2().setListData(list2);
	}

	/**
	 * Appends the names highlighted in JList1 to list2, then removes them from list1 by value.
	 */
	public void selectButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

		if (list2 == null) {
			list2 = new Vector();
		}

		// Values come back in list order. When nothing is highlighted the array is empty and both
		// lists stay unchanged.
		Object[] items = getJList1().getSelectedValues();

		for (int i = 0; i < items.length; i++) {
			list2.addElement(items[i]);
		}

		boolean found = false;

		// remove the moved items one at a time, restarting the scan after each removal
		do {
			found = false;
			int isz = list1.size();

			// removeElementAt shifts later elements down and isz was taken before the removal, so
			// the scan stops and restarts. For example, list1 [A, B, C] with items [A, C] becomes
			// [B, C] on the first pass and [B] on the second, and the third pass finds no match
			// and ends the loop.
			for (int i = 0; i < isz; i++) {
				String item = (String) list1.elementAt(i);
				for (int j = 0; j < items.length; j++) {
					String str = (String) items[j];

					// Matching is by value, so every entry equal to a moved name is removed, even
					// if that name appears more than once in list1.
					if (item.equals(str)) {
						found = true;
						list1.removeElementAt(i);
						break;
					}

				}

				if (found)
					break;

			}

		} while (found);

		getJList1().setListData(list1);
		getJList2().setListData(list2);
	}

	/**
	 * Appends every selected name to the end of list1 and empties list2. It does nothing unless
	 * both lists exist.
	 */
	public void unselectAllButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		if (list1 == null)
			return;
		if (list2 == null)
			return;

		int isz = list2.size();

		for (int i = 0; i < isz; i++) {
			list1.addElement(list2.elementAt(i));
		}

		list2.removeAllElements();

		getJList1().setListData(list1);
		getJList2().setListData(list2);
	}

	/**
	 * Mirrors selectButton_ActionPerformed: names highlighted in JList2 go to the end of list1 and
	 * are then removed from list2 by value.
	 */
	public void unselectButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

		if (list2 == null)
			return;

		Object[] items = getJList2().getSelectedValues();

		for (int i = 0; i < items.length; i++) {
			list1.addElement(items[i]);
		}

		boolean found = false;

		// remove the moved items one at a time, restarting the scan after each removal
		do {
			found = false;
			int isz = list2.size();

			// Uses the same restart-after-removal scan as the select handler. For example, list2
			// [X, Y] with Y highlighted becomes [X] and the next pass ends the loop.
			for (int i = 0; i < isz; i++) {
				String item = (String) list2.elementAt(i);
				for (int j = 0; j < items.length; j++) {
					String str = (String) items[j];

					if (item.equals(str)) {
						found = true;
						list2.removeElementAt(i);
						break;
					}

				}

				if (found)
					break;

			}

		} while (found);

		getJList1().setListData(list1);
		getJList2().setListData(list2);
	}
}
