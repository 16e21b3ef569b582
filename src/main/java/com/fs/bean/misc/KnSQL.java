/*
 * Holds a SQL text plus named (?name) and positional parameter values, and runs it over JDBC.
 * Callers append text, set values with setParameter, then call executeQuery or executeUpdate. With
 * no values set, the text runs as a plain Statement. Otherwise getExactlySQL strips the names to
 * leave bare '?' placeholders and records them in servlist, and assignParameter binds values in
 * that order. Values live in two pairs of parallel vectors, which getObject/setObject, toXML and
 * clone export or copy.
 */
package com.fs.bean.misc;

import com.fs.bean.util.GlobalVariable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

public class KnSQL implements java.lang.Cloneable, java.io.Serializable {
	// ** Variable ***********************************************************
	private StringBuffer SQL = null;
	/**
	 * namelist and paralist are parallel: the value for namelist entry i sits at paralist index i,
	 * and names are kept lowercase.
	 */
	private Vector namelist = new Vector(); // Save the parameter name
	private Vector paralist = new Vector(); // Save the parameter value
	/**
	 * Rebuilt on every getExactlySQL call, holding the lowercased names in the order their
	 * placeholders appear, duplicates included; assignParameter binds by this order.
	 */
	private Vector servlist = new Vector(); // Parameter names found in the statement
	/**
	 * orderlist and ordprmlist are parallel too, pairing a JDBC parameter index with its value.
	 */
	private Vector orderlist = new Vector(); // Save the parameter order
	private Vector ordprmlist = new Vector(); // Save the positional parameter value
	private boolean logging = true; // Logging flag

	// ** Construction *******************************************************
	public KnSQL() {
		SQL = new StringBuffer();
	}

	/**
	 * The length is only the buffer's starting capacity; the statement starts empty.
	 */
	public KnSQL(final int length) {
		SQL = new StringBuffer(length);
	}

	public KnSQL(final String text) {
		SQL = new StringBuffer(text);
	}

	/**
	 * Text is added exactly as given, so callers supply their own spaces between fragments;
	 * placeholders are parsed only when the statement is run or inspected.
	 */
	public void append(String statement) {
		SQL.append(statement);
	}

	// ** Method *************************************************************

	/**
	 * Clone object of KnSQL
	 */
	@Override
	public Object clone() {
		KnSQL aobject = null;
		try {
			// super.clone copies field references, so the buffer and each list are replaced with
			// copies below; Vector.clone copies the list but shares the element objects, so
			// mutable values such as byte arrays stay shared between the two instances.
			aobject = (KnSQL) super.clone();
			aobject.SQL = new StringBuffer(SQL.toString()); // StringBuffer
			aobject.namelist = (Vector) namelist.clone(); // Vector
			aobject.paralist = (Vector) paralist.clone(); // Vector
			aobject.servlist = (Vector) servlist.clone(); // Vector
			aobject.orderlist = (Vector) orderlist.clone(); // Vector
			aobject.ordprmlist = (Vector) ordprmlist.clone(); // Vector
		} catch (CloneNotSupportedException ex) {
			// Not reached while the class implements Cloneable; the error is logged and null
			// returned.
			Trace.error(ex);
			return null;
		}

		return aobject;
	}

	/**
	 * Assign parameter of PreapredStatement object with the parameter saved in
	 * the KnSQL
	 *
	 * Exception: SQLException
	 */
	public void assignParameter(PreparedStatement pSQL)
			throws java.sql.SQLException {
		// Defaults fornull to false, so a zero-length string is bound as a string rather than
		// NULL.
		assignParameter(pSQL, false);
	}

