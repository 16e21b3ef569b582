/*
 * Provides a Swing window that loads the rows of a delimited text file into a database table by
 * handing its settings to ImportUtility. Query connects with the typed driver, URL, user and
 * password, reads the table's columns into the fhat map, and fills the left list with their names.
 * The arrow buttons move names between list1, shown on the left, and list2, shown on the right.
 * Execute needs a non-empty right list, a delimiter or TAB, and a file; it maps each chosen
 * column's JDBC type to VARCHAR, DECIMAL, DATE, TIME or TIMESTAMP and registers the fields in
 * right-list order before running the import. Query must run before selecting and executing, and
 * each new query discards the earlier selection.
 */
package com.fs.dev.exim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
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
 * Tool for import text file to data base
 */
 

public class Importer extends JFrame {
    /**
     * keep information of data base column
     */
    public class DBColumn {
        /**
         * Holds one column as the database reports it: its name and its java.sql.Types code.
         */
        private String columnName = "";
        /**
         * JDBC type code, read from DATA_TYPE or from result-set metadata in query; the
         * constructor always overwrites the 0 default.
         */
        private int columnType = 0;
        private boolean keyField = false;

        public DBColumn(String columnName, int columnType) {
            setColumnName(columnName);
            setColumnType(columnType);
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

        /**
         * Returns only the name, so printing a Vector of DBColumns, as queryButton_ActionPerformed
         * does on the console, lists column names.
         */
        public String toString() {
            return columnName;
        }
    }

    /**
     * Each ivj field holds one widget, built by its get method on first use and reused afterwards;
     * the event handler compares event sources against these same instances.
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
    /**
     * Left list, showing the column names not yet chosen; its data is list1.
     */
    private JList ivjJList1 = null;
    /**
     * Right list, showing the chosen column names; its data is list2.
     */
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
    /**
     * Ticked by default; its inverse is passed to setVerifyError, so by default
     * setVerifyError(false) is used.
     */
    private JCheckBox ivjSkipError = null;
    /**
     * Red status line that shows every validation message, every caught error message and the
     * final import totals.
     */
    private JLabel ivjStatusEdit = null;
    private JTextField ivjTableEdit = null;
    private JButton ivjUnselectAllButton = null;
    private JButton ivjUnselectButton = null;
    private JTextField ivjURLEdit = null;
    private JTextField ivjUserEdit = null;

