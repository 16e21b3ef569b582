/*
 * Wraps a JDBC CallableStatement so that stored-procedure calls go through the same
 * PreparedStatementAdapter layer as ordinary prepared statements, with the query text and an
 * optional Properties set handed to that superclass. The adapter also keeps its own
 * CallableStatement-typed reference to the wrapped statement. Each method declared here forwards
 * straight to that reference and returns its result or exception unchanged, whether it reads an
 * out parameter by index or by name, registers an out parameter, or binds an input by name. The
 * usual JDBC order applies: register out parameters and bind inputs, execute through the inherited
 * methods, then read results and check wasNull.
 */
package com.fs.bean.misc;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

public class CallableStatementAdapter extends PreparedStatementAdapter
        implements CallableStatement {

    /**
     * The wrapped statement, kept with its CallableStatement type so the out-parameter and
     * named-parameter calls below reach it without a cast. The same object is also passed to the
     * superclass constructor. If a null statement is passed in, each forwarding method here throws
     * a NullPointerException when called.
     */
    private CallableStatement stm = null;

    public CallableStatementAdapter(CallableStatement statement, String queryString) {
        // Passes null properties to the three-argument constructor, so the superclass receives no
        // Properties set.
        this(statement, queryString, null);
    }

    public CallableStatementAdapter(CallableStatement statement, String queryString, Properties properties) {
        // Java requires the superclass call to come first. The statement is then stored here as
        // well, so the inherited execute methods and the getters below act on one underlying JDBC
        // object.
        super(statement, queryString, properties);
        this.stm = statement;
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getArray(int)
     */
    public Array getArray(int i) throws SQLException {
        // JDBC numbers parameters from 1 in the order of the placeholders in the call text, so in
        // a call with three placeholders the third is index 3. Out values are only available after
        // the statement has executed.
        return stm.getArray(i);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getBigDecimal(int)
     */
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        // Returns the driver's BigDecimal with whatever scale the database value carries.
        return stm.getBigDecimal(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getBigDecimal(int, int)
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        // Forwards the older two-argument form, which JDBC deprecates. The driver applies the
        // caller's scale, so a scale of 2 yields a value with two fractional digits.
        return stm.getBigDecimal(parameterIndex, scale);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getBlob(int)
     */
    public Blob getBlob(int i) throws SQLException {
        return stm.getBlob(i);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getBoolean(int)
     */
    public boolean getBoolean(int parameterIndex) throws SQLException {
        // For primitive results such as this boolean, an SQL NULL comes back as the type's
        // default: false here, 0 for the numeric getters. Callers must call wasNull afterwards to
        // tell a NULL from a real false or zero.
        return stm.getBoolean(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getByte(int)
     */
    public byte getByte(int parameterIndex) throws SQLException {
        return stm.getByte(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getBytes(int)
     */
    public byte[] getBytes(int parameterIndex) throws SQLException {
        // The adapter returns the array object exactly as the driver hands it over.
        return stm.getBytes(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getClob(int)
     */
    public Clob getClob(int i) throws SQLException {
        // Returns the driver's Clob object itself rather than wrapping it, so reading its content
        // goes through the driver.
        return stm.getClob(i);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getDate(int)
     */
    public Date getDate(int parameterIndex) throws SQLException {
        return stm.getDate(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getDate(int, java.util.Calendar)
     */
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        // When the database value carries no time zone, the driver uses the Calendar's zone to
        // build the Date. The plain overload above uses the JVM default zone instead.
        return stm.getDate(parameterIndex, cal);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getDouble(int)
     */
    public double getDouble(int parameterIndex) throws SQLException {
        return stm.getDouble(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getFloat(int)
     */
    public float getFloat(int parameterIndex) throws SQLException {
        return stm.getFloat(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getInt(int)
     */
    public int getInt(int parameterIndex) throws SQLException {
        // As with getBoolean, an SQL NULL reads as 0 here, so a stored 0 and a NULL look the same
        // until wasNull is checked.
        return stm.getInt(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getLong(int)
     */
    public long getLong(int parameterIndex) throws SQLException {
        return stm.getLong(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getObject(int)
     */
    public Object getObject(int parameterIndex) throws SQLException {
        // Returns the driver's default Java mapping for the registered SQL type. The Map overload
        // below maps user-defined types through the given type map instead of the connection's.
        return stm.getObject(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getObject(int, java.util.Map)
     */
    public Object getObject(int i, Map map) throws SQLException {
        return stm.getObject(i, map);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getRef(int)
     */
    public Ref getRef(int i) throws SQLException {
        // REF out parameters come back as the driver's Ref object.
        return stm.getRef(i);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getShort(int)
     */
    public short getShort(int parameterIndex) throws SQLException {
        return stm.getShort(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getString(int)
     */
    public String getString(int parameterIndex) throws SQLException {
        // Unlike the primitive getters, an SQL NULL reads as a Java null here.
        return stm.getString(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getTime(int)
     */
    public Time getTime(int parameterIndex) throws SQLException {
        return stm.getTime(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getTime(int, java.util.Calendar)
     */
    public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
        // Same Calendar rule as getDate with a Calendar: the Calendar's zone is used to build the
        // Time when the stored value has none.
        return stm.getTime(parameterIndex, cal);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getTimestamp(int)
     */
    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        return stm.getTimestamp(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getTimestamp(int, java.util.Calendar)
     */
    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        // Same Calendar rule for timestamps, converting to an instant using the given zone.
        return stm.getTimestamp(parameterIndex, cal);
    }

    public static void main(String[] args) {
        try {
            CallableStatement stm = null;
            // Builds an adapter around a null statement and an empty query text, then prints its
            // string form. Any exception from construction or printing is written to standard
            // error by printStackTrace.
            CallableStatementAdapter sta = new CallableStatementAdapter(stm, "");
            System.out.println(sta);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#registerOutParameter(int, int)
     */
    public void registerOutParameter(int parameterIndex, int sqlType)
            throws SQLException {
        // Out parameters must be registered before execution so the driver knows which SQL type to
        // return. sqlType is a java.sql.Types code.
        stm.registerOutParameter(parameterIndex, sqlType);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#registerOutParameter(int, int, int)
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale)
            throws SQLException {
        // The scale overload is for DECIMAL and NUMERIC results and sets the number of digits
        // after the decimal point, for example 2 for a money amount.
        stm.registerOutParameter(parameterIndex, sqlType, scale);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#registerOutParameter(int, int, java.lang.String)
     */
    public void registerOutParameter(int paramIndex, int sqlType, String typeName)
            throws SQLException {
        // The typeName overload names a user-defined or REF type, for which the int code alone
        // does not identify the database type.
        stm.registerOutParameter(paramIndex, sqlType, typeName);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#wasNull()
     */
    public boolean wasNull() throws SQLException {
        // Reports whether the most recent get call read an SQL NULL, so it is only meaningful
        // right after such a call. The wrapped statement answers it because that statement
        // performed the read.
        return stm.wasNull();
    }

    // Members of later JDBC versions, each forwarded to the wrapped CallableStatement
    public Array getArray(String parameterName)
            throws SQLException {
        // The name-based getters from here on identify a parameter by its name in the procedure
        // declaration rather than its position. Callers should keep to one style, names or
        // indexes, for a given statement.
        return stm.getArray(parameterName);
    }

    public java.math.BigDecimal getBigDecimal(String parameterName)
            throws SQLException {
        // Same value as the index form, looked up by parameter name.
        return stm.getBigDecimal(parameterName);
    }

    public Blob getBlob(String parameterName)
            throws SQLException {
        // The driver's Blob object comes back unwrapped.
        return stm.getBlob(parameterName);
    }

    public boolean getBoolean(String parameterName)
            throws SQLException {
        return stm.getBoolean(parameterName);
    }

    public byte getByte(String parameterName)
            throws SQLException {
        return stm.getByte(parameterName);
    }

    public byte[] getBytes(String parameterName)
            throws SQLException {
        return stm.getBytes(parameterName);
    }

    public java.io.Reader getCharacterStream(String parameterName)
            throws SQLException {
        // Returns the driver's Reader object itself rather than wrapping it.
        return stm.getCharacterStream(parameterName);
    }

    public java.io.Reader getCharacterStream(int parameterIndex)
            throws SQLException {
        // Index form of the same character-stream read, placed next to the name form.
        return stm.getCharacterStream(parameterIndex);
    }

    public Clob getClob(String parameterName)
            throws SQLException {
        return stm.getClob(parameterName);
    }

    public Date getDate(String parameterName, java.util.Calendar cal)
            throws SQLException {
        return stm.getDate(parameterName, cal);
    }

    public Date getDate(String parameterName)
            throws SQLException {
        // Plain Date by name, converted with the JVM default zone; the overload above takes a
        // Calendar instead.
        return stm.getDate(parameterName);
    }

    public double getDouble(String parameterName)
            throws SQLException {
        return stm.getDouble(parameterName);
    }

    public float getFloat(String parameterName)
            throws SQLException {
        return stm.getFloat(parameterName);
    }

    public int getInt(String parameterName)
            throws SQLException {
        // As with the index form, an SQL NULL reads as 0 and needs wasNull to detect.
        return stm.getInt(parameterName);
    }

    public long getLong(String parameterName)
            throws SQLException {
        return stm.getLong(parameterName);
    }

    public java.io.Reader getNCharacterStream(String parameterName)
            throws SQLException {
        // The N-prefixed getters read national character set values such as NCHAR, NVARCHAR and
        // NCLOB. Each one exists in both a name form and an index form.
        return stm.getNCharacterStream(parameterName);
    }

    public java.io.Reader getNCharacterStream(int parameterIndex)
            throws SQLException {
        return stm.getNCharacterStream(parameterIndex);
    }

    public NClob getNClob(String parameterName)
            throws SQLException {
        return stm.getNClob(parameterName);
    }

    public NClob getNClob(int parameterIndex)
            throws SQLException {
        return stm.getNClob(parameterIndex);
    }

    public String getNString(String parameterName)
            throws SQLException {
        return stm.getNString(parameterName);
    }

    public String getNString(int parameterIndex)
            throws SQLException {
        return stm.getNString(parameterIndex);
    }

    public Object getObject(String parameterName, Class type)
            throws SQLException {
        // The Class overloads ask the driver to convert directly to the requested Java type, for
        // example Integer.class for an INTEGER out parameter, instead of returning its default
        // mapping.
        return stm.getObject(parameterName, type);
    }

    public Object getObject(String parameterName, java.util.Map map)
            throws SQLException {
        // Maps user-defined types through the given map, as in the index form.
        return stm.getObject(parameterName, map);
    }

    public Object getObject(String parameterName)
            throws SQLException {
        return stm.getObject(parameterName);
    }

    public Object getObject(int parameterIndex, Class type)
            throws SQLException {
        return stm.getObject(parameterIndex, type);
    }

    public Ref getRef(String parameterName)
            throws SQLException {
        return stm.getRef(parameterName);
    }

    public RowId getRowId(String parameterName)
            throws SQLException {
        // ROWID out parameters come back as the driver's RowId object, in name and index forms.
        return stm.getRowId(parameterName);
    }

    public RowId getRowId(int parameterIndex)
            throws SQLException {
        return stm.getRowId(parameterIndex);
    }

    public SQLXML getSQLXML(String parameterName)
            throws SQLException {
        // XML out parameters come back as the driver's SQLXML object.
        return stm.getSQLXML(parameterName);
    }

    public SQLXML getSQLXML(int parameterIndex)
            throws SQLException {
        return stm.getSQLXML(parameterIndex);
    }

    public short getShort(String parameterName)
            throws SQLException {
        return stm.getShort(parameterName);
    }

    public String getString(String parameterName)
            throws SQLException {
        return stm.getString(parameterName);
    }

    public Time getTime(String parameterName, java.util.Calendar cal)
            throws SQLException {
        return stm.getTime(parameterName, cal);
    }

    public Time getTime(String parameterName)
            throws SQLException {
        return stm.getTime(parameterName);
    }

    public Timestamp getTimestamp(String parameterName, java.util.Calendar cal)
            throws SQLException {
        return stm.getTimestamp(parameterName, cal);
    }

    public Timestamp getTimestamp(String parameterName)
            throws SQLException {
        // Timestamp by name without a Calendar, so the JVM default zone applies.
        return stm.getTimestamp(parameterName);
    }

    public java.net.URL getURL(String parameterName)
            throws SQLException {
        // Reads a DATALINK parameter as a java.net.URL.
        return stm.getURL(parameterName);
    }

    public java.net.URL getURL(int parameterIndex)
            throws SQLException {
        return stm.getURL(parameterIndex);
    }

    public void registerOutParameter(String parameterName, int sqlType, String typeName)
            throws SQLException {
        // Name-based registration follows the same rules as the index forms: it must happen before
        // execution, and typeName is for user-defined or REF types.
        stm.registerOutParameter(parameterName, sqlType, typeName);
    }

    public void registerOutParameter(String parameterName, int sqlType, int scale)
            throws SQLException {
        // Scale applies to DECIMAL and NUMERIC out parameters.
        stm.registerOutParameter(parameterName, sqlType, scale);
    }

    public void registerOutParameter(String parameterName, int sqlType)
            throws SQLException {
        stm.registerOutParameter(parameterName, sqlType);
    }

    public void setAsciiStream(String parameterName, java.io.InputStream x, int length)
            throws SQLException {
        // The name-based setters from here on bind input parameters of the call; binding by index
        // is inherited from the superclass. The int and long length overloads are forwarded
        // separately so the driver receives the length exactly as given.
        stm.setAsciiStream(parameterName, x, length);
    }

    public void setAsciiStream(String parameterName, java.io.InputStream x, long length)
            throws SQLException {
        stm.setAsciiStream(parameterName, x, length);
    }

    public void setAsciiStream(String parameterName, java.io.InputStream x)
            throws SQLException {
        // Forms without a length let the driver read the stream until its end.
        stm.setAsciiStream(parameterName, x);
    }

    public void setBigDecimal(String parameterName, java.math.BigDecimal x)
            throws SQLException {
        // Binds a BigDecimal by name; the driver decides the scale it sends.
        stm.setBigDecimal(parameterName, x);
    }

    public void setBinaryStream(String parameterName, java.io.InputStream x, int length)
            throws SQLException {
        stm.setBinaryStream(parameterName, x, length);
    }

    public void setBinaryStream(String parameterName, java.io.InputStream x, long length)
            throws SQLException {
        stm.setBinaryStream(parameterName, x, length);
    }

    public void setBinaryStream(String parameterName, java.io.InputStream x)
            throws SQLException {
        stm.setBinaryStream(parameterName, x);
    }

    public void setBlob(String parameterName, java.io.InputStream inputStream, long length)
            throws SQLException {
        // Binds stream content as a BLOB, with the length telling the driver how many bytes to
        // read.
        stm.setBlob(parameterName, inputStream, length);
    }

    public void setBlob(String parameterName, java.io.InputStream inputStream)
            throws SQLException {
        stm.setBlob(parameterName, inputStream);
    }

    public void setBlob(String parameterName, Blob x)
            throws SQLException {
        stm.setBlob(parameterName, x);
    }

    public void setBoolean(String parameterName, boolean x)
            throws SQLException {
        // Primitive setters cannot express NULL; use setNull for that.
        stm.setBoolean(parameterName, x);
    }

    public void setByte(String parameterName, byte x)
            throws SQLException {
        stm.setByte(parameterName, x);
    }

    public void setBytes(String parameterName, byte[] x)
            throws SQLException {
        // The byte array is passed to the driver as given.
        stm.setBytes(parameterName, x);
    }

    public void setCharacterStream(String parameterName, java.io.Reader reader, int length)
            throws SQLException {
        stm.setCharacterStream(parameterName, reader, length);
    }

    public void setCharacterStream(String parameterName, java.io.Reader reader, long length)
            throws SQLException {
        stm.setCharacterStream(parameterName, reader, length);
    }

    public void setCharacterStream(String parameterName, java.io.Reader reader)
            throws SQLException {
        // Binds a character stream without a length, so the driver reads to the end of the Reader.
        stm.setCharacterStream(parameterName, reader);
    }

    public void setClob(String parameterName, java.io.Reader reader, long length)
            throws SQLException {
        stm.setClob(parameterName, reader, length);
    }

    public void setClob(String parameterName, java.io.Reader reader)
            throws SQLException {
        stm.setClob(parameterName, reader);
    }

    public void setClob(String parameterName, Clob x)
            throws SQLException {
        stm.setClob(parameterName, x);
    }

    public void setDate(String parameterName, Date x, java.util.Calendar cal)
            throws SQLException {
        stm.setDate(parameterName, x, cal);
    }

    public void setDate(String parameterName, Date x)
            throws SQLException {
        // Without a Calendar, the driver converts the Date using the JVM default zone.
        stm.setDate(parameterName, x);
    }

    public void setDouble(String parameterName, double x)
            throws SQLException {
        stm.setDouble(parameterName, x);
    }

    public void setFloat(String parameterName, float x)
            throws SQLException {
        stm.setFloat(parameterName, x);
    }

    public void setInt(String parameterName, int x)
            throws SQLException {
        stm.setInt(parameterName, x);
    }

    public void setLong(String parameterName, long x)
            throws SQLException {
        stm.setLong(parameterName, x);
    }

    public void setNCharacterStream(String parameterName, java.io.Reader value, long length)
            throws SQLException {
        stm.setNCharacterStream(parameterName, value, length);
    }

    public void setNCharacterStream(String parameterName, java.io.Reader value)
            throws SQLException {
        // The national-character setters mirror the N-prefixed getters above.
        stm.setNCharacterStream(parameterName, value);
    }

    public void setNClob(String parameterName, java.io.Reader reader, long length)
            throws SQLException {
        stm.setNClob(parameterName, reader, length);
    }

    public void setNClob(String parameterName, java.io.Reader reader)
            throws SQLException {
        stm.setNClob(parameterName, reader);
    }

    public void setNClob(String parameterName, NClob value)
            throws SQLException {
        // Binds an NClob object the caller already holds.
        stm.setNClob(parameterName, value);
    }

    public void setNString(String parameterName, String value)
            throws SQLException {
        stm.setNString(parameterName, value);
    }

    public void setNull(String parameterName, int sqlType, String typeName)
            throws SQLException {
        // The typeName overload names a user-defined or REF type; the plain form below takes only
        // a java.sql.Types code.
        stm.setNull(parameterName, sqlType, typeName);
    }

    public void setNull(String parameterName, int sqlType)
            throws SQLException {
        stm.setNull(parameterName, sqlType);
    }

    public void setObject(String parameterName, Object x, int targetSqlType, int scale)
            throws SQLException {
        // The driver converts x to targetSqlType before sending it. The scale sets the number of
        // fractional digits for DECIMAL and NUMERIC targets.
        stm.setObject(parameterName, x, targetSqlType, scale);
    }

    public void setObject(String parameterName, Object x, int targetSqlType)
            throws SQLException {
        stm.setObject(parameterName, x, targetSqlType);
    }

    public void setObject(String parameterName, Object x)
            throws SQLException {
        // Without a target type, the driver picks the SQL type from the Java class of x.
        stm.setObject(parameterName, x);
    }

    public void setRowId(String parameterName, RowId x)
            throws SQLException {
        stm.setRowId(parameterName, x);
    }

    public void setSQLXML(String parameterName, SQLXML xmlObject)
            throws SQLException {
        stm.setSQLXML(parameterName, xmlObject);
    }

    public void setShort(String parameterName, short x)
            throws SQLException {
        stm.setShort(parameterName, x);
    }

    public void setString(String parameterName, String x)
            throws SQLException {
        // Binds a String by name; a null value goes to the driver as given.
        stm.setString(parameterName, x);
    }

    public void setTime(String parameterName, Time x, java.util.Calendar cal)
            throws SQLException {
        stm.setTime(parameterName, x, cal);
    }

    public void setTime(String parameterName, Time x)
            throws SQLException {
        stm.setTime(parameterName, x);
    }

    public void setTimestamp(String parameterName, Timestamp x, java.util.Calendar cal)
            throws SQLException {
        // The driver uses the Calendar's zone to convert the timestamp before sending it. The
        // plain overload below uses the JVM default zone.
        stm.setTimestamp(parameterName, x, cal);
    }

    public void setTimestamp(String parameterName, Timestamp x)
            throws SQLException {
        stm.setTimestamp(parameterName, x);
    }

    public void setURL(String parameterName, java.net.URL val)
            throws SQLException {
        // Binds a java.net.URL as a DATALINK input by name.
        stm.setURL(parameterName, val);
    }
}
