/*
 * Wraps a JDBC PreparedStatement so that each run of its prepared SQL is handed to DBTracker,
 * together with the properties kept by the StatementAdapter base, before the wrapped statement
 * runs. The constructor passes the statement and properties to the base. It keeps its own
 * PreparedStatement reference and the SQL text, because the no-argument execute methods receive no
 * SQL to report. Parameter setters and metadata calls go straight to the wrapped statement, so
 * bound values live only there; addBatch makes no DBTracker call.
 */
package com.fs.bean.misc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Properties;

/**
 * Wraps a PreparedStatement and forwards every call to it. Its execute, executeQuery and
 * executeUpdate pass the SQL it was prepared with to DBTracker first, as StatementAdapter does
 * for the SQL it is given.
 */
public class PreparedStatementAdapter extends StatementAdapter implements PreparedStatement {
	/**
	 * Typed as PreparedStatement so that the parameter setters and the no-argument executes can be
	 * called on it directly.
	 */
	private PreparedStatement stm = null; // The PreparedStatement object
	/**
	 * Reported by each no-argument execute; it is the text given at construction, and bound
	 * parameter values never change it.
	 */
	private String sql = null; // The SQL it was prepared with

	/**
	 * Nothing checks that queryString is the SQL the statement was prepared from; whatever is
	 * passed is what DBTracker receives.
	 */
	public PreparedStatementAdapter(PreparedStatement statement, String queryString, Properties properties) {
		super(statement, properties);
		stm = statement;
		sql = queryString;
	}

	/**
	 * Tracking comes before the run, so a statement that then fails with SQLException is still
	 * reported; if track throws, the statement is not run.
	 */
	public boolean execute() throws SQLException {
		DBTracker.track(sql, getProperties());
		return stm.execute();
	}

	/**
	 * Same order as execute, track then run; the ResultSet comes back from the wrapped statement
	 * without a wrapper.
	 */
	public ResultSet executeQuery() throws SQLException {
		DBTracker.track(sql, getProperties());
		return stm.executeQuery();
	}

	/**
	 * Returns the driver's update count as it is; the tracking call sees only the SQL text, not
	 * the count.
	 */
	public int executeUpdate() throws SQLException {
		DBTracker.track(sql, getProperties());
		return stm.executeUpdate();
	}

	// Every other call is forwarded to the wrapped PreparedStatement
	public void addBatch() throws SQLException {
		// addBatch itself makes no DBTracker call.
		stm.addBatch();
	}

	/**
	 * Clears the bound values on the wrapped statement; sql is kept, so later executes report the
	 * same text.
	 */
	public void clearParameters() throws SQLException {
		stm.clearParameters();
	}

	/**
	 * Metadata comes from the driver's statement and describes the prepared SQL.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return stm.getMetaData();
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		return stm.getParameterMetaData();
	}

	/**
	 * parameterIndex is 1-based as in JDBC, and the driver checks it, not this adapter.
	 */
	public void setArray(int parameterIndex, Array x) throws SQLException {
		stm.setArray(parameterIndex, x);
	}

