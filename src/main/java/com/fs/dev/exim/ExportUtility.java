/*
 * Exports the rows of a database query to a delimited text file, and can also describe a table's
 * columns as an XML schema file. Settings come from the setters or from command-line flags in
 * main, and readSchema turns schema entries into TbCell headers that decide which columns are
 * written and how. execute() validates the settings, gets a connection and runs either the custom
 * SQL or a select of the whole table. It then hands the result set to execute(OutputStream,
 * ResultSet, Hashtable), which writes an optional header row, one line per record, and a log
 * holding the record count. A connection given through setConnection is reused by every call and
 * is not closed here; a connection opened from the driver, URL, user and password is closed after
 * use.
 */
package com.fs.dev.exim;

import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;
import com.fs.dom.DOMReader;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instances keep both the settings and the results of the last export (total, summary, log buffer)
 * in fields. run() performs execute(), so start() runs the export on its own thread.
 */
public class ExportUtility extends Thread
  implements Serializable
{
	/**
	 * Platform line separator that ends every header row, data row, log line and schema line.
	 */
	private static String LF = System.getProperty("line.separator");
	private BeanUtility fsutil = new BeanUtility();
	private String table = null;
	private String user = null;
	private String password = null;
	private String url = null;
	private String driver = null;
	private String fileName = null;
	private String directory = "";
	/**
	 * Text of the log file; execute resets it, so after a run it holds only a line break and the
	 * record total.
	 */
	private StringBuffer buffer = new StringBuffer();

	private String delimeter = ",";

	/**
	 * Holds "Total Record = N" for the last run and is read back through getSummary.
	 */
	private StringBuffer summary = new StringBuffer();
	/**
	 * Number of rows read by the last run of execute(OutputStream, ...), reset to zero at its
	 * start.
	 */
	private int total = 0;
	private int counter = 0;
	/**
	 * Connection supplied from outside; when set, getConnection returns it, validate skips the
	 * login checks, and this class never closes it.
	 */
	private Connection connection = null;

	/**
	 * Chooses the conversion applied to text values: true (the default) runs nativeToUnicode,
	 * false runs unicodeToNative.
	 */
	private boolean msflag = true;
	private String encoding = null;
	/**
	 * TbCell list; wherever a cell is null or has no field name, position i stands for result
	 * column i+1. validate requires this list to be non-empty.
	 */
	private Vector headers = null;
	private boolean printHeader = true;
	/**
	 * Custom query; when it is null or blank, execute() selects every column of the table instead.
	 */
	private String sql = null;

	/**
	 * Null cells are ignored, and the list is created on first use, so headers stays null until a
	 * cell is added.
	 */
	public void addHeader(TbCell cell)
	{
		if (cell == null) {
			return;
		}
		if (this.headers == null) {
			this.headers = new Vector();
		}
		this.headers.addElement(cell);
	}

	public void execute() throws Exception {
		// validate runs before any connection is opened, so missing settings fail without touching
		// the database.
		validate();

		StringBuffer SQL = null;
		// The table must be set even when SQL is given, because validate checks it; with a
		// non-blank SQL the table name plays no part in this query.
		if ((getSQL() != null) && (!getSQL().trim().equals("")))
			SQL = new StringBuffer(getSQL());
		else {
			SQL = new StringBuffer("select * from " + getTable());
		}
		Connection connection = getConnection();
		Statement stmt = null;
		FileOutputStream fos = null;
		try {
			stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(SQL.toString());
			// The output path is the file name as given; the directory setting only affects where
			// the log file goes.
			fos = new FileOutputStream(getFileName());

			// headMapper is null here, and validate has already ensured that headers is non-empty,
			// so the TbCell list shapes every row.
			execute(fos, rs, null);

			System.out.println("saving " + getFileName());
		} finally {
			// The statement, with its result set, and the file are closed here, after an error
			// too; a connection set through setConnection stays open for its owner.
			try {
				if (fos != null) fos.close();
				if (stmt != null) stmt.close();
				if (connection != this.connection) connection.close();
				connection = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns false without writing when out or rs is null. Text goes through a buffered writer in
	 * the configured encoding, or in the platform default when the encoding is blank.
	 */
	public boolean execute(OutputStream out, ResultSet rs, Hashtable headMapper) throws Exception
	{
		System.out.println("execution ...");

		if (out == null) {
			return false;
		}
		if (rs == null) {
			return false;
		}

		BufferedWriter wr = null;
		if ((getEncoding() == null) || (getEncoding().trim().equals("")))
		{
			wr = new BufferedWriter(new OutputStreamWriter(out));
		}
		else {
			wr = new BufferedWriter(new OutputStreamWriter(out, getEncoding()));
		}
		// Resetting buffer, summary and total means each call reports only its own rows.
		this.buffer = new StringBuffer();

		this.summary = new StringBuffer();
		this.total = 0;

		ResultSetMetaData meta = rs.getMetaData();

		int count = meta.getColumnCount();
		if (isPrintHeader())
		{
			int isz;
			int i;
			// With headers there is one caption per cell; a null cell falls back to the result
			// column at the same position, so it needs at least that many columns.
			if ((this.headers != null) && (this.headers.size() > 0))
			{
				isz = this.headers.size();
				for (i = 0; i < isz; i++) {
					TbCell hcell = (TbCell)this.headers.elementAt(i);
					if (hcell != null) {
						wr.write(hcell.getCaption());
						if (i < isz - 1)
							wr.write(getDelimeter());
					}
					else {
						wr.write(meta.getColumnName(i + 1));
						if (i < isz - 1) {
							wr.write(getDelimeter());
						}
					}
				}
				wr.write(LF);
			}
			else {
				// Without headers every result column is named, replaced by its headMapper entry
				// when one exists; a mapper holding NAME -> Customer writes Customer for column
				// NAME.
				for (i = 0; i < count; ++i) {
					String colname = meta.getColumnName(i + 1);
					String cellname = null;
					if (headMapper != null) {
						cellname = (String)headMapper.get(colname);
					}
					if (cellname == null) {
						cellname = colname;
					}
					wr.write(cellname);
					if (i < count - 1) {
						wr.write(getDelimeter());
					}
				}
				wr.write(LF);
			}

		}

		BeanFormat formater = new BeanFormat();
		while (rs.next())
		{
			// total counts every row read, whichever branch writes it.
			this.total += 1;

			if ((this.headers != null) && (this.headers.size() > 0)) {
				int isz = this.headers.size();
				for (int i = 0; i < isz; i++) {
					TbCell hcell = (TbCell)this.headers.elementAt(i);
					if (hcell != null) {
						// A cell whose field name is missing or empty reads the result column at
						// its own position i+1.
						String fieldname = hcell.getFieldName();
						if (fieldname != null) {
							if (fieldname.equals(""))
								fieldname = meta.getColumnName(i + 1);
						} else {
							fieldname = meta.getColumnName(i + 1);
						}

						String value = "";

						// A cell with fields builds its value from each field in turn; a cell
						// without fields reads the single column named fieldname.
						if (hcell.getFieldCount() > 0) {
							for (int k = 0; k < hcell.getFieldCount(); ++k) {
								TbField f = hcell.getFieldsAt(k);
								String fname = f.getFieldName();
								int fieldtype = f.getFieldType();
								String picture = f.getFormat();
								if (picture == null)
									picture = "";

								// Each field of a multi-field cell is read by its own name, and a
								// non-empty piece is joined to the previous one with the cell's
								// delimiter, so a null date, time or timestamp adds neither text
								// nor delimiter.
								if (fieldtype == Types.DATE) {
									Date date = rs.getDate(fname);
									if (date != null) {
										if (!value.equals(""))
											value = value + hcell.getDelimiter();
										if (picture.equals(""))
											picture = "yyyyMMdd";
										String datestr = formater.formatDate(date, picture);
										value = value + datestr;
									}
								}
								else if (fieldtype == Types.TIME) {
									Time time = rs.getTime(fname);
									if (time != null) {
										if (!value.equals(""))
											value = value + hcell.getDelimiter();
										if (picture.equals("")) {
											picture = "HH:mm:ss";
										}
										String timestr = formater.formatTime(time, picture);
										value = value + timestr;
									}
								}
								else if (fieldtype == Types.TIMESTAMP) {
									Timestamp time = rs.getTimestamp(fname);
									if (time != null) {
										if (!value.equals(""))
											value = value + hcell.getDelimiter();
										if (picture.equals("")) {
											picture = "dd/MM/yyyy HH:mm:ss";
										}
										String timestr = formater.formatTime(time, picture);
										value = value + timestr;
									}
								}
								else if (fieldtype == Types.DECIMAL) {
									// getDouble gives 0 for a SQL NULL, so a DECIMAL piece is
									// always added, and a NULL shows as a formatted zero.
									double dec = rs.getDouble(fname);
									if (!value.equals(""))
										value = value + hcell.getDelimiter();
									if (picture.equals(""))
										picture = "######.######";
									String res = formater.formatDecimal(dec, picture);
									value = value + res;
								}
								else
								{
									// Any other type is read as text, with NULL turned into "".
									// Once value is non-empty, the delimiter is added even before
									// an empty piece, while empty pieces ahead of the first
									// non-empty one vanish. With delimiter "-", the pieces x,
									// NULL, y give x--y, and the pieces NULL, y give y.
									String tstr = rs.getString(fname);
									if (fieldtype == Types.DATE) {
										Date date = rs.getDate(fname);
										if (date != null) {
											if (picture.equals(""))
												picture = "yyyyMMdd";
											tstr = formater.formatDate(date, picture);
										}
									} else if (fieldtype == Types.TIME) {
										Time time = rs.getTime(fname);
										if (time != null)
											tstr = formater.formatTime(time, "HH:mm:ss");
									} else if (fieldtype == Types.TIMESTAMP) {
										Timestamp time = rs.getTimestamp(fname);
										if (time != null) {
											if (picture.equals(""))
												picture = "yyyyMMdd HH:mm:ss";
											tstr = formater.formatTime(time, picture);
										}
									}
									if (tstr == null) {
										tstr = "";
									}
									if (!value.equals(""))
										value = value + hcell.getDelimiter();
									value = value + tstr;
								}
							}
						}
						else {
							// Single-column cells pick a fixed pattern from the cell's own type
							// and ignore any field format; a NULL of any type is written as an
							// empty field.
							value = rs.getString(fieldname);
							if (hcell.getCellType() == Types.DATE) {
								Date date = rs.getDate(fieldname);
								if (date != null)
									value = formater.formatDate(date, "yyyyMMdd");
							} else if (hcell.getCellType() == Types.TIME) {
								Time time = rs.getTime(fieldname);
								if (time != null)
									value = formater.formatTime(time, "HH:mm:ss");
							} else if (hcell.getCellType() == Types.TIMESTAMP) {
								Timestamp time = rs.getTimestamp(fieldname);
								if (time != null) {
									value = formater.formatTime(time, "yyyyMMdd HH:mm:ss");
								}
							}
							if (value == null)
								value = "";
						}
						// Both cell branches pass their value through the same text conversion,
						// chosen by isToUnicode.
						if (isToUnicode()) {
							value = BeanUtility.nativeToUnicode(value);
						}
						else {
							value = BeanUtility.unicodeToNative(value);
						}
						wr.write(value);
						// The delimiter goes only between cells, so a row of three cells has two
						// delimiters and no trailing one.
						if (i < isz - 1) {
							wr.write(getDelimeter());
						}
					}
					else {
						// A null cell writes an empty field but still writes its delimiter, so the
						// later cells stay in their columns.
						wr.write("");
						if (i < isz - 1) {
							wr.write(getDelimeter());
						}
					}
				}
				wr.write(LF);
			}
			else
			{
				// Without headers, every result column is written in order and formatted by its
				// JDBC type.
				for (int col = 0; col < count; ++col) {
					String colname = meta.getColumnName(col + 1);
					int coltype = meta.getColumnType(col + 1);

					// All numeric kinds are written as the exact decimal that the database gives,
					// without an exponent; a NULL comes out as "0.0".
					switch (coltype)
					{
					case Types.NUMERIC:
					case Types.DECIMAL:
					case Types.INTEGER:
					case Types.SMALLINT:
					case Types.FLOAT:
					case Types.REAL:
					case Types.DOUBLE:
					case Types.TINYINT:
					case Types.BIGINT:
						java.math.BigDecimal number = rs.getBigDecimal(colname);
						wr.write(number == null ? "0.0" : number.toPlainString());
						if (col < count - 1) {
							wr.write(getDelimeter());
						}
						break;
					// Dates and times use the formatter's default patterns; a NULL leaves the
					// field empty between its delimiters.
					case Types.DATE:
						Date adate = rs.getDate(colname);
						if (adate != null) {
							wr.write(formater.formatDate(adate));
						}
						if (col < count - 1) {
							wr.write(getDelimeter());
						}
						break;
					case Types.TIME:
						Time atime = rs.getTime(colname);
						if (atime != null) {
							wr.write(formater.formatTime(atime));
						}
						if (col < count - 1) {
							wr.write(getDelimeter());
						}
						break;
					case Types.TIMESTAMP:
						Timestamp astamp = rs.getTimestamp(colname);
						if (astamp != null) {
							// Timestamps here use yyyy-MM-dd HH:mm:ss, unlike the yyyyMMdd form
							// used by single-column cells.
							wr.write(formater.formatTime(astamp, "yyyy-MM-dd HH:mm:ss"));
						}
						if (col < count - 1) {
							wr.write(getDelimeter());
						}
						break;
					default:
						// Only these text columns go through the Unicode conversion; numbers,
						// dates and times are written without it.
						String colvalue = rs.getString(colname);
						if (colvalue == null) {
							colvalue = "";
						}
						if (isToUnicode()) {
							colvalue = BeanUtility.nativeToUnicode(colvalue);
						}
						else {
							colvalue = BeanUtility.unicodeToNative(colvalue);
						}
						wr.write(colvalue);
						if (col < count - 1) {
							wr.write(getDelimeter());
						}
						break;
					}
				}
				wr.write(LF);
			}

		}

		this.summary.append("Total Record = " + this.total);
		System.out.println(this.summary);
		try
		{
			// The log path is the directory string followed directly by the class's simple name,
			// so the directory needs its own trailing separator: out/ gives out/ExportUtility.log.
			// A failure to write the log is printed and does not stop the export.
			this.buffer.append(LF + "Total Record = " + this.total);
			save(getDirectory() + extractFileName() + ".log");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Closing flushes the buffered rows into out and also closes out itself.
		wr.close();
		return true;
	}

	/**
	 * Returns the simple name of the runtime class, so a subclass names its own log.
	 * com.fs.dev.exim.ExportUtility gives ExportUtility, and a class without a package keeps its
	 * whole name.
	 */
	protected String extractFileName()
	{
		String filename = getClass().getName();

		int idx = filename.lastIndexOf(".");
		if (idx > 0) {
			filename = filename.substring(idx + 1);
		}
		return filename;
	}

	/**
	 * Goes through getConnection, so it needs the driver and login settings unless a connection
	 * was set; the table comes from setTable.
	 */
	public void generateSchema(String schemaFile) throws Exception
	{
		// A connection opened here is closed again; one set through setConnection stays open.
		Connection connection = getConnection();
		try {
			generateSchema(schemaFile, connection);
		} finally {
			if (connection != this.connection) connection.close();
		}
	}

	/**
	 * Writes one field element per column that query finds, numbered from 1 in column order; when
	 * no columns are found it prints a note and creates no file. The element names name, type and
	 * format are the keys readSchema looks up.
	 */
	public void generateSchema(String schemaFile, Connection connection) throws Exception
	{
		if ((schemaFile == null) || (schemaFile.trim().equals(""))) {
			throw new Exception("Schema file is not definded");
		}
		if (connection == null) {
			throw new SQLException("Connection is null");
		}
		Vector flist = query(connection);
		if ((flist == null) || (flist.size() <= 0)) {
			System.out.println("No schema fields listing");
			return;
		}
		System.out.println("generating schema file " + schemaFile);

		int index = 0;
		FileWriter fout = new FileWriter(schemaFile);
		fout.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + LF);
		fout.write("<schema>" + LF);

		for (int i = 0; i < flist.size(); ++i)
		{
			TbField f = (TbField)flist.elementAt(i);
			if (f != null) {
				++index;
				fout.write("\t<field seqno=\"" + index + "\">" + LF);
				fout.write("\t\t<name>" + f.getFieldName() + "</name>" + LF);
				fout.write("\t\t<type>" + TbField.parseSQLType(f.getFieldType()) + "</type>" + LF);
				// The format comes from parseFormatFromType, so only date, time and timestamp
				// columns get a pattern.
				fout.write("\t\t<format>" + parseFormatFromType(f.getFieldType()) + "</format>" + LF);
				fout.write("\t</field>" + LF);
			}
		}

		fout.write("</schema>" + LF);
		fout.close();
	}

	/**
	 * Without a set connection, each call loads the driver class and opens a new connection, which
	 * the caller then owns and must close.
	 */
	public Connection getConnection() throws Exception
	{
		if (this.connection != null) {
			return this.connection;
		}
		Class.forName(getDriver());

		Connection conn = DriverManager.getConnection(getURL(), getUser(), getPassword());

		return conn;
	}

	public int getCounter()
	{
		return this.counter;
	}

	public String getDelimeter() {
		return this.delimeter;
	}

	public String getDirectory() {
		return this.directory;
	}

	public String getDriver() {
		return this.driver;
	}

	public String getEncoding() {
		return this.encoding;
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getOutput() {
		return this.buffer.toString();
	}

	public String getPassword() {
		return this.password;
	}

	public String getSQL() {
		return this.sql;
	}

	public String getSummary() {
		return this.summary.toString();
	}

	public String getTable() {
		return this.table;
	}

	public int getTotal() {
		return this.total;
	}

	public String getURL() {
		return this.url;
	}

	public String getUser() {
		return this.user;
	}

	public boolean isPrintHeader() {
		return this.printHeader;
	}

	public boolean isToUnicode() {
		return this.msflag;
	}

	public static void main(String[] args)
	{
		// With no arguments, only the usage text is printed.
		if (args.length > 0)
			try {
				String filename = null;
				String user = null;
				String password = null;
				String URL = null;
				String driver = null;
				String directory = "";
				String table = null;
				String schemaFile = null;
				String delim = ",";
				String genschemaFile = null;
				String encoding = null;
				boolean printHead = true;
				String sql = null;

				int isz = args.length;
				// Each flag reads the argument after it; a flag in last place is ignored and its
				// setting keeps its default.
				for (int i = 0; i < isz; ++i) {
					String para = args[i];
					if (para.equalsIgnoreCase("-url")) {
						if (args.length > i + 1)
							URL = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-u")) {
						if (args.length > i + 1)
							user = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-p")) {
						if (args.length > i + 1)
							password = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-d")) {
						if (args.length > i + 1)
							driver = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-t")) {
						if (args.length > i + 1)
							table = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-f")) {
						if (args.length > i + 1)
							filename = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-s")) {
						if (args.length > i + 1)
							schemaFile = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-dir")) {
						if (args.length > i + 1)
							directory = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-delim")) {
						if (args.length > i + 1)
							delim = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-g")) {
						if (args.length > i + 1)
							genschemaFile = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-en")) {
						if (args.length > i + 1)
							encoding = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-sql")) {
						if (args.length > i + 1)
							sql = args[(i + 1)];
					}
					else if (para.equalsIgnoreCase("-h")) {
						if (args.length > i + 1)
							printHead = (args[(i + 1)].equalsIgnoreCase("true")) || (args[(i + 1)].equals("1"));
					}
					else if ((para.equals("-?")) || (para.equalsIgnoreCase("-h"))) {
						usage();
						System.exit(0);
					}
				}

				// TAB in any letter case stands for a tab character, which is awkward to pass as
				// an argument.
				if (delim.equalsIgnoreCase("TAB")) {
					delim = "\t";
				}

				ExportUtility exp = new ExportUtility();

				exp.setTable(table);
				exp.setUser(user);
				exp.setPassword(password);
				exp.setURL(URL);
				exp.setDriver(driver);
				exp.setFileName(filename);
				exp.setDirectory(directory);
				exp.setDelimeter(delim);
				exp.setEncoding(encoding);
				exp.setPrintHeader(printHead);
				exp.setSQL(sql);

				// -g only writes the schema file and skips the export.
				if ((genschemaFile != null) && (!genschemaFile.trim().equals(""))) {
					exp.generateSchema(genschemaFile);
					return;
				}

				// The schema file is read after the setters, so a header attribute in it overrides
				// -h. Without -s, readSchema does nothing and validate rejects the export for lack
				// of headers.
				exp.readSchema(schemaFile);
				exp.execute();

				return;
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		usage();
	}

	/**
	 * Gives a date or time pattern for the three temporal types and an empty string for every
	 * other type code, including unknown ones.
	 */
	public static String parseFormatFromType(int type)
	{
		switch (type)
		{
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.TINYINT:
		case Types.BIGINT:
			return "";

		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.LONGVARBINARY:
			return "";
		case Types.DATE:
			return "yyyy-MM-dd";
		case Types.TIME:
			return "HH:mm:ss";
		case Types.TIMESTAMP:
			return "yyyy-MM-dd HH:mm:ss";
		}
		return "";
	}

	/**
	 * Lists the table's columns as TbFields with an empty format, in the order the database
	 * returns them.
	 */
	protected Vector query(Connection connection) throws SQLException
	{
		if (connection == null) {
			throw new SQLException("Connection is null");
		}
		if ((getTable() == null) || (getTable().trim().equals(""))) {
			throw new SQLException("Table name is unspecified");
		}
		System.out.println("querying database schema for table " + getTable() + " ...");

		Vector flist = new Vector();

		DatabaseMetaData dmet = connection.getMetaData();
		// Columns are looked up in the connection's catalog with empty schema and column patterns.
		ResultSet crs = dmet.getColumns(connection.getCatalog(), "", getTable(), "");
		while (crs.next())
		{
			String colname = crs.getString("COLUMN_NAME");
			int coltype = crs.getInt("DATA_TYPE");
			TbField f = new TbField(colname, "", coltype);
			flist.addElement(f);
		}
		crs.close();

		// When the catalog lookup yields no columns, names and types come from the metadata of a
		// full select on the table; closing the statement also closes its result set.
		if (flist.size() <= 0) {
			String sql = "select * from " + getTable();
			System.out.println(sql);
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(sql);

			ResultSetMetaData met = rs.getMetaData();

			int colcount = met.getColumnCount();
			for (int i = 1; i <= colcount; ++i) {
				String colname = met.getColumnName(i);
				int coltype = met.getColumnType(i);
				TbField f = new TbField(colname, "", coltype);
				flist.addElement(f);
			}
			stmt.close();
		}

		// The list is returned even when empty, never null.
		if (flist.size() <= 0) {
			System.out.println("Cannot extracting out data base schemas ...");
		}
		return flist;
	}

	/**
	 * A null or empty path returns without touching the current headers.
	 */
	public void readSchema(String schemaFile) throws Exception
	{
		if ((schemaFile == null) || (schemaFile.equals("")))
			return;
		FileInputStream file = new FileInputStream(schemaFile);
		DOMReader dom = new DOMReader(1);
		Vector vec = dom.loadXML(file);

		// Boolean.valueOf is true only for "true" in any letter case, so any other non-blank
		// header value turns the header row off; a blank or missing value leaves the flag as it
		// was.
		String header = (String)dom.getRootAttributes().get("header");
		if ((header != null) && (!header.trim().equals(""))) {
			setPrintHeader(Boolean.valueOf(header));
		}
		readSchema(vec);
	}

	/**
	 * Each entry is a Hashtable keyed name, type and format; a null list leaves the headers
	 * unchanged.
	 */
	public void readSchema(Vector schemaList) {
		if (schemaList == null) {
			return;
		}
		// Existing headers are dropped first, so each call replaces the schema rather than adding
		// to it.
		removeHeaders();
		System.out.println("reading schemas ...");
		int isz = schemaList.size();
		for (int i = 0; i < isz; ++i) {
			Hashtable hat = (Hashtable)schemaList.elementAt(i);
			System.out.println(i + "." + hat);
			if (hat != null) {
				String name = (String)hat.get("name");
				String type = (String)hat.get("type");
				String format = (String)hat.get("format");
				// Each entry becomes a one-field cell; a missing key passes null on to the field.
				TbField f = new TbField(name);
				f.setFieldType(TbField.parseDataType(type));
				f.setFormat(format);
				TbCell c = new TbCell(f);
				addHeader(c);
			}
		}
	}

	/**
	 * An index at or past the end of the list is ignored.
	 */
	public void removeHeaderAt(int index) {
		if (this.headers == null) {
			return;
		}
		if (this.headers.size() > index)
			this.headers.removeElementAt(index);
	}

	public void removeHeaders() {
		if (this.headers == null) {
			return;
		}
		this.headers.removeAllElements();
	}

	public void run()
	{
		try {
			execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Overwrites the named file with the log buffer; an empty name skips writing.
	 */
	protected void save(String filename) throws Exception {
		if ((filename == null) || (filename.equals(""))) {
			return;
		}
		if (this.buffer == null) {
			return;
		}
		System.out.println("saving log to " + filename);
		FileWriter fout = new FileWriter(filename);
		fout.write(this.buffer.toString());
		fout.close();
	}

	/**
	 * The connection stays owned by the caller: execute and generateSchema reuse it and leave it
	 * open.
	 */
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Separator between fields of the header and data rows; the join inside a multi-field cell
	 * uses the cell's own delimiter.
	 */
	public void setDelimeter(String delimeter) {
		this.delimeter = delimeter;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPrintHeader(boolean printHeader) {
		this.printHeader = printHeader;
	}

	public void setSQL(String sql) {
		this.sql = sql;
	}

	public void setTable(String tableName) {
		this.table = tableName;
	}

	/**
	 * Chooses which conversion text values receive; main never calls this, so command-line runs
	 * keep the default of true.
	 */
	public void setToUnicode(boolean unicodeflag) {
		this.msflag = unicodeflag;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public static void usage() {
		System.out.println("USAGE : " + ExportUtility.class);
		System.out.println("\t-url URL");
		System.out.println("\t-u user");
		System.out.println("\t-p password");
		System.out.println("\t-d driver");
		System.out.println("\t-t table name");
		System.out.println("\t-f text file");
		System.out.println("\t-s schema XML file");
		System.out.println("\t-dir output directory");
		System.out.println("\t-delim delimeter");
		System.out.println("\t-g generate-schema file");
		System.out.println("\t-en encoding");
		System.out.println("\t-h print-header");
		System.out.println("\t-sql SQL statement");
	}

	/**
	 * Checks, in order, file name, table and headers, and throws on the first one missing.
	 */
	private void validate() throws Exception {
		if ((getFileName() == null) || (getFileName().trim().equals("")))
			throw new Exception("Input file is undefined");
		if ((getTable() == null) || (getTable().trim().equals("")))
			throw new Exception("Table name is undefined");
		if ((this.headers == null) || (this.headers.size() <= 0)) {
			throw new Exception("Schemas is undefined");
		}
		// With a set connection the login checks are skipped; otherwise user and password may be
		// empty strings but not null, while the URL must be non-blank.
		if (this.connection != null)
			return;
		if (getUser() == null) {
			throw new Exception("User is not specified");
		}
		if (getPassword() == null) {
			throw new Exception("Password is not specified");
		}
		if ((getURL() == null) || (getURL().trim().equals("")))
			throw new Exception("URL is undefined");
	}
}