	/**
	 * Assign parameter of PreapredStatement object with the parameter saved in
	 * KnSQL
	 *
	 * Exception: SQLException
	 */
	public void assignParameter(PreparedStatement pSQL, boolean fornull)
			throws java.sql.SQLException {
		if (pSQL == null) {
			return;
		}

		// Rebuilds servlist from the current text so the names bound below match the placeholders
		// the statement was prepared with.
		getExactlySQL();
		// Clears values left on a reused statement.
		pSQL.clearParameters();

		// Assigning the parameter value to PreparedsSatement object
		int sz = servlist.size();
		// Named values go to JDBC indexes 1..n in placeholder order, and a repeated name is bound
		// at each of its positions. getParamByName throws if a name in the text has no value, so
		// every named placeholder needs a setParameter call first.
		for (int i = 0; i < sz; i++) {
			String paramname = (String) servlist.elementAt(i);
			Object parameter = getParamByName(paramname);
			if (parameter == null) { // null value
				// A null value is sent as a VARCHAR NULL whatever the column type.
				pSQL.setNull(i + 1, Types.VARCHAR);
			} else if (parameter instanceof String) { // String object
				// With fornull set, a zero-length string is bound as NULL instead.
				if (fornull && ((String) parameter).equals("")) {
					pSQL.setNull(i + 1, Types.VARCHAR);
				} else {
					pSQL.setString(i + 1, (String) parameter);
				}
			} else if (parameter instanceof Integer) { // Integer object
				pSQL.setInt(i + 1, ((Integer) parameter).intValue());
			} else if (parameter instanceof Double) { // Double object
				pSQL.setDouble(i + 1, ((Double) parameter).doubleValue());
			} else if (parameter instanceof Float) { // Float object
				pSQL.setFloat(i + 1, ((Float) parameter).floatValue());
			} else if (parameter instanceof Long) { // Long object
				pSQL.setLong(i + 1, ((Long) parameter).longValue());
			} else if (parameter instanceof Short) { // Short object
				pSQL.setShort(i + 1, ((Short) parameter).shortValue());
			} else if (parameter instanceof BigDecimal) { // BigDecimal object
				pSQL.setBigDecimal(i + 1, (BigDecimal) parameter);
			} else if (parameter instanceof BigInteger) { // BigInteger object
				// BigInteger is bound as a BigDecimal, so no digit is lost.
				pSQL.setBigDecimal(i + 1, new BigDecimal((BigInteger) parameter));
			} else if (parameter instanceof java.sql.Date) { // Date object
				pSQL.setDate(i + 1, (java.sql.Date) parameter);
			} else if (parameter instanceof java.sql.Time) { // Time object
				pSQL.setTime(i + 1, (java.sql.Time) parameter);
			} else if (parameter instanceof java.sql.Timestamp) { // Timestamp
																	// object
				pSQL.setTimestamp(i + 1, (java.sql.Timestamp) parameter);
			} else if (parameter instanceof Boolean) { // Boolean object
				pSQL.setBoolean(i + 1, ((Boolean) parameter).booleanValue());
			} else if (parameter instanceof Byte) { // Byte object
				pSQL.setByte(i + 1, ((Byte) parameter).byteValue());
			} else if (parameter instanceof java.sql.Blob) { // Blob Object
				pSQL.setBlob(i + 1, (java.sql.Blob) parameter);
			} else if (parameter instanceof java.sql.Clob) { // Clob Object
				pSQL.setClob(i + 1, (java.sql.Clob) parameter);
			} else if (parameter instanceof byte[]) { // byte[] Object
				pSQL.setBytes(i + 1, (byte[]) parameter);
			} else {
				// Any other type is left to the driver's setObject mapping.
				pSQL.setObject(i + 1, parameter);
			}
		}

		// Assigning the parameter value to PreparedsSatement object
		int sz1 = orderlist.size();
		// Positional values are bound after the named ones at their saved index, so if a named
		// placeholder also uses that index, the positional value is the one kept, as a later set
		// on an index replaces the earlier one.
		for (int i = 0; i < sz1; i++) {
			Integer seqno = (Integer) orderlist.elementAt(i);
			Object parameter = ordprmlist.elementAt(i);
			if (parameter == null) { // null value
				pSQL.setNull(seqno.intValue(), Types.VARCHAR);
			} else if (parameter instanceof String) { // String object
				if (fornull && ((String) parameter).equals("")) {
					pSQL.setNull(seqno.intValue(), Types.VARCHAR);
				} else {
					pSQL.setString(seqno.intValue(), (String) parameter);
				}
			} else if (parameter instanceof Integer) { // Integer object
				pSQL.setInt(seqno.intValue(), ((Integer) parameter).intValue());
			} else if (parameter instanceof Double) { // Double object
				pSQL.setDouble(seqno.intValue(),
						((Double) parameter).doubleValue());
			} else if (parameter instanceof Float) { // Float object
				pSQL.setFloat(seqno.intValue(),
						((Float) parameter).floatValue());
			} else if (parameter instanceof Long) { // Long object
				pSQL.setLong(seqno.intValue(), ((Long) parameter).longValue());
			} else if (parameter instanceof Short) { // Short object
				pSQL.setShort(seqno.intValue(),
						((Short) parameter).shortValue());
			} else if (parameter instanceof BigDecimal) { // BigDecimal object
				pSQL.setBigDecimal(seqno.intValue(), (BigDecimal) parameter);
			} else if (parameter instanceof BigInteger) { // BigInteger object
				pSQL.setBigDecimal(seqno.intValue(),
						new BigDecimal((BigInteger) parameter));
			} else if (parameter instanceof java.sql.Date) { // Date object
				pSQL.setDate(seqno.intValue(), (java.sql.Date) parameter);
			} else if (parameter instanceof java.sql.Time) { // Time object
				pSQL.setTime(seqno.intValue(), (java.sql.Time) parameter);
			} else if (parameter instanceof java.sql.Timestamp) { // Timestamp
																	// object
				pSQL.setTimestamp(seqno.intValue(),
						(java.sql.Timestamp) parameter);
			} else if (parameter instanceof Boolean) { // Boolean object
				pSQL.setBoolean(seqno.intValue(),
						((Boolean) parameter).booleanValue());
			} else if (parameter instanceof Byte) { // Byte object
				pSQL.setByte(seqno.intValue(), ((Byte) parameter).byteValue());
			} else if (parameter instanceof java.sql.Blob) { // Blob Object
				pSQL.setBlob(seqno.intValue(), (java.sql.Blob) parameter);
			} else if (parameter instanceof java.sql.Clob) { // Clob Object
				pSQL.setClob(seqno.intValue(), (java.sql.Clob) parameter);
			} else if (parameter instanceof byte[]) { // byte[] Object
				pSQL.setBytes(seqno.intValue(), (byte[]) parameter);
			} else {
				pSQL.setObject(seqno.intValue(), parameter);
			}
		}
	}

