package com.fs.bean.misc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Properties;

/**
 * This wraps a Statement and forwards every call to it. Only execute, executeQuery and
 * executeUpdate with a SQL string are passed to DBTracker first, and batch SQL is not tracked.
 */
public class StatementAdapter implements java.sql.Statement {
	// Prerequisite section
	private java.sql.Statement stm = null; // The Statement object
	/**
	 * This may be null, in which case null is passed to DBTracker.track.
	 */
	private Properties props = null; // Parameter

	// Construction section
	public StatementAdapter(final java.sql.Statement statement) {
		// A null statement is accepted here, but any forwarded call then throws
		// NullPointerException.
		stm = statement;
	}

	public StatementAdapter(final java.sql.Statement statement,
			Properties properties) {
		stm = statement;
		props = properties;
	}

	// Method section
	public void addBatch(String sql) throws SQLException {
		stm.addBatch(sql);
	}

	public void cancel() throws SQLException {
		stm.cancel();
	}

	public void clearBatch() throws SQLException {
		stm.clearBatch();
	}

	public void clearWarnings() throws SQLException {
		stm.clearWarnings();
	}

	public void close() throws SQLException {
		stm.close();
	}

	public boolean execute(String sql) throws SQLException {
		DBTracker.track(sql, getProperties());
		return stm.execute(sql);
	}

	public int[] executeBatch() throws SQLException {
		return stm.executeBatch();
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		DBTracker.track(sql, getProperties());
		return stm.executeQuery(sql);
	}

	public int executeUpdate(String sql) throws SQLException {
		DBTracker.track(sql, getProperties());
		return stm.executeUpdate(sql);
	}

	public Connection getConnection() throws SQLException {
		return stm.getConnection();
	}

	public int getFetchDirection() throws SQLException {
		return stm.getFetchDirection();
	}

	public int getFetchSize() throws SQLException {
		return stm.getFetchSize();
	}

	public int getMaxFieldSize() throws SQLException {
		return stm.getMaxFieldSize();
	}

	public int getMaxRows() throws SQLException {
		return stm.getMaxRows();
	}

	public boolean getMoreResults() throws SQLException {
		return stm.getMoreResults();
	}

	public Properties getProperties() {
		return props;
	}

	public int getQueryTimeout() throws SQLException {
		return stm.getQueryTimeout();
	}

	public ResultSet getResultSet() throws SQLException {
		return stm.getResultSet();
	}

	public int getResultSetConcurrency() throws SQLException {
		return stm.getResultSetConcurrency();
	}

	public int getResultSetType() throws SQLException {
		return stm.getResultSetType();
	}

	public int getUpdateCount() throws SQLException {
		return stm.getUpdateCount();
	}

	public SQLWarning getWarnings() throws SQLException {
		return stm.getWarnings();
	}

	public static void main(String[] args) {
		try {
			Statement stm = null;
			StatementAdapter sta = new StatementAdapter(stm);
			System.out.println(sta);

			Properties p = new java.util.Properties();
			p.put("driver", "com.mysql.jdbc.Driver");
			p.put("user", "root");
			p.put("url", "jdbc:mysql://127.0.0.1:3306/jspp");
			System.out.println(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setCursorName(String name) throws SQLException {
		stm.setCursorName(name);
	}

	public void setEscapeProcessing(boolean enable) throws SQLException {
		stm.setEscapeProcessing(enable);
	}

	public void setFetchDirection(int direction) throws SQLException {
		stm.setFetchDirection(direction);
	}

	public void setFetchSize(int rows) throws SQLException {
		stm.setFetchSize(rows);
	}

	public void setMaxFieldSize(int max) throws SQLException {
		stm.setMaxFieldSize(max);
	}

	public void setMaxRows(int max) throws SQLException {
		stm.setMaxRows(max);
	}

	public void setQueryTimeout(int seconds) throws SQLException {
		stm.setQueryTimeout(seconds);
	}
}
