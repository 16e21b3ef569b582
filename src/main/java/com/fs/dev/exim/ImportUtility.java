/*
 * Reads a delimited text file line by line and inserts each line as one row of a single database
 * table, then reports counts and writes the rejected lines to a log file. The column list comes
 * from addField calls or from an XML schema loaded by readSchema; generateSchema can write such an
 * XML from the table's metadata. execute turns the field list into one parameterised insert,
 * splits each line with the inner Tokenizer, binds the values by field type in assignParameter,
 * and commits once at the end. A schema must be loaded before execute, and the connection is
 * either the one given to setConnection, left open, or one opened from the driver settings. main
 * wires command-line flags to the setters, and run lets the import go on its own thread.
 */
package com.fs.dev.exim;

import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalVariable;
import com.fs.dom.DOMReader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Imports the lines of a delimited text file into a database table
 */
public class ImportUtility extends Thread implements Serializable {

	/**
	 * Parses decimal, date and timestamp text for assignParameter.
	 */
	private BeanUtility fsutil = new BeanUtility();
	/**
	 * Ordered TbField list: position i gives insert column i and parameter i+1. Stays null until
	 * the first addField.
	 */
	private Vector schemas = null;
	private String table = null;
	private String user = null;
	private String password = null;
	private String url = null;
	private String driver = null;
	private String fileName = null;
	private String directory = "";
	/**
	 * Rejected lines of the last execute, followed by the counts; saved to the log and returned by
	 * getOutput.
	 */
	private StringBuffer buffer = new StringBuffer();
	private String delimeter = ",";
	private StringBuffer summary = new StringBuffer();
	/**
	 * Lines read after the skipped ones, whether inserted or not.
	 */
	private int total = 0;
	/**
	 * Lines whose insert succeeded.
	 */
	private int counter = 0;
	/**
	 * When true, the first rejected line stops reading and the whole run is rolled back.
	 */
	private boolean verifyError = false;
	/**
	 * External connection. When set, getConnection returns it, validate skips the credential
	 * checks and no method closes it.
	 */
	private Connection connection = null;
	/**
	 * When true, Tokenizer converts every field with nativeToUnicode, ahead of any decoder
	 * setting.
	 */
	private boolean msflag = false;
	/**
	 * Charset name used to read the input file; null or blank uses the platform default.
	 */
	private String encoding = null;
	/**
	 * Number of leading lines dropped before counting starts.
	 */
	private int skip = 0;
	private String decoder = null;
	/**
	 * Country code matched against the available locales when a connection is opened.
	 */
	private String db_locale = null;

	public ImportUtility() {
		super();
	}

	/**
	 * Null fields are ignored; the list is created lazily and duplicates are kept.
	 */
	public void addField(TbField field) {
		if (field == null)
			return;
		if (schemas == null)
			schemas = new Vector();
		schemas.addElement(field);
	}

	/**
	 * Blank or null names are ignored so no empty column reaches the insert.
	 */
	public void addField(String field) {
		if (field == null || field.trim().equals(""))
			return;
		addField(new TbField(field));
	}

	public void addField(String field, int type) {
		if (field == null || field.trim().equals(""))
			return;
		addField(new TbField(field, "", type));
	}