	/**
	 * Clear the SQL statement and parameters saved in KnSQL
	 */
	public void clear() {
		SQL = new StringBuffer();
		clearParameters();
	}

	/**
	 * Clear the parameters saved in KnSQL
	 */
	public void clearParameters() {
		// servlist is not cleared here; getExactlySQL rebuilds it before any use.
		paralist.removeAllElements();
		namelist.removeAllElements();
		orderlist.removeAllElements();
		ordprmlist.removeAllElements();
	}

	public ResultSet executeQuery(final Connection connection)
			throws SQLException {
		// A null connection returns null without checking the text or running anything.
		if (connection == null) {
			return null;
		}

		String sql = SQL.toString();
		// Text that is blank after trimming is rejected before logging or running.
		if (sql.trim().equals("")) {
			throw new java.sql.SQLException("SQL statement is undefined");
		}
		// Logs the raw text and values through Trace before running.
		printSQL();
		printParameter();

		// With no parameters set, the statement runs unprepared. Each run of newlines becomes one
		// space, so the words on either side stay apart.
		if (namelist.size() <= 0 && orderlist.size() <= 0) {
			StringBuffer buf = new StringBuffer();
			StringTokenizer token = new StringTokenizer(sql, "\n");
			while (token.hasMoreTokens()) {
				if (buf.length() > 0) buf.append(" ");
				buf.append(token.nextToken());
			}
			Statement stmt = connection.createStatement();
			return stmt.executeQuery(buf.toString());
		} else {
			// Prepared from the rewritten text with names removed, so its placeholders line up
			// with servlist.
			PreparedStatement pSQL = connection
					.prepareStatement(getExactlySQL());
			// This binds with fornull false, so empty strings are sent as "" here, unlike the
			// executeUpdate default. A failed bind or query closes the statement, which nothing
			// else holds then.
			try {
				assignParameter(pSQL);
				// On success the ResultSet is returned with its statement still open; closing them
				// is up to the caller.
				return pSQL.executeQuery();
			} catch (SQLException ex) {
				pSQL.close();
				throw ex;
			}
		}
	}