    /**
     * One listener shared by all seven buttons. It tests the event source against each button
     * getter and hands off to the matching connEtoC wrapper. Because the getters return cached
     * instances, these identity tests match the buttons that initConnections registered.
     */
    class IvjEventHandler implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (e.getSource() == Importer.this.getQueryButton())
                connEtoC1(e);
            if (e.getSource() == Importer.this.getSelectButton())
                connEtoC2(e);
            if (e.getSource() == Importer.this.getUnselectButton())
                connEtoC3(e);
            if (e.getSource() == Importer.this.getSelectAllButton())
                connEtoC4(e);
            if (e.getSource() == Importer.this.getUnselectAllButton())
                connEtoC5(e);
            if (e.getSource() == Importer.this.getBrowseButton())
                connEtoC6(e);
            if (e.getSource() == Importer.this.getExecuteButton())
                connEtoC7(e);
        }
    }

    /**
     * Maps each column name from the last query to its DBColumn; query replaces it, and execute
     * looks up every name in list2 here to get the column type back. When two columns share a
     * name, the later one wins.
     */
    private Hashtable fhat = new Hashtable();

    // to keep in file list
    private Vector list1 = null;
    // to keep output list
    private Vector list2 = null;

    /**
     * Created once per window and registered on every button by initConnections.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();

    // convert to unicode
    private JCheckBox ivjUnicodeBox = null;

    // encoding
    private JTextField ivjEncodingEdit = null;

    private JLabel ivjJLabel10 = null;

    // TAB
    private JCheckBox ivjTabCheckBox = null;

    // skip record
    private JLabel ivjJLabel11 = null;
    /**
     * Number of leading records to skip; its text is parsed only when Execute is pressed.
     */
    private JTextField ivjSkipEdit = null;

    /**
     * Creates the importer window and builds its components.
     */
    public Importer() {
        super();
        // Builds the whole widget tree and wires the button listeners; without this call the frame
        // is empty.
        initialize();
    }

    /**
     * Creates a frame with the given title without building its components.
     * 
     * @param title java.lang.String
     */
    public Importer(String title) {
        // initialize is not called here, so a frame made this way has no widgets and no button
        // listeners.
        super(title);
    }

    /**
     * Method to handle events for the ActionListener interface.
     * 
     * @param actionEvent java.awt.event.ActionEvent
     */
    public void browseButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
        try {
            JFileChooser dialog = new JFileChooser();
            // Only CANCEL returns early; an ERROR_OPTION reply falls through to the null check,
            // which leaves the field unchanged when no file is returned.
            int reply = dialog.showOpenDialog(this);
            if (reply == javax.swing.JFileChooser.CANCEL_OPTION)
                return;
            java.io.File filename = dialog.getSelectedFile();
            if (filename != null) {
                // The absolute path stored here is what execute later passes to ImportUtility as
                // the file name.
                getFileEdit().setText(filename.getAbsolutePath());
            }
        } catch (Exception ex) {
            // Failures are printed to the console and their message is shown in the status label.
            ex.printStackTrace();
            getStatusEdit().setText(ex.getMessage());
        } catch (Throwable ex) {
            ex.printStackTrace();
            getStatusEdit().setText(ex.getMessage());
        }
    }

    /**
     * Each connEtoC wrapper calls one button handler and sends any Throwable that escapes it to
     * handleException, whose body is empty, so such a Throwable is dropped. The handlers that
     * catch their own exceptions report them in the status label instead.
     */
    private void connEtoC1(java.awt.event.ActionEvent actionEvent) {
        try {
            this.queryButton_ActionPerformed(actionEvent);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Select (">") button: moves the highlighted names from the left list to the right.
     */
    private void connEtoC2(java.awt.event.ActionEvent actionEvent) {
        try {
            this.selectButton_ActionPerformed(actionEvent);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Unselect ("<") button: moves the highlighted names back to the left list.
     */
    private void connEtoC3(java.awt.event.ActionEvent actionEvent) {
        try {
            this.unselectButton_ActionPerformed(actionEvent);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Select-all (">>") button.
     */
    private void connEtoC4(java.awt.event.ActionEvent actionEvent) {
        try {
            this.selectAllButton_ActionPerformed(actionEvent);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Unselect-all ("<<") button.
     */
    private void connEtoC5(java.awt.event.ActionEvent actionEvent) {
        try {
            this.unselectAllButton_ActionPerformed(actionEvent);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Browse button: fills the file field from a file chooser.
     */
    private void connEtoC6(java.awt.event.ActionEvent actionEvent) {
        try {
            this.browseButton_ActionPerformed(actionEvent);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Execute button: runs the import.
     */
    private void connEtoC7(java.awt.event.ActionEvent actionEvent) {
        try {
            this.executeButton_ActionPerformed(actionEvent);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Method to handle events for the ActionListener interface.
     * 
     * @param actionEvent java.awt.event.ActionEvent
     */
    public void executeButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

        // Clears any earlier message before validation begins.
        getStatusEdit().setText("");
        System.out.println("execute ...");
        // list2 is null until a name has been moved right, and query resets it to null, so a fresh
        // query always needs a new selection before executing.
        if (list2 == null || list2.size() <= 0) {
            getStatusEdit().setText("Unspecified fields");
            return;
        }

        // A blank delimiter is accepted only when TAB is ticked. The check trims the text, but the
        // raw text is what is passed on below. For example, "  " with TAB off is rejected, while
        // ";" with TAB on is accepted and then replaced by a tab.
        if (getDelimitorEdit().getText().trim().equals("") && !getTabCheckBox().isSelected()) {
            getStatusEdit().setText("Delimiter is not specified");
            return;
        }

        // Only emptiness is checked; this method does not test whether the file exists.
        if (getFileEdit().getText().trim().equals("")) {
            getStatusEdit().setText("Input file is not specified");
            return;
        }

        try {
            // A new ImportUtility is made for each run, so no settings carry over from an earlier
            // execute.
            ImportUtility imp = new ImportUtility();
            // Taken untrimmed, so any spaces typed around the delimiter are passed along with it.
            String delim = getDelimitorEdit().getText();
            // TAB replaces the delimiter, as in the Exporter and ImportUtility's "TAB"
            if (getTabCheckBox().isSelected()) {
                delim = "\t";
            }
            imp.setDelimeter(delim);
            // Connection settings are read again from the fields instead of being reused from the
            // query, so editing them between Query and Execute changes the target.
            imp.setDriver(getDriverEdit().getText());
            imp.setFileName(getFileEdit().getText());
            imp.setUser(getUserEdit().getText());
            imp.setPassword(getPasswordEdit().getText());
            imp.setURL(getURLEdit().getText());
            imp.setTable(getTableEdit().getText());
            // Skip Error ticked, its default state, gives setVerifyError(false).
            imp.setVerifyError(!getSkipError().isSelected());
            imp.setToUnicode(getUnicodeBox().isSelected());
            imp.setEncoding(getEncodingEdit().getText());
            // skip row
            if (!getSkipEdit().getText().trim().equals("")) {
                try {
                    // Surrounding spaces are trimmed; a value that is not a number stops the
                    // import with a message.
                    imp.setSkip(Integer.parseInt(getSkipEdit().getText().trim()));
                } catch (Exception ext) {
                    getStatusEdit().setText("Skip is not a number : " + getSkipEdit().getText());
                    return;
                }
            }
            // Fields are registered in list2 order, which is the order in which the names were
            // moved right.
            int isz = list2.size();
            for (int i = 0; i < isz; i++) {
                String item = (String) list2.elementAt(i);
                // Each name is mapped back through fhat; a name with no entry is skipped without a
                // message.
                DBColumn dbc = (DBColumn) fhat.get(item);
                if (dbc != null) {
                    // The starting value is also the fallback. Any type not listed below, such as
                    // BOOLEAN or BLOB, reaches the empty default branch and is registered as
                    // VARCHAR.
                    int type = java.sql.Types.VARCHAR;
                    switch (dbc.getColumnType()) {
                    case java.sql.Types.CHAR:
                    case java.sql.Types.VARCHAR:
                    case java.sql.Types.LONGVARCHAR:
                        type = java.sql.Types.VARCHAR;
                        break;
                    // All integer and floating types collapse into DECIMAL. For example, a
                    // SMALLINT column and a DOUBLE column both register as DECIMAL.
                    case java.sql.Types.TINYINT:
                    case java.sql.Types.SMALLINT:
                    case java.sql.Types.INTEGER:
                    case java.sql.Types.BIGINT:
                    case java.sql.Types.FLOAT:
                    case java.sql.Types.REAL:
                    case java.sql.Types.DOUBLE:
                    case java.sql.Types.NUMERIC:
                    case java.sql.Types.DECIMAL:
                        type = java.sql.Types.DECIMAL;
                        break;
                    // Date and time kinds keep their own type codes.
                    case java.sql.Types.DATE:
                        type = java.sql.Types.DATE;
                        break;
                    case java.sql.Types.TIME:
                        type = java.sql.Types.TIME;
                        break;
                    case java.sql.Types.TIMESTAMP:
                        type = java.sql.Types.TIMESTAMP;
                        break;
                    default:

                    }
                    imp.addField(dbc.getColumnName(), type);
                }
            }
            // Called directly from the button click, so the import runs on the Swing event thread;
            // the totals below are read as soon as it returns.
            imp.execute();
            // The error count is derived as total minus successes. For example, Total = 120 and
            // Success = 117 shows Error = 3.
            getStatusEdit().setText("Total = " + imp.getTotal() + ", Success = " + imp.getCounter()
                    + ", Error = " + (imp.getTotal() - imp.getCounter()));
        } catch (Exception ex) {
            // Any failure, an Error included, is printed and its message shown; the import stops
            // and no totals are shown.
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
        // Lazy creation pattern used by every widget getter: build the widget on the first call,
        // then return the same instance. A failure while building goes to handleException, which
        // drops it, and the field stays null.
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
     * Perform the get database connection method.
     * 
     */
    protected Connection getConnection() throws Exception {
        // Loads the class named in the Driver field so that it can register with DriverManager; a
        // wrong name throws ClassNotFoundException to the caller.
        Class.forName(getDriverEdit().getText());

        // Opens a new connection on every call. The caller owns it and must close it, as
        // queryButton_ActionPerformed does in its finally block.
        Connection conn = DriverManager.getConnection(getURLEdit().getText(),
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
                // Comma is the default delimiter.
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
        if (ivjEncodingEdit == null) {
            try {
                ivjEncodingEdit = new javax.swing.JTextField();
                ivjEncodingEdit.setName("EncodingEdit");
                // The text is passed unchanged to setEncoding; a blank value is allowed and is not
                // checked.
                ivjEncodingEdit.setBounds(430, 65, 90, 23);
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
        if (ivjFileEdit == null) {
            try {
                ivjFileEdit = new javax.swing.JTextField();
                // No bounds are set because JPanel4's BorderLayout sizes this field, which takes
                // the centre.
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
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new javax.swing.JPanel();
                ivjJFrameContentPane.setName("JFrameContentPane");
                // Null layout, so each child is placed by its own setBounds. Together they stack
                // the settings panel, the list panel, the file row and the status line down the
                // fixed 555 by 485 window.
                ivjJFrameContentPane.setLayout(null);
                // The field is already assigned at this point, so this inner call returns the same
                // panel instead of recursing.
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
                // Label and field pairs share a y coordinate: 5 for user and password, 35 for URL,
                // 65 for driver and encoding, and 95 for table, delimiter, skip and Query.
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
                ivjJLabel10.setBounds(367, 65, 52, 22);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJLabel10;
    }

    /**
     * Return the JLabel11 property value.
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel11() {
        if (ivjJLabel11 == null) {
            try {
                ivjJLabel11 = new javax.swing.JLabel();
                ivjJLabel11.setName("JLabel11");
                ivjJLabel11.setText("Skip");
                ivjJLabel11.setBounds(335, 95, 30, 23);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJLabel11;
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
                // Heads the left list of columns not yet chosen.
                ivjJLabel7.setText("Nonselect");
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
                // Heads the right list of chosen columns.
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
                // Trailing spaces pad the label, since JPanel4's BorderLayout adds no gap before
                // the file field.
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
        if (ivjJList1 == null) {
            try {
                // The list's contents are replaced wholesale through setListData by the query and
                // move handlers.
                ivjJList1 = new javax.swing.JList<>();
                ivjJList1.setName("JList1");
                ivjJList1.setBounds(0, 0, 160, 120);
                // The field is already set, so this call returns the same list.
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
        if (ivjJList2 == null) {
            try {
                ivjJList2 = new javax.swing.JList<>();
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
                ivjJPanel1.setLayout(null);
                // Occupies y 1 to 138 of the content pane; its children use absolute bounds inside
                // it.
                ivjJPanel1.setBounds(2, 1, 550, 137);
                // Calling every widget getter here means the whole settings area is built the
                // first time this panel is requested.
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
                getJPanel1().add(getSkipError(), getSkipError().getName());
                getJPanel1().add(getUnicodeBox(), getUnicodeBox().getName());
                getJPanel1().add(getTabCheckBox(), getTabCheckBox().getName());
                getJPanel1().add(getJLabel10(), getJLabel10().getName());
                getJPanel1().add(getEncodingEdit(), getEncodingEdit().getName());
                getJPanel1().add(getQueryButton(), getQueryButton().getName());
                getJPanel1().add(getJLabel11(), getJLabel11().getName());
                getJPanel1().add(getSkipEdit(), getSkipEdit().getName());
                getJPanel1().setBorder(new EtchedBorder(
                        EtchedBorder.LOWERED));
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
                // Holds the two lists side by side, the left at x 10 and the right at x 320, with
                // the four move buttons between them at x 235.
                ivjJPanel2.setBounds(2, 138, 550, 288);
                getJPanel2().add(getJScrollPane1(), getJScrollPane1().getName());
                getJPanel2().add(getJScrollPane2(), getJScrollPane2().getName());
                getJPanel2().add(getJLabel7(), getJLabel7().getName());
                getJPanel2().add(getJLabel8(), getJLabel8().getName());
                getJPanel2().add(getSelectButton(), getSelectButton().getName());
                getJPanel2().add(getUnselectButton(), getUnselectButton().getName());
                getJPanel2().add(getSelectAllButton(), getSelectAllButton().getName());
                getJPanel2().add(getUnselectAllButton(), getUnselectAllButton().getName());
                getJPanel2().setBorder(new EtchedBorder(
                        EtchedBorder.LOWERED));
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
                // A BorderLayout with a 25-pixel horizontal gap between the file row in the centre
                // and the Execute button on the east.
                ivjJPanel3.setLayout(getJPanel3BorderLayout());
                ivjJPanel3.setBounds(2, 426, 550, 27);
                getJPanel3().add(getJPanel4(), "Center");
                getJPanel3().add(getExecuteButton(), "East");
                getJPanel3().setBorder(new EtchedBorder(
                        EtchedBorder.LOWERED));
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
    private BorderLayout getJPanel3BorderLayout() {
        // This local variable hides the field of the same name, so each call makes a new layout
        // and the field itself is never assigned; getJPanel3 is the only caller.
        BorderLayout ivjJPanel3BorderLayout = null;
        try {
            /* Create part */
            ivjJPanel3BorderLayout = new BorderLayout();
            ivjJPanel3BorderLayout.setHgap(25);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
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
                // Label on the west, path field in the centre and Browse on the east; the field
                // stretches to fill whatever width remains.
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
                // Left list area; the list is set as the viewport view so that it scrolls when
                // more names exist than fit.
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
                // Right list area, laid out the same way as the left one.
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
                // Sits at the right end of the table row, after the Skip field.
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
                // Moves every remaining name to the right list; the move buttons sit at y 60, 100,
                // 140 and 180.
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
                // Moves only the highlighted names.
                ivjSelectButton.setText(">");
                ivjSelectButton.setBounds(235, 60, 60, 25);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjSelectButton;
    }

    /**
     * Return the SkipEdit property value.
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getSkipEdit() {
        if (ivjSkipEdit == null) {
            try {
                ivjSkipEdit = new javax.swing.JTextField();
                ivjSkipEdit.setName("SkipEdit");
                ivjSkipEdit.setBounds(370, 95, 42, 23);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjSkipEdit;
    }

    /**
     * Return the SkipError property value.
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getSkipError() {
        if (ivjSkipError == null) {
            try {
                ivjSkipError = new javax.swing.JCheckBox();
                ivjSkipError.setName("SkipError");
                ivjSkipError
                        .setToolTipText("If need not to verify any error and try to import as it be");
                ivjSkipError.setText("Skip Error");
                ivjSkipError.setBounds(380, 5, 90, 23);
                // Ticked by default, so verification is turned off unless the user clears it.
                ivjSkipError.setSelected(true);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjSkipError;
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
                ivjStatusEdit.setText("");
                ivjStatusEdit.setBounds(2, 458, 550, 23);
                // Red text is used for every message, the import totals included.
                ivjStatusEdit.setForeground(Color.red);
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
                // When ticked, a tab replaces the delimiter field's text at execute time, and a
                // blank delimiter field is allowed.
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
                ivjUnicodeBox
                        .setToolTipText("If need convert to thai string ignore this option");
                ivjUnicodeBox.setText("To Unicode");
                ivjUnicodeBox.setBounds(380, 35, 97, 22);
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
     * Called whenever the part throws an exception.
     * 
     * @param exception java.lang.Throwable
     */
    private void handleException(java.lang.Throwable exception) {
    }

    /**
     * Initializes connections
     */
    private void initConnections() throws java.lang.Exception {
        // Registers the shared handler on all seven buttons. It is called from initialize after
        // the content pane exists, so each getter returns the button already placed on screen.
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
        try {
            setState(javax.swing.JFrame.NORMAL);
            setResizable(false);
            setName("BFUE002J");
            // DISPOSE_ON_CLOSE frees only this window; main adds its own listener that ends the
            // process.
            setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
            // 555 by 485 matches the panels' absolute bounds, and the frame is not resizable, so
            // they stay in place.
            setSize(555, 485);
            setTitle("Import Utility");
            setContentPane(getJFrameContentPane());
            // Runs after the content pane is set; if it fails, the failure goes to handleException
            // and the buttons are left without listeners.
            initConnections();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * main entrypoint - starts the part when it is run as an application
     * 
     * @param args java.lang.String[]
     */
    public static void main(String[] args) {
        try {
            Importer aImporter;
            aImporter = new Importer();
            // When run on its own, closing the window ends the JVM; DISPOSE_ON_CLOSE alone would
            // only dispose the frame.
            aImporter.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    System.exit(0);
                };
            });

            aImporter.show();
            // Insets are read after show, once the frame decorations are known, and the size grows
            // by them so the content area keeps its full 555 by 485. For example, insets of 30 on
            // top and 4 on each other side give 563 by 519.
            java.awt.Insets insets = aImporter.getInsets();
            aImporter.setSize(aImporter.getWidth() + insets.left + insets.right,
                    aImporter.getHeight() + insets.top + insets.bottom);
            aImporter.setVisible(true);
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of javax.swing.JFrame");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Perform the query method.
     * 
     */
    protected Vector query(Connection connection) throws SQLException {
        // Replaces the column map, so names from an earlier query are no longer found at execute
        // time.
        fhat = new Hashtable();
        Vector flist = new Vector();
        DatabaseMetaData dmet = connection.getMetaData();
        // Searches the connection's catalog for the table name as typed, untrimmed, with empty
        // strings as the schema and column patterns. JDBC treats these as patterns, so which rows
        // match depends on the driver; the fallback below covers the case where none do.
        ResultSet crs = dmet.getColumns(connection.getCatalog(), "", getTableEdit().getText(), "");
        while (crs.next()) {
            // Each metadata row gives a column name and its java.sql.Types code; the list and the
            // map get the same DBColumn.
            String colname = crs.getString("COLUMN_NAME");
            int coltype = crs.getInt("DATA_TYPE");

            DBColumn dbc = new DBColumn(colname, coltype);
            flist.addElement(dbc);
            fhat.put(colname, dbc);
        }
        crs.close();

        // Fallback: runs a select over the whole table only to read its result-set metadata,
        // without stepping through any rows; metadata column indexes start at 1.
        if (flist.size() <= 0) {
            String sql = "select * from " + getTableEdit().getText();
            System.out.println(sql);
            java.sql.Statement stmt = connection.createStatement();
            ResultSet rs = stmt.executeQuery(sql);
            ResultSetMetaData met = rs.getMetaData();
            int colcount = met.getColumnCount();
            for (int i = 1; i <= colcount; i++) {
                String colname = met.getColumnName(i);
                int coltype = met.getColumnType(i);

                DBColumn dbc = new DBColumn(colname, coltype);
                flist.addElement(dbc);
                fhat.put(colname, dbc);
            }
            // Closing the statement also closes its result set under JDBC rules.
            stmt.close();
        }

        // If both routes come back empty, the message is shown and an empty vector is returned,
        // which leaves the left list blank.
        if (flist.size() <= 0) {
            String msg = "Cannot extracting out data base schemas ...";
            System.out.println(msg);
            getStatusEdit().setText(msg);
        }

        return flist;

    }

    /**
     * Validates URL, driver and table, leaving user and password free to be blank, then reloads
     * the column lists from the database.
     */
    public void queryButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

        System.out.println("query click ...");
        // The checks trim the text, but getConnection uses the untrimmed field values.
        if (getURLEdit().getText().trim().equals("")) {
            getStatusEdit().setText("URL is undefined");
            return;
        }

        if (getDriverEdit().getText().trim().equals("")) {
            getStatusEdit().setText("Driver is undefined");
            return;
        }

        // A table is required because both lookups in query are keyed on its name.
        if (getTableEdit().getText().trim().equals("")) {
            getStatusEdit().setText("Table name is not specified");
            return;
        }

        System.out.println("Skip error : " + getSkipError().isSelected());

        Connection connection = null;
        try {

            // clear old query; a failed connection or query shows its error in the status label,
            // and the connection is closed after the query
            getJList1().setListData(new Vector());
            getJList2().setListData(new Vector());

            // Any failure from here on, such as a wrong driver class, a refused connection or a
            // missing table, lands in the catch blocks below.
            connection = getConnection();
            System.out.println("connection is "+connection);
            Vector flist = query(connection);
            System.out.println(flist);
            // initiate list2
            list2 = null;
            // initiate list1
            list1 = new Vector();

            // Only names go into list1; the types stay in fhat and are looked up again at execute
            // time.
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
                // Errors while closing are ignored so they cannot overwrite the status already
                // shown.
                if (connection != null) connection.close();
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Method to handle events for the ActionListener interface.
     * 
     * @param actionEvent java.awt.event.ActionEvent
     */
    public void selectAllButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

        // list1 is null until a query has run, so there is nothing to move.
        if (list1 == null)
            return;

        if (list2 == null)
            list2 = new Vector();

        // Appends every remaining name to the end of list2, then empties list1. For example, list1
        // [C, D] and list2 [A] become [] and [A, C, D].
        int isz = list1.size();
        for (int i = 0; i < isz; i++) {
            list2.addElement(list1.elementAt(i));

        }
        list1.removeAllElements();
        // Both vectors are handed to their JLists again so the display shows the changed contents.
        getJList1().setListData(list1);
        getJList2().setListData(list2);

        return;
    }

    /**
     * Method to handle events for the ActionListener interface.
     * 
     * @param actionEvent java.awt.event.ActionEvent
     */
    public void selectButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

        if (list2 == null) {
            list2 = new Vector();
        }

        // The highlighted names from the left list; with nothing highlighted the array is empty
        // and the lists are only redrawn.
        Object[] items = getJList1().getSelectedValues();
        for (int i = 0; i < items.length; i++) {
            list2.addElement(items[i]);
        }

        boolean found = false;

        // Removing an element shifts later ones left and makes isz stale, so the scan restarts
        // after each removal and ends once a pass removes nothing. For example, list1 [A, B, C]
        // with A and C highlighted: the first pass removes A to give [B, C], the second removes C
        // to give [B], and the third finds no match.
        do {
            found = false;

            int isz = list1.size();
            for (int i = 0; i < isz; i++) {
                String item = (String) list1.elementAt(i);
                for (int j = 0; j < items.length; j++) {
                    String str = (String) items[j];
                    // Compared by string equality, so every copy of a highlighted name is removed,
                    // duplicates included.
                    if (item.equals(str)) {
                        found = true;
                        list1.removeElementAt(i);
                        break;
                    }
                }

                if (found) {
                    break;
                }
            }
        } while (found);

        getJList1().setListData(list1);
        getJList2().setListData(list2);

        return;
    }

    /**
     * Method to handle events for the ActionListener interface.
     * 
     * @param actionEvent java.awt.event.ActionEvent
     */
    public void unselectAllButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

        // Returns unchanged until a query has filled list1 and something has been moved right.
        if (list1 == null)
            return;

        if (list2 == null)
            return;

        // Chosen names go back to the end of list1, not to their earlier places. For example,
        // list1 [C] and list2 [A, B] become [C, A, B] and [].
        int isz = list2.size();
        for (int i = 0; i < isz; i++) {
            list1.addElement(list2.elementAt(i));

        }
        list2.removeAllElements();
        getJList1().setListData(list1);
        getJList2().setListData(list2);

        return;
    }

    /**
     * Method to handle events for the ActionListener interface.
     * 
     * @param actionEvent java.awt.event.ActionEvent
     */
    public void unselectButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

        // list2 is null until something has been moved right, so there is nothing to move back.
        if (list2 == null)
            return;

        // Highlighted names are appended to list1 first, then removed from list2 by the same
        // restart-after-each-removal scan used by the select handler.
        Object[] items = getJList2().getSelectedValues();
        for (int i = 0; i < items.length; i++) {
            list1.addElement(items[i]);
        }

        boolean found = false;

        do {
            found = false;

            int isz = list2.size();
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

                if (found) {
                    break;
                }
            }
        } while (found);

        // Both lists are redrawn from their changed vectors.
        getJList1().setListData(list1);
        getJList2().setListData(list2);

        return;
    }
}