	/**
	 * Assign parameter for preparedstatement
	 */
	protected void assignParameter(
		PreparedStatement pSQL,
		String[] fields,
		boolean forNull)
		throws SQLException {
		if (pSQL == null)
			return;
		// schemas must be non-null here, which execute ensures through validate.
		int sz = schemas.size();
		for (int i = 0; i < sz; i++) {
			TbField f = (TbField) schemas.elementAt(i);
			int index = i;
			// The bound parameter follows schema order, but the source column can be moved by
			// seqno. A field at position 0 with seqno 3 reads fields[2] and binds it as parameter
			// 1. An index past the end of fields throws, which execute counts as a rejected line.
			String parameter = fields[index];
			if (f.getSeqno() > 0) {
				index = f.getSeqno() - 1;
				parameter = fields[index];
			}
			Trace.info("parameter[" + (index + 1) + "]=[" + parameter + "]");
			// Empty or missing text becomes a typed SQL null when forNull is set. Otherwise the
			// raw null or empty string is bound as a string.
			if (parameter == null || parameter.equals("")) {
				if (forNull) {
					switch (f.getFieldType()) {
						case java.sql.Types.DECIMAL :
							pSQL.setNull((i + 1), java.sql.Types.DECIMAL);
							break;
						case java.sql.Types.DATE :
							pSQL.setNull((i + 1), java.sql.Types.DATE);
							break;
						case java.sql.Types.TIME :
							pSQL.setNull((i + 1), java.sql.Types.TIME);
							break;
						case java.sql.Types.TIMESTAMP :
							pSQL.setNull((i + 1), java.sql.Types.TIMESTAMP);
							break;
						default :
							pSQL.setNull((i + 1), java.sql.Types.VARCHAR);
							break;
					}
				} else
					pSQL.setString((i + 1), parameter);
				continue;
			}
			// Parse failures throw, so the line is rejected rather than inserted with a wrong
			// value.
			switch (f.getFieldType()) {
				case java.sql.Types.DECIMAL :
					BigDecimal big = fsutil.parseBigDecimal(parameter);
					if (big == null)
						throw new SQLException("parse decimal error");
					pSQL.setBigDecimal((i + 1), big);
					break;
				case java.sql.Types.DATE :
					java.sql.Date date = fsutil.parseSQLDate(parameter);
					if (date == null)
						throw new SQLException("parse date error");
					pSQL.setDate((i + 1), date);
					break;
				case java.sql.Types.TIME :
					// Time.valueOf accepts only hh:mm:ss text and throws IllegalArgumentException
					// otherwise; execute catches that as a rejected line too.
					pSQL.setTime((i + 1), java.sql.Time.valueOf(parameter));
					break;
				case java.sql.Types.TIMESTAMP :
					java.sql.Timestamp timestamp =
						fsutil.parseTimestamp(parameter);
					if (timestamp == null)
						throw new SQLException("parse timestamp error");
					pSQL.setTimestamp((i + 1), timestamp);
					break;
				default :
					pSQL.setString((i + 1), parameter);
					break;
			}
		}
	}