	/**
	 * Execute the SQL statement using the connection, the connection will not
	 * be closed after statement executing
	 */
	public int executeUpdate(final Connection connection) throws SQLException {
		// Defaults forNull to true, unlike executeQuery, so zero-length strings are written as
		// NULL.
		return executeUpdate(connection, true);
	}

	public int executeUpdate(final Connection connection, boolean forNull)
			throws SQLException {
		if (connection == null) {
			// Returns 0 for a null connection without running anything.
			return 0;
		}

		String sql = SQL.toString();
		if (sql.trim().equals("")) {
			throw new java.sql.SQLException("SQL statement is undefined");
		}
		printSQL();
		printParameter();

		int result = 0;
		if (namelist.size() <= 0 && orderlist.size() <= 0) {
			StringBuffer buf = new StringBuffer();
			StringTokenizer token = new StringTokenizer(sql, "\n");
			while (token.hasMoreTokens()) {
				if (buf.length() > 0) buf.append(" ");
				buf.append(token.nextToken());
			}
			Statement stmt = connection.createStatement();
			// Returns the driver's affected-row count.
			result = stmt.executeUpdate(buf.toString());
			stmt.close();
			stmt = null;
			return result;
		} else {
			PreparedStatement pSQL = connection
					.prepareStatement(getExactlySQL());
			// The finally block closes the prepared statement whether binding or running succeeds
			// or fails; any exception still propagates.
			try {
				assignParameter(pSQL, forNull);
				result = pSQL.executeUpdate();
			} finally {
				pSQL.close();
			}
			pSQL = null;
			return result;
		}
	}

	/**
	 * Builds a connection from the GlobalVariable keys driver, url, user and password, each
	 * falling back to a built-in local default when the key is unset. Any failure, including a
	 * missing driver class, is printed and null returned, which executeUpdate and executeQuery
	 * treat as nothing to run.
	 */
	protected static Connection getConnection() {
		try {
			String driver = "com.mysql.jdbc.Driver";
			String ip = "127.0.0.1";
			String port = "3306";
			String database = "tbdc";
			String url = new StringBuffer("jdbc:mysql://").append(ip).append(":")
					.append(port).append("/").append(database).toString();
			String user = "root";
			String password = "";

			String adriver = (String) GlobalVariable.getVariable("driver");
			if (adriver == null) {
				adriver = driver;
			}

			String aurl = (String) GlobalVariable.getVariable("url");
			if (aurl == null) {
				aurl = url;
			}

			String auser = (String) GlobalVariable.getVariable("user");
			if (auser == null) {
				auser = user;
			}

			String apassword = (String) GlobalVariable.getVariable("password");
			if (apassword == null) {
				apassword = password;
			}

			// Loads the driver class so DriverManager can find it.
			Class.forName(adriver);
			System.out.println("creating connection ...");
			Connection conn = DriverManager
					.getConnection(aurl, auser, apassword);
			return conn;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(ex.getMessage());
			return null;
		}
	}

	/**
	 * Generate exact SQL statement with '?' parameter
	 */
	protected String getExactlySQL() {
		// Scans the text with '?', ')', space, comma and newline as returned delimiters. A '?'
		// followed by one of those is a bare positional placeholder, and both are kept. Otherwise
		// the next token is a name: it is lowercased into servlist and dropped from the output.
		// Example: "values(?product,?progid)" gives the tokens values(, ?, product, ",", ?,
		// progid, ), yielding "values(?,?)" and servlist [product, progid]. A name runs to the
		// next delimiter, so characters such as '=' or a tab after it become part of the name.
		StringBuffer buf = new StringBuffer();
		servlist.removeAllElements();

		StringTokenizer token = new StringTokenizer(SQL.toString(), "?) ,\n",
				true);
		while (token.hasMoreTokens()) {
			String element = token.nextToken();
			if (element.equals("?")) {
				buf.append(element);
				// A '?' at the very end of the text is kept as a bare placeholder.
				if (token.hasMoreTokens()) {
					String item = token.nextToken();
					if (item.equals(" ") || item.equals(")") || item.equals(",")
							|| item.equals("\n")) {
						buf.append(item);
					} else {
						servlist.addElement(item.toLowerCase());
					}
				}
			} else {
				buf.append(element);
			}
		}
		return buf.toString();
	}