	public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
		stm.setAsciiStream(parameterIndex, x, length);
	}

	/**
	 * Each length overload goes to the same overload of the wrapped statement, so int and long
	 * lengths are never converted into each other.
	 */
	public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
		stm.setAsciiStream(parameterIndex, x, length);
	}

	public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException {
		stm.setAsciiStream(parameterIndex, x);
	}

	public void setBigDecimal(int parameterIndex, java.math.BigDecimal x) throws SQLException {
		stm.setBigDecimal(parameterIndex, x);
	}

	public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
		stm.setBinaryStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
		stm.setBinaryStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException {
		stm.setBinaryStream(parameterIndex, x);
	}

	public void setBlob(int parameterIndex, java.io.InputStream inputStream, long length) throws SQLException {
		stm.setBlob(parameterIndex, inputStream, length);
	}

	public void setBlob(int parameterIndex, java.io.InputStream inputStream) throws SQLException {
		stm.setBlob(parameterIndex, inputStream);
	}

	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		stm.setBlob(parameterIndex, x);
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		stm.setBoolean(parameterIndex, x);
	}

	public void setByte(int parameterIndex, byte x) throws SQLException {
		stm.setByte(parameterIndex, x);
	}

	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		stm.setBytes(parameterIndex, x);
	}

	public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length) throws SQLException {
		stm.setCharacterStream(parameterIndex, reader, length);
	}

	public void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
		stm.setCharacterStream(parameterIndex, reader, length);
	}

	public void setCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException {
		stm.setCharacterStream(parameterIndex, reader);
	}

	public void setClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
		stm.setClob(parameterIndex, reader, length);
	}

	public void setClob(int parameterIndex, java.io.Reader reader) throws SQLException {
		stm.setClob(parameterIndex, reader);
	}

	public void setClob(int parameterIndex, Clob x) throws SQLException {
		stm.setClob(parameterIndex, x);
	}

	/**
	 * The calendar is passed on with the value, so time-zone handling is left to the driver.
	 */
	public void setDate(int parameterIndex, Date x, java.util.Calendar cal) throws SQLException {
		stm.setDate(parameterIndex, x, cal);
	}

	public void setDate(int parameterIndex, Date x) throws SQLException {
		stm.setDate(parameterIndex, x);
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
		stm.setDouble(parameterIndex, x);
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
		stm.setFloat(parameterIndex, x);
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		stm.setInt(parameterIndex, x);
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
		stm.setLong(parameterIndex, x);
	}

	public void setNCharacterStream(int parameterIndex, java.io.Reader value, long length) throws SQLException {
		stm.setNCharacterStream(parameterIndex, value, length);
	}

	public void setNCharacterStream(int parameterIndex, java.io.Reader value) throws SQLException {
		stm.setNCharacterStream(parameterIndex, value);
	}

	public void setNClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
		stm.setNClob(parameterIndex, reader, length);
	}

	public void setNClob(int parameterIndex, java.io.Reader reader) throws SQLException {
		stm.setNClob(parameterIndex, reader);
	}

	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		stm.setNClob(parameterIndex, value);
	}

	public void setNString(int parameterIndex, String value) throws SQLException {
		stm.setNString(parameterIndex, value);
	}

	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
		stm.setNull(parameterIndex, sqlType, typeName);
	}

	/**
	 * sqlType is a java.sql.Types code, such as Types.VARCHAR, for the null parameter.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		stm.setNull(parameterIndex, sqlType);
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		stm.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		stm.setObject(parameterIndex, x, targetSqlType);
	}

	/**
	 * With no target type, the driver picks the SQL type from the Java class of x.
	 */
	public void setObject(int parameterIndex, Object x) throws SQLException {
		stm.setObject(parameterIndex, x);
	}

	public void setRef(int parameterIndex, Ref x) throws SQLException {
		stm.setRef(parameterIndex, x);
	}

	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		stm.setRowId(parameterIndex, x);
	}

	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		stm.setSQLXML(parameterIndex, xmlObject);
	}

	public void setShort(int parameterIndex, short x) throws SQLException {
		stm.setShort(parameterIndex, x);
	}

	public void setString(int parameterIndex, String x) throws SQLException {
		stm.setString(parameterIndex, x);
	}

	public void setTime(int parameterIndex, Time x, java.util.Calendar cal) throws SQLException {
		stm.setTime(parameterIndex, x, cal);
	}

	public void setTime(int parameterIndex, Time x) throws SQLException {
		stm.setTime(parameterIndex, x);
	}

	public void setTimestamp(int parameterIndex, Timestamp x, java.util.Calendar cal) throws SQLException {
		stm.setTimestamp(parameterIndex, x, cal);
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		stm.setTimestamp(parameterIndex, x);
	}

	public void setURL(int parameterIndex, java.net.URL x) throws SQLException {
		stm.setURL(parameterIndex, x);
	}

	/**
	 * setUnicodeStream is deprecated in JDBC but is still part of the interface, so it is
	 * forwarded like the other setters.
	 */
	public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
		stm.setUnicodeStream(parameterIndex, x, length);
	}
}