	/**
	 * Execute import
	 */
	public void execute() throws Exception {
		// Fails fast on missing file, table, schema or credentials before any file or connection
		// is opened.
		validate();
		System.out.println("execution ...");
		System.out.println("skip " + getSkip() + " lines.");
		StringBuffer SQL1 = new StringBuffer();
		StringBuffer SQL2 = new StringBuffer();
		int isz = schemas.size();
		// Builds matching column and placeholder lists. Fields A, B, C give "A,B,C" and "?,?,?".
		for (int i = 0; i < isz; i++) {
			TbField f = (TbField) schemas.elementAt(i);
			if (i > 0) {
				SQL1.append(",");
				SQL2.append(",");
			}
			SQL1.append(f.getFieldName());
			SQL2.append("?");
		}
		FileInputStream fin = new FileInputStream(getFileName());
		BufferedReader br = null;
		if (getEncoding() != null && !getEncoding().trim().equals("")) {
			br = new BufferedReader(new InputStreamReader(fin, getEncoding()));
		} else {
			br = new BufferedReader(new InputStreamReader(fin));
		}
		StringBuffer SQL =
			new StringBuffer("insert into " + getTable() + " (");
		SQL.append(SQL1.toString());
		SQL.append(") values (");
		SQL.append(SQL2.toString());
		SQL.append(")");
		// Resets the results so the getters and the log reflect only this run.
		buffer = new StringBuffer();
		summary = new StringBuffer();
		total = 0;
		counter = 0;
		String line;
		boolean exception = false;
		// The local connection is either the one set through setConnection or a new one from
		// DriverManager; it is not stored back into the field, and only a new one is closed at the
		// end.
		Connection connection = getConnection();
		PreparedStatement pSQL = null;
		try {
			int skipLine = getSkip();
			// Autocommit off makes the whole file one transaction, decided by the commit or
			// rollback below.
			connection.setAutoCommit(false);
			pSQL =
				connection.prepareStatement(SQL.toString());
			Tokenizer token = new Tokenizer();
			token.setDelimeter(getDelimeter());
			String[] fields;
			line = br.readLine();
			while (!exception && line != null) {
				// Skipped lines are read but counted neither in total nor as errors.
				if (skipLine > 0) {
					skipLine--;
					line = br.readLine();
					continue;
				}
				total++;
				fields = token.token(line);
				// Together the two tests accept a line whose field count is at least the schema
				// size; extra fields are ignored unless a seqno points at them. A blank line
				// tokenizes to one empty field, so with a one-field schema it inserts a null.
				if (fields.length - 1 >= schemas.size()
					|| fields.length >= schemas.size()) {
					// A failing line is logged to the buffer and left out of counter. Without
					// verifyError, reading goes on and later lines are still committed.
					try {
						assignParameter(pSQL, fields, true);
						pSQL.executeUpdate();
						counter++;
					} catch (Exception ex) {
						if (isVerifyError())
							exception = true;
						ex.printStackTrace();
						buffer.append(line + "\n");
					}
				} else {
					if (isVerifyError())
						exception = true;
					System.out.println(
						"field length("
							+ fields.length
							+ ") not match to schemas size("
							+ schemas.size()
							+ ")");
					buffer.append(line + "\n");

				}
				line = br.readLine();
			}
			// Without verifyError this always commits, keeping every successful insert even when
			// some lines failed.
			if (!exception) {
				connection.commit();
				System.out.println("commit work");
			} else {
				connection.rollback();
				System.out.println("rollback work");
			}
		} catch (Exception ex) {
			// A failure part way rolls back what this run inserted and reaches the caller.
			ex.printStackTrace();
			try {
				connection.rollback();
			} catch (Exception e) {
			}
			throw ex;
		} finally {
			// Closes the reader and statement, and the connection only when it was opened by this
			// run.
			try {
				br.close();
				if (pSQL != null)
					pSQL.close();
				if (connection != this.connection)
					connection.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// For 10 lines read with 8 inserted, the summary reads Total Record = 10, Success = 8,
		// Error = 2.
		summary.append("Total Record = " + total);
		summary.append("\nSuccess = " + counter);
		summary.append("\nError = " + (total - counter));
		System.out.println(summary);
		// A failure writing the log is only printed, so it never undoes a finished import.
		try {
			buffer.append("\nTotal Record = " + total);
			buffer.append("\nSuccess = " + counter);
			buffer.append("\nError = " + (total - counter));
			// The directory is joined without a separator. Directory "out/" gives
			// "out/ImportUtility.log", or the subclass's simple name when subclassed.
			save(getDirectory() + extractFileName() + ".log");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Simple class name, used as the log file name
	 */
	protected String extractFileName() {
		// "com.fs.dev.exim.ImportUtility" yields "ImportUtility"; a name with no dot is returned
		// unchanged.
		String filename = this.getClass().getName();
		int idx = filename.lastIndexOf(".");
		if (idx > 0)
			filename = filename.substring(idx + 1);
		return filename;
	}

	/**
	 * Generate schema file
	 */
	public void generateSchema(String schemaFile) throws Exception {
		// A connection opened here is closed again; one set through setConnection stays open.
		Connection connection = getConnection();
		try {
			generateSchema(schemaFile, connection);
		} finally {
			if (connection != this.connection)
				connection.close();
		}
	}

	/**
	 * Generate schema file
	 */
	public void generateSchema(String schemaFile, Connection connection)
		throws Exception {
		if (schemaFile == null || schemaFile.trim().equals(""))
			throw new Exception("Schema file is not definded");
		if (connection == null)
			throw new SQLException("Connection is null");
		// Column names and types come from the database itself, not from any loaded schema.
		Vector flist = query(connection);
		if (flist != null && flist.size() > 0) {
			System.out.println("generating schema file " + schemaFile);
			// Counts only written fields, so seqno runs 1, 2, 3 in output order, which readSchema
			// reads back as source positions.
			int index = 0;
			String LF = System.getProperty("line.separator");
			FileWriter fout = new FileWriter(schemaFile);
			fout.write(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + LF);
			fout.write("<schema>" + LF);
			int isz = flist.size();
			for (int i = 0; i < isz; i++) {
				TbField f = (TbField) flist.elementAt(i);
				if (f != null) {
					index++;
					fout.write(
						"\t<field seqno=\""
							+ index
							+ "\">"
							+ LF);
					fout.write(
						"\t\t<name>"
							+ f.getFieldName()
							+ "</name>"
							+ LF);
					// The type is written as text by TbField.parseSQLType and read back by
					// readSchema through TbField.parseDataType.
					fout.write(
						"\t\t<type>"
							+ TbField.parseSQLType(f.getFieldType())
							+ "</type>"
							+ LF);
					fout.write("\t</field>" + LF);
				}
			}
			fout.write("</schema>" + LF);
			fout.close();
		} else
			System.out.println("No schema fields listing");
	}

	/**
	 * get connection
	 */
	public Connection getConnection() throws Exception {
		// The external connection wins; otherwise each call opens a new one that is not stored, so
		// callers must close it.
		if (connection != null) {
			return connection;
		}
		// Sets the JVM-wide default locale to the first available locale whose country equals
		// db_locale, for example "TH". No match leaves the default unchanged.
		if (getDBLocale() != null && !getDBLocale().trim().equals("")) {
			Locale[] locales = Locale.getAvailableLocales();
			for (int i = 0; i < locales.length; i++) {
				if (getDBLocale().equals(locales[i].getCountry())) {
					Locale.setDefault(locales[i]);
					break;
				}
			}
		}
		// Loading the driver class lets it register with DriverManager before the connection is
		// requested.
		Class.forName(getDriver());
		Connection conn =
			DriverManager.getConnection(
				getURL(),
				getUser(),
				getPassword());
		return conn;
	}

	/**
	 * get counter
	 */
	public int getCounter() {
		return counter;
	}

	/**
	 * get db locale
	 */
	public String getDBLocale() {
		return db_locale;
	}

	/**
	 * get decoder
	 */
	public String getDecoder() {
		return decoder;
	}

	/**
	 * get delimeter
	 */
	public String getDelimeter() {
		return delimeter;
	}

	/**
	 * get directory
	 */
	public String getDirectory() {
		return directory;
	}

	/**
	 * get driver
	 */
	public String getDriver() {
		return driver;
	}

	/**
	 * get encoding
	 */
	public String getEncoding() {
		return encoding;
	}
	/**
	 * get file name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * return output log
	 */
	public String getOutput() {
		// Rejected lines and counts from the last execute.
		return buffer.toString();
	}

	/**
	 * get password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * get skip
	 */
	public int getSkip() {
		return skip;
	}

	/**
	 * get summary
	 */
	public String getSummary() {
		return summary.toString();
	}

	/**
	 * get table name
	 */
	public String getTable() {
		return table;
	}

	/**
	 * get total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * get url
	 */
	public String getURL() {
		return url;
	}

	/**
	 * get user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * get unicode flag 
	 */
	public boolean isToUnicode() {
		return msflag;
	}

	/**
	 * is rollback work on any error
	 */
	public boolean isVerifyError() {
		return verifyError;
	}

	public static void main(String[] args) {
		// With no arguments only the usage text is printed.
		if (args.length > 0) {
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
				boolean verify = false;
				String genschemaFile = null;
				String encoding = null;
				String decoder = null;
				String locale = null;
				int skip = 0;
				int isz = args.length;
				// Flags match case-insensitively and take the next argument as their value. The
				// loop advances one argument at a time, so each value is also checked as a
				// possible flag, and a flag given last is ignored.
				for (int i = 0; i < isz; i++) {
					String para = args[i];
					if (para.equalsIgnoreCase("-url")) {
						if (args.length > i + 1)
							URL = args[i + 1];
					} else if (para.equalsIgnoreCase("-u")) {
						if (args.length > i + 1)
							user = args[i + 1];
					} else if (para.equalsIgnoreCase("-p")) {
						if (args.length > i + 1)
							password = args[i + 1];
					} else if (para.equalsIgnoreCase("-d")) {
						if (args.length > i + 1)
							driver = args[i + 1];
					} else if (para.equalsIgnoreCase("-t")) {
						if (args.length > i + 1)
							table = args[i + 1];
					} else if (para.equalsIgnoreCase("-f")) {
						if (args.length > i + 1)
							filename = args[i + 1];
					} else if (para.equalsIgnoreCase("-s")) {
						if (args.length > i + 1)
							schemaFile = args[i + 1];
					} else if (para.equalsIgnoreCase("-dir")) {
						if (args.length > i + 1)
							directory = args[i + 1];
					} else if (para.equalsIgnoreCase("-delim")) {
						if (args.length > i + 1)
							delim = args[i + 1];
					} else if (para.equalsIgnoreCase("-v")) {
						// A bare -v, or one followed by another option, turns verification on;
						// when a value follows, only "true" or "1" keep it on.
						verify = true;
						if (args.length > i + 1 && !args[i + 1].startsWith("-"))
							verify =
								(args[i + 1].equalsIgnoreCase("true")
									|| args[i + 1].equals("1"));
					} else if (para.equalsIgnoreCase("-g")) {
						if (args.length > i + 1)
							genschemaFile = args[i + 1];
					} else if (para.equalsIgnoreCase("-en")) {
						if (args.length > i + 1)
							encoding = args[i + 1];
					} else if (para.equalsIgnoreCase("-de")) {
						if (args.length > i + 1)
							decoder = args[i + 1];
					} else if (para.equalsIgnoreCase("-locale")) {
						if (args.length > i + 1)
							locale = args[i + 1];
					} else if (para.equalsIgnoreCase("-skip")) {
						// A non-numeric skip count is printed and skip stays 0.
						if (args.length > i + 1)
							try {
								skip = Integer.parseInt(args[i + 1]);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
					} else if (para.equals("-?") || para.equalsIgnoreCase("-h")) {
						usage();
						System.exit(0);
					}
				}
				// Connection settings not given on the command line fall back to GlobalVariable
				// entries.
				if (user == null)
					user = (String) GlobalVariable.getVariable("USER");
				if (password == null)
					password =
						(String) GlobalVariable.getVariable("PASSWORD");
				if (URL == null)
					URL = (String) GlobalVariable.getVariable("URL");
				if (driver == null)
					driver = (String) GlobalVariable.getVariable("DRIVER");
				// The word TAB, in any case, stands for a tab character, which is awkward to pass
				// on a command line.
				if (delim.equalsIgnoreCase("TAB"))
					delim = "\t";
				ImportUtility imp = new ImportUtility();
				imp.setTable(table);
				imp.setUser(user);
				imp.setPassword(password);
				imp.setURL(URL);
				imp.setDriver(driver);
				imp.setFileName(filename);
				imp.setDirectory(directory);
				imp.setDelimeter(delim);
				imp.setVerifyError(verify);
				imp.setEncoding(encoding);
				imp.setDecoder(decoder);
				imp.setDBLocale(locale);
				imp.setSkip(skip);
				// -g only writes a schema and imports nothing.
				if (genschemaFile != null
					&& !genschemaFile.trim().equals("")) {
					imp.generateSchema(genschemaFile);
				} else {
					// Without -s, readSchema does nothing and execute then fails with "Schemas is
					// undefined".
					imp.readSchema(schemaFile);
					imp.execute();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else
			usage();
	}

	/**
	 * query schemas from connection
	 */
	protected Vector query(Connection connection) throws SQLException {
		// The driver metadata is tried first. If it lists no columns, the column names and types
		// are read from the metadata of a select over the whole table.
		if (connection == null)
			throw new SQLException("Connection is null");
		if (getTable() == null || getTable().trim().equals(""))
			throw new SQLException("Table name is unspecified");
		System.out.println("querying database schema for table " + getTable() + " ...");
		java.util.Vector flist = new java.util.Vector();
		DatabaseMetaData dmet = connection.getMetaData();
		ResultSet crs =
			dmet.getColumns(connection.getCatalog(), "", getTable(), "");
		while (crs.next()) {
			String colname = crs.getString("COLUMN_NAME");
			int coltype = crs.getInt("DATA_TYPE");
			TbField f = new TbField(colname, "", coltype);
			flist.addElement(f);
		}
		crs.close();
		// Fallback when the metadata lookup found nothing for this table name.
		if (flist.size() <= 0) {
			String sql = "select * from " + getTable();
			System.out.println(sql);
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			ResultSetMetaData met = rs.getMetaData();
			int colcount = met.getColumnCount();
			for (int i = 1; i <= colcount; i++) {
				String colname = met.getColumnName(i);
				int coltype = met.getColumnType(i);
				TbField f = new TbField(colname, "", coltype);
				flist.addElement(f);
			}
			stmt.close();
		}
		if (flist.size() <= 0)
			System.out.println("Cannot extracting out data base schemas ...");
		// May return an empty list, which generateSchema reports without writing a file.
		return flist;
	}

	/**
	 * Read schemas
	 */
	public void readSchema(String schemaFile) throws Exception {
		// A null or empty path leaves the current fields as they are.
		if (schemaFile == null || schemaFile.equals(""))
			return;
		FileInputStream file = new FileInputStream(schemaFile);
		DOMReader dom = new DOMReader(1);
		Vector vec = dom.loadXML(file);
		// readSchema(Vector) expects each element to be a Hashtable with name, type and seqno
		// keys.
		readSchema(vec);
	}

	/**
	 * Read schemas
	 */
	public void readSchema(Vector schemaList) {
		if (schemaList == null)
			return;
		// A loaded schema replaces any fields added earlier.
		removeFields();
		System.out.println("reading schemas ...");
		int isz = schemaList.size();
		for (int i = 0; i < isz; i++) {
			Hashtable hat = (Hashtable) schemaList.elementAt(i);
			System.out.println(i + "." + hat);
			// Null entries are skipped but still use up a position for the default seqno.
			if (hat == null)
				continue;
			String name = (String) hat.get("name");
			String type = (String) hat.get("type");
			String seqno = (String) hat.get("seqno");
			TbField f = new TbField(name);
			f.setFieldType(TbField.parseDataType(type));
			// The default seqno is the entry's 1-based position, so the third entry without a
			// seqno reads column 3; a non-numeric seqno falls back to it.
			int index = (i + 1);
			try {
				if (seqno != null)
					index = Integer.parseInt(seqno);
			} catch (Exception ex) {
			}
			f.setSeqno(index);
			addField(f);
		}
	}

	/**
	 * Remove field at
	 */
	public void removeFieldAt(int idx) {
		if (schemas == null)
			return;
		// Indexes at or past the end are ignored; a negative index reaches removeElementAt and
		// throws.
		if (idx >= schemas.size())
			return;
		schemas.removeElementAt(idx);
	}

	/**
	 * Remove fields
	 */
	public void removeFields() {
		if (schemas == null)
			return;
		schemas.removeAllElements();
	}

	/**
	 * run process
	 */
	public void run() {
		// Entry point when started as a thread. Failures are printed and not passed on.
		try {
			execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Save output log file
	 */
	protected void save(String filename) throws Exception {
		if (filename == null || filename.equals(""))
			return;
		if (buffer == null)
			return;
		System.out.println("saving " + filename);
		// Overwrites any existing log of the same name.
		FileWriter fout = new FileWriter(filename);
		fout.write(buffer.toString());
		fout.close();
	}

	/**
	 * Set connection
	 */
	public void setConnection(Connection connection) {
		// Passing null returns to opening connections from the driver settings.
		this.connection = connection;
	}

	/**
	 * Set to database locale
	 */
	public void setDBLocale(String locale) {
		this.db_locale = locale;
	}

	/**
	 * Set decoder
	 */
	public void setDecoder(String decoder) {
		this.decoder = decoder;
	}

	/**
	 * Set delimeter
	 */
	public void setDelimeter(String delim) {
		this.delimeter = delim;
	}

	/**
	 * Set directory
	 */
	public void setDirectory(String diretory) {
		this.directory = diretory;
	}

	/**
	 * Set driver
	 */
	public void setDriver(String driver) {
		this.driver = driver;
	}

	/**
	 * Set encoding
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Set Filename
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * set password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * set skip
	 */
	public void setSkip(int skip) {
		this.skip = skip;
	}

	/**
	 * set table name
	 */
	public void setTable(String tableName) {
		this.table = tableName;
	}

	/**
	 * set to unicode
	 */
	public void setToUnicode(boolean unicodeflag) {
		this.msflag = unicodeflag;
	}

	/**
	 * set url
	 */
	public void setURL(String URL) {
		this.url = URL;
	}

	/**
	 * set user
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * set verify error
	 */
	public void setVerifyError(boolean verify) {
		verifyError = verify;
	}

	public static void usage() {
		System.out.println(
			"USAGE : " + com.fs.dev.exim.ImportUtility.class);
		System.out.println("\t-url URL");
		System.out.println("\t-u user");
		System.out.println("\t-p password");
		System.out.println("\t-d driver");
		System.out.println("\t-t table name");
		System.out.println("\t-f text file");
		System.out.println("\t-s schema XML file");
		System.out.println("\t-dir output directory");
		System.out.println("\t-delim delimeter");
		System.out.println("\t-v [true/false] rollback work on any error");
		System.out.println("\t-g generate-schema file");
		System.out.println("\t-en encoding");
		System.out.println("\t-de decoder");
		System.out.println("\t-skip line-skip");
		System.out.println("\t-locale db-locale");
	}

	/**
	 * Validate
	 */
	private void validate() throws Exception {
		if (getFileName() == null || getFileName().trim().equals(""))
			throw new Exception("Input file is undefined");
		if (getTable() == null || getTable().trim().equals(""))
			throw new Exception("Table name is undefined");
		if (schemas == null || schemas.size() <= 0)
			throw new Exception("Schemas is undefined");
		// Credentials are required only when no external connection is set; empty strings pass.
		if (connection == null) {
			if (getUser() == null)
				throw new Exception("User is not specified");
			if (getPassword() == null)
				throw new Exception("Password is not specified");
			if (getURL() == null || getURL().trim().equals(""))
				throw new Exception("URL is undefined");
		}
	}

	/**
	 * Tokenizer class
	 */
	public class Tokenizer implements Serializable {

		/**
		 * Inner class so token can read the outer unicode and decoder settings.
		 */
		private String source = null;
		private String delimeter = ",";

		/**
		 * constructor
		 */
		public Tokenizer() {
			super();
		}

		/**
		 * constructor
		 */
		public Tokenizer(String source) {
			super();
			this.source = source;
		}

		/**
		 * get delimeter 
		 */
		public String getDelimeter() {
			return delimeter;
		}

		/**
		 * get source
		 */
		public String getSource() {
			return source;
		}

		/** 
		* set delimeter
		*/
		public void setDelimeter(String delimeter) {
			this.delimeter = delimeter;
		}

		/**
		 * set source
		 */
		public void setSource(String source) {
			this.source = source;
		}

		/**
		 * token with global source
		 */
		public String[] token() {
			return token(getSource(), getDelimeter());
		}

		/**
		 * token with global delimeter
		 */
		public String[] token(String item) {
			return token(item, getDelimeter());
		}

		/**
		 * token string array
		 */
		public String[] token(String item, String delimeter) {
			// Null yields null. Blank text yields one empty field, so a blank line counts as a
			// one-field row.
			if (item == null)
				return null;
			if (item.trim().equals(""))
				return new String[] { item.trim()};
			Vector vector = new Vector();
			// Returning the delimiters as tokens is what lets empty fields be detected below.
			StringTokenizer token =
				new StringTokenizer(item, delimeter, true);
			String oldkey = null;
			while (token.hasMoreTokens()) {
				String key = token.nextToken();
				// Two delimiters in a row mean an empty field, so "a,,b" gives "a", "", "b". A
				// leading delimiter gives an empty first field, so ",b" gives "", "b".
				if (key.equalsIgnoreCase(delimeter) && (oldkey == null || key.equals(oldkey)))
					vector.addElement("");
				oldkey = key;
				if (key.equalsIgnoreCase(delimeter))
					continue;
				// Data tokens lose their quotes and outer spaces.
				vector.addElement(trim(key));
			}
			int sz = vector.size();
			// A trailing delimiter adds an empty last field. "a,b," gives vector [a, b], size 3,
			// and items[2] is set to "".
			if (oldkey != null && oldkey.equalsIgnoreCase(delimeter))
				sz++;
			String[] items = new String[sz];
			int isz = vector.size();
			for (int i = 0; i < isz; i++) {
				// Conversion order: toUnicode uses nativeToUnicode, else decoder UTF8 or MS874
				// picks its converter, any other decoder keeps the text, and a null decoder uses
				// unicodeToNative.
				if (ImportUtility.this.isToUnicode())
					items[i] =
						BeanUtility.nativeToUnicode(
							(String) vector.elementAt(i));
				else if (ImportUtility.this.getDecoder() != null) {
					if (ImportUtility.this
						.getDecoder()
						.equalsIgnoreCase("UTF8"))
						items[i] =
							com.fs.bean.util.UnicodeUtility.decodeUTF8(
								(String) vector.elementAt(i));
					else if (ImportUtility.this
						.getDecoder()
						.equalsIgnoreCase(
							"MS874"))
						items[i] =
							com
								.fs
								.bean
								.util
								.UnicodeUtility
								.unicodeToMS874(
								(String) vector.elementAt(i));
					else
						items[i] = (String) vector.elementAt(i);
				} else
					items[i] =
						BeanUtility.unicodeToNative(
							(String) vector.elementAt(i));
			}
			if (oldkey != null && oldkey.equalsIgnoreCase(delimeter))
				items[sz - 1] = "";
			return items;
		}

		/**
		 * trim string
		 */
		public String trim(String item) {
			if (item == null)
				return null;
			// Every double quote becomes a space before trimming, so "\"abc\"" gives abc while a"b
			// gives "a b".
			while (item.indexOf("\"") >= 0)
				item = item.replace('"', ' ');
			return item.trim();
		}

	}
}