	/**
	 * Packs the text and both value lists into a three-element Vector; the lists are the live
	 * instances, not copies, and the name and index lists are left out.
	 */
	public Object getObject() {
		Vector vector = new Vector();
		vector.addElement(SQL.toString());
		vector.addElement(paralist); // placed parameter value
		vector.addElement(ordprmlist); // Position parameter value
		return vector;
	}

	/**
	 * Names match case-insensitively and the first match wins. A null name, or one never set,
	 * throws SQLException, which assignParameter passes on.
	 */
	public Object getParamByName(String paramname) throws SQLException {
		if (paramname == null) {
			throw new SQLException("Parameter is null");
		}

		// Parameter lookup
		for (int i = 0; i < namelist.size(); i++) {
			String itemname = (String) namelist.elementAt(i);
			if (itemname != null && itemname.equalsIgnoreCase(paramname)) {
				return paralist.elementAt(i);
			}
		}
		throw new SQLException("Parameter '" + paramname + "' not found");
	}

	public String[] getParameterNames() {
		// Parses the current text first; names come back lowercased, in order of appearance, with
		// duplicates kept.
		getExactlySQL();
		String[] result = new String[servlist.size()];
		for (int i = 0, isz = servlist.size(); i < isz; i++) {
			result[i] = (String) servlist.elementAt(i);
		}
		return result;
	}

	/**
	 * Get the SQL statement
	 */
	public String getSQL() {
		return SQL.toString();
	}

	/**
	 * The flag whether logging the statement
	 */
	public boolean isLogging() {
		return logging;
	}

