/*
 * Wraps a JDBC Connection so that statements created from it come back wrapped in
 * StatementAdapter, PreparedStatementAdapter or CallableStatementAdapter. Each wrapped statement
 * carries this adapter's Properties, and prepared and callable ones also carry their SQL text. The
 * other Connection methods forward to the wrapped connection unchanged. close does not close the
 * wrapped connection directly; it goes through release, and finalize takes the same path. release
 * hands the adapter to DBConnection under its section name while the release flag is set, and
 * otherwise closes the underlying connection. Creation time, a logging flag and the section name
 * are held here and exposed through plain getters and setters.
 */
package com.fs.bean.misc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Properties;

public class ConnectionAdapter
        implements
        Connection {

    /**
     * Every forwarding method dereferences this field, so a null connection makes each of them
     * throw a NullPointerException.
     */
    private Connection connection = null;

    /**
     * Defaults to true. This class only stores and returns the flag and never reads it itself.
     */
    private boolean logging = true;

    /**
     * Milliseconds since the epoch, taken when this adapter object is built rather than when the
     * wrapped connection was opened. setCreateTime can overwrite it.
     */
    private long createtime = System.currentTimeMillis();

    /**
     * Defaults to true, so by default close and release hand the adapter to DBConnection instead
     * of closing the wrapped connection.
     */
    private boolean release = true;

    /**
     * Name passed to DBConnection.release as is, including null when the one-argument constructor
     * was used.
     */
    private String section = null;

    /**
     * Handed to every statement adapter created here; it is null when the one-argument constructor
     * was used.
     */
    private Properties properties = null;

    public ConnectionAdapter(Connection connection) {
        // Leaves section and properties null, so statements created from this adapter get null
        // properties and release passes DBConnection a null section.
        this.connection = connection;
    }

    public ConnectionAdapter(Connection connection, String section, Properties properties) {
        this.connection = connection;
        this.section = section;
        this.properties = properties;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#clearWarnings()
     */
    public void clearWarnings()
            throws SQLException {
        this.connection.clearWarnings();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#close()
     */
    public void close()
            throws SQLException {
        // Callers that close the connection normally, including try-with-resources, get the
        // release behaviour instead of a direct close.
        this.release();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#commit()
     */
    public void commit()
            throws SQLException {
        this.connection.commit();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#createStatement()
     */
    public Statement createStatement()
            throws SQLException {
        // No SQL text is passed here because a plain Statement receives its SQL only when it is
        // executed.
        return new StatementAdapter(this.connection.createStatement(), getProperties());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#createStatement(int, int)
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException {
        return new StatementAdapter(this.connection.createStatement(resultSetType,
                resultSetConcurrency), getProperties());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    protected void finalize()
            throws Throwable {
        // Traces first, then releases, so an adapter dropped without close still goes through
        // release if the garbage collector finalizes it. If release throws, super.finalize is not
        // reached.
        Trace.debug(new StringBuffer("finalize : ").append(this).toString());
        this.release();
        super.finalize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#getAutoCommit()
     */
    public boolean getAutoCommit()
            throws SQLException {
        return this.connection.getAutoCommit();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#getCatalog()
     */
    public String getCatalog()
            throws SQLException {
        return this.connection.getCatalog();
    }

    public long getCreateTime() {
        return this.createtime;
    }

    public DatabaseMetaData getMetaData()
            throws SQLException {
        // The metadata object is returned unwrapped, so its getConnection yields the driver's
        // connection rather than this adapter.
        return this.connection.getMetaData();
    }

    public Properties getProperties() {
        return this.properties;
    }

    public java.lang.String getSection() {
        return this.section;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#getTransactionIsolation()
     */
    public int getTransactionIsolation()
            throws SQLException {
        return this.connection.getTransactionIsolation();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#getTypeMap()
     */
    public java.util.Map getTypeMap()
            throws SQLException {
        return this.connection.getTypeMap();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#getWarnings()
     */
    public java.sql.SQLWarning getWarnings()
            throws SQLException {
        return this.connection.getWarnings();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#isClosed()
     */
    public boolean isClosed()
            throws SQLException {
        // Reports the wrapped connection's state, so after close has handed the adapter to
        // DBConnection this can still return false.
        return this.connection.isClosed();
    }

    public boolean isLogging() {
        return this.logging;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#isReadOnly()
     */
    public boolean isReadOnly()
            throws SQLException {
        return this.connection.isReadOnly();
    }

    public boolean isRelease() {
        return this.release;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#nativeSQL(java.lang.String)
     */
    public String nativeSQL(java.lang.String sql)
            throws SQLException {
        return this.connection.nativeSQL(sql);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#prepareCall(java.lang.String)
     */
    public java.sql.CallableStatement prepareCall(java.lang.String sql)
            throws SQLException {
        // The SQL text is kept with the callable adapter alongside this connection's properties.
        return new CallableStatementAdapter(this.connection.prepareCall(sql), sql, getProperties());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#prepareCall(java.lang.String, int, int)
     */
    public java.sql.CallableStatement prepareCall(java.lang.String sql, int resultSetType,
            int resultSetConcurrency)
            throws SQLException {
        return new CallableStatementAdapter(this.connection.prepareCall(sql, resultSetType,
                resultSetConcurrency), sql, getProperties());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#prepareStatement(java.lang.String)
     */
    public java.sql.PreparedStatement prepareStatement(java.lang.String sql)
            throws SQLException {
        // Prepared statements get the same treatment: SQL text plus this adapter's properties.
        return new PreparedStatementAdapter(this.connection.prepareStatement(sql), sql,
                getProperties());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#prepareStatement(java.lang.String, int, int)
     */
    public java.sql.PreparedStatement prepareStatement(java.lang.String sql, int resultSetType,
            int resultSetConcurrency)
            throws SQLException {
        return new PreparedStatementAdapter(this.connection.prepareStatement(sql, resultSetType,
                resultSetConcurrency), sql, getProperties());
    }

    /**
     * While release is true, this adapter is handed to DBConnection under its section, which puts
     * it back into the pool or closes it (clearing the flag first, so that close then comes back
     * here to close the wrapped connection). Otherwise the wrapped connection is closed. Every
     * release attempt is traced at debug level with the wrapped connection.
     */
    public void release()
            throws SQLException {

        // The trace shows the wrapped connection rather than the adapter, so both branches below
        // are logged the same way.
        Trace.debug(new StringBuffer("release : ").append(this.connection).toString());

        if (isRelease()) {
            // Passes the adapter itself rather than the raw connection, so DBConnection gets back
            // the object that holds the section, creation time and flags.
            DBConnection.release(this, getSection());
        } else {
            this.connection.close();
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#rollback()
     */
    public void rollback()
            throws SQLException {
        this.connection.rollback();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#setAutoCommit(boolean)
     */
    public void setAutoCommit(boolean autoCommit)
            throws SQLException {
        this.connection.setAutoCommit(autoCommit);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#setCatalog(java.lang.String)
     */
    public void setCatalog(java.lang.String catalog)
            throws SQLException {
        this.connection.setCatalog(catalog);
    }

    public void setCreateTime(long time) {
        // Overwrites the creation stamp set at construction, for example to restart an age count.
        this.createtime = time;
    }

    public void setLogging(boolean log) {
        this.logging = log;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#setReadOnly(boolean)
     */
    public void setReadOnly(boolean readOnly)
            throws SQLException {
        this.connection.setReadOnly(readOnly);
    }

    public void setRelease(boolean bool) {
        // Setting this to false makes the next close or release close the wrapped connection
        // directly.
        this.release = bool;
    }

    public void setSection(java.lang.String section) {
        this.section = section;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#setTransactionIsolation(int)
     */
    public void setTransactionIsolation(int level)
            throws SQLException {
        this.connection.setTransactionIsolation(level);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.sql.Connection#setTypeMap(java.util.Map)
     */
    public void setTypeMap(java.util.Map map)
            throws SQLException {
        this.connection.setTypeMap(map);
    }

    // Members of later JDBC versions, each forwarded to the wrapped connection; statements come
    // back wrapped in their adapters
    public void abort(java.util.concurrent.Executor executor)
            throws SQLException {
        // abort goes straight to the wrapped connection and does not pass through release.
        this.connection.abort(executor);
    }

    public Array createArrayOf(String typeName, Object[] elements)
            throws SQLException {
        return this.connection.createArrayOf(typeName, elements);
    }

    public Blob createBlob()
            throws SQLException {
        return this.connection.createBlob();
    }

    public Clob createClob()
            throws SQLException {
        return this.connection.createClob();
    }

    public NClob createNClob()
            throws SQLException {
        return this.connection.createNClob();
    }

    public SQLXML createSQLXML()
            throws SQLException {
        return this.connection.createSQLXML();
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        // The holdability overload is wrapped the same way as the other createStatement forms.
        return new StatementAdapter(this.connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability), getProperties());
    }

    public Struct createStruct(String typeName, Object[] attributes)
            throws SQLException {
        return this.connection.createStruct(typeName, attributes);
    }

    public java.util.Properties getClientInfo()
            throws SQLException {
        return this.connection.getClientInfo();
    }

    public String getClientInfo(String name)
            throws SQLException {
        return this.connection.getClientInfo(name);
    }

    public int getHoldability()
            throws SQLException {
        return this.connection.getHoldability();
    }

    public int getNetworkTimeout()
            throws SQLException {
        return this.connection.getNetworkTimeout();
    }

    public String getSchema()
            throws SQLException {
        return this.connection.getSchema();
    }

    public boolean isValid(int timeout)
            throws SQLException {
        // Validity is checked on the wrapped connection; the timeout is in seconds, and 0 means no
        // limit.
        return this.connection.isValid(timeout);
    }

    public boolean isWrapperFor(Class iface)
            throws SQLException {
        // Answered only by the wrapped connection; this adapter adds no type of its own to the
        // check.
        return this.connection.isWrapperFor(iface);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        // The holdability overload of prepareCall also returns a CallableStatementAdapter carrying
        // the SQL text.
        return new CallableStatementAdapter(this.connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability), sql, getProperties());
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
            throws SQLException {
        // Generated-key forms are wrapped like the other prepareStatement overloads, keeping the
        // SQL text and properties.
        return new PreparedStatementAdapter(this.connection.prepareStatement(sql, columnIndexes), sql, getProperties());
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames)
            throws SQLException {
        return new PreparedStatementAdapter(this.connection.prepareStatement(sql, columnNames), sql, getProperties());
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        return new PreparedStatementAdapter(this.connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability), sql, getProperties());
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
            throws SQLException {
        return new PreparedStatementAdapter(this.connection.prepareStatement(sql, autoGeneratedKeys), sql, getProperties());
    }

    public void releaseSavepoint(Savepoint savepoint)
            throws SQLException {
        this.connection.releaseSavepoint(savepoint);
    }

    public void rollback(Savepoint savepoint)
            throws SQLException {
        this.connection.rollback(savepoint);
    }

    public void setClientInfo(String name, String value)
            throws java.sql.SQLClientInfoException {
        // Declared with SQLClientInfoException to match the interface signature for client-info
        // setters.
        this.connection.setClientInfo(name, value);
    }

    public void setClientInfo(java.util.Properties properties)
            throws java.sql.SQLClientInfoException {
        this.connection.setClientInfo(properties);
    }

    public void setHoldability(int holdability)
            throws SQLException {
        this.connection.setHoldability(holdability);
    }

    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds)
            throws SQLException {
        // The timeout is in milliseconds, and 0 means no limit.
        this.connection.setNetworkTimeout(executor, milliseconds);
    }

    public Savepoint setSavepoint()
            throws SQLException {
        return this.connection.setSavepoint();
    }

    public Savepoint setSavepoint(String name)
            throws SQLException {
        return this.connection.setSavepoint(name);
    }

    public void setSchema(String schema)
            throws SQLException {
        this.connection.setSchema(schema);
    }

    public Object unwrap(Class iface)
            throws SQLException {
        // Returns the driver's object, so code that unwraps works on it without the statement
        // wrapping or the release path.
        return this.connection.unwrap(iface);
    }
}