	public static void main(String[] args) {
		try {
			KnSQL sql = new KnSQL();
			sql.append("insert into k_proglist ");
			sql.append("(product,progid,system,progtype,");
			sql.append("progname,progdesc,standard)");
			sql.append("values(?product,?progid,?system,?progtype,");
			sql.append("?progname,?progdesc,?standard)");

			sql.setParameter("product", "TSO");
			sql.setParameter("progid", "TSO001");
			sql.setParameter("system", "1");
			sql.setParameter("progtype", "1");
			sql.setParameter("progname", "TSO");
			sql.setParameter("standard", "1");

			String progdesc = "TSO Testing";
			// Set as a byte array, so assignParameter binds it with setBytes.
			sql.setParameter("progdesc", progdesc.getBytes()); // Set program
																// the
																// description

			Connection conn = KnSQL.getConnection();
			// If getConnection returned null, this returns 0 and nothing runs.
			sql.executeUpdate(conn);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * To show the parameters for trace debugging
	 */
	public void printParameter() {
		printParameter("Parameters");
	}

	public void printParameter(String description) {
		Trace.info(description);
		for (int i = 0, sz = paralist.size(); i < sz; i++) {
			Object object = paralist.elementAt(i);
			if (object instanceof byte[]) {
				// Byte arrays are shown as text decoded with the platform default charset.
				object = new String((byte[]) object); // Parse byte[] to String
														// object
			}
			Trace.info(namelist.elementAt(i) + "=" + object);
		}

		for (int i = 0, sz = orderlist.size(); i < sz; i++) {
			Object object = ordprmlist.elementAt(i);
			if (object instanceof byte[]) {
				object = new String((byte[]) object); // Parse byte[] to String
														// object
			}
			// Positional entries print as index=value.
			Trace.info(orderlist.elementAt(i) + "=" + object);
		}
	}

	/**
	 * To show the SQL statement for trace debugging
	 */
	public void printSQL() {
		printSQL("SQL");
	}

	public void printSQL(String description) {
		Trace.info(description);
		Trace.info(SQL);
	}

	public void setLogging(boolean log) {
		logging = log;
	}

	/**
	 * Takes the three-element Vector from getObject; a shorter vector replaces only its leading
	 * parts, and non-Vector input is ignored. The name and index lists are kept, so the incoming
	 * value lists must line up with the names and indexes already held here.
	 */
	public void setObject(final Object object) {
		if (object instanceof Vector) {
			Vector vector = (Vector) object;
			int sz = vector.size();
			if (sz > 0) {
				SQL = new StringBuffer((String) vector.elementAt(0));
			}
			if (sz > 1) {
				paralist = (Vector) vector.elementAt(1); // placed the
															// parameter value
			}
			if (sz > 2) {
				ordprmlist = (Vector) vector.elementAt(2); // Position parameter
															// value
			}
		}
	}

	public void setParameter(int index, double parameter) {
		setParameter(index, new Double(parameter));
	}

	public void setParameter(int index, float parameter) {
		setParameter(index, new Float(parameter));
	}

	/**
	 * Add parameter into this KnSQL(Position parameter)
	 */
	public void setParameter(int index, final int parameter) {
		setParameter(index, new Integer(parameter));
	}

	public void setParameter(int index, long parameter) {
		setParameter(index, new Long(parameter));
	}

	/**
	 * Add parameter into this KnSQL(Position parameter)
	 */
	public void setParameter(int index, final Object parameter) {
		// Negative indexes are ignored without error.
		if (index < 0) {
			return;
		}

		boolean found = false;
		// Setting an index already present replaces its value in place, so each index appears
		// once.
		for (int i = 0, sz = orderlist.size(); i < sz; i++) {
			Integer item = (Integer) orderlist.elementAt(i);
			if (item.intValue() == index) {
				found = true;
				ordprmlist.setElementAt(parameter, i);
				break;
			}
		}

		if (!found) {
			orderlist.addElement(new Integer(index)); // Parameter order
			ordprmlist.addElement(parameter); // Parameter value
		}
	}

	public void setParameter(int index, short parameter) {
		setParameter(index, new Short(parameter));
	}

	public void setParameter(int index, boolean parameter) {
		setParameter(index, new Boolean(parameter));
	}

	public void setParameter(String paramname, double parameter) {
		setParameter(paramname, new Double(parameter));
	}

	public void setParameter(String paramname, float parameter) {
		setParameter(paramname, new Float(parameter));
	}

	/**
	 * Add parameter into this KnSQL(Named parameter)
	 */
	public void setParameter(String paramname, final int parameter) {
		setParameter(paramname, new Integer(parameter));
	}

	public void setParameter(String paramname, long parameter) {
		setParameter(paramname, new Long(parameter));
	}

	/**
	 * Add parameter into this KnSQL(Named parameter)
	 */
	public void setParameter(String paramname, final Object parameter) {
		// Names are stored lowercased and compared case-insensitively, so setting "Prog" then
		// "prog" leaves one entry holding the second value. A null name throws
		// NullPointerException here.
		if (namelist.contains(paramname.toLowerCase())) { // Same parameter
															// name
			for (int i = 0, sz = namelist.size(); i < sz; i++) {
				String name = (String) namelist.elementAt(i);
				if (name != null && name.equalsIgnoreCase(paramname)) {
					paralist.setElementAt(parameter, i);
				}
			}
		} else {
			namelist.addElement(paramname.toLowerCase()); // Parameter
			paralist.addElement(parameter); // Parameter value
		}
	}

	public void setParameter(String paramname, short parameter) {
		setParameter(paramname, new Short(parameter));
	}

	public void setParameter(String paramname, boolean parameter) {
		setParameter(paramname, new Boolean(parameter));
	}

	@Override
	public String toString() {
		// Rebuilds servlist as a side effect, since getExactlySQL does.
		return super.toString() + "[" + getExactlySQL() + "]";
	}

	/**
	 * Parse to XML format
	 */
	public String toXML() {
		// Writes the raw statement text inside stm, then one param element per named value and per
		// positional value, with positional ones named by their index. Values pass through
		// DB2XML.parseXML as text, and a null value becomes the text "null".
		StringBuffer buf = new StringBuffer();
		buf.append("<sql>");
		buf.append("<stm>" + SQL.toString() + "</stm>");
		// Named parameter
		for (int i = 0, isz = namelist.size(); i < isz; i++) {
			Object name = namelist.elementAt(i);
			Object para = paralist.elementAt(i);
			if (name != null) {
				buf.append("<param name=\"" + name + "\" value=\""
						+ DB2XML.parseXML(para + "") + "\"/>");
			}
		}
		// Position parameter
		for (int i = 0, isz = orderlist.size(); i < isz; i++) {
			Object name = orderlist.elementAt(i);
			Object para = ordprmlist.elementAt(i);
			if (name != null) {
				buf.append("<param name=\"" + name + "\" value=\""
						+ DB2XML.parseXML(para + "") + "\"/>");
			}
		}
		buf.append("</sql>");
		return buf.toString();
	}

}
