package com.fs.bean.misc;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

/**
 * Wraps a CallableStatement so calls made through a ConnectionAdapter return the same adapter
 * family as prepared statements. Every OUT-parameter read and registration below forwards
 * unchanged to the wrapped statement.
 */
public class CallableStatementAdapter extends PreparedStatementAdapter
        implements CallableStatement {

    /**
     * Holds the same object passed to the superclass, typed as CallableStatement so the
     * OUT-parameter methods can reach it without a cast.
     */
    private CallableStatement stm = null;

    /**
     * Builds an adapter with no properties, passing null on to the superclass.
     */
    public CallableStatementAdapter(CallableStatement statement, String queryString) {
        this(statement, queryString, null);
    }

    /**
     * The statement is stored both here and in the superclass. Replacing one without the other
     * would make OUT-parameter reads and inherited calls act on different statements.
     */
    public CallableStatementAdapter(CallableStatement statement, String queryString, Properties properties) {
        super(statement, queryString, properties);
        // No null check is made, so a null statement is accepted here and fails only on the first
        // forwarded call, with a NullPointerException.
        this.stm = statement;
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getArray(int)
     */
    public Array getArray(int i) throws SQLException {
        return stm.getArray(i);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getBigDecimal(int)
     */
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        return stm.getBigDecimal(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getBigDecimal(int, int)
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        // Forwards the scale-taking overload as is. Any rounding rule comes from the driver, not
        // from this adapter.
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
        return stm.getBytes(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getClob(int)
     */
    public Clob getClob(int i) throws SQLException {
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
        // The Calendar is passed through untouched. The driver uses it to build the date, so a
        // null Calendar follows the driver's own default.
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
        return stm.getObject(parameterIndex);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getObject(int, java.util.Map)
     */
    public Object getObject(int i, Map map) throws SQLException {
        // The type map goes straight to the driver and is never merged with the connection's type
        // map here.
        return stm.getObject(i, map);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#getRef(int)
     */
    public Ref getRef(int i) throws SQLException {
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
        return stm.getTimestamp(parameterIndex, cal);
    }

    /**
     * Builds an adapter around a null statement with an empty query string and prints it. This
     * shows that construction alone touches nothing on the statement, while any forwarded call
     * would then throw.
     */
    public static void main(String[] args) {
        try {
            CallableStatement stm = null;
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
        // Registration has to happen before the statement runs, or the getters above have nothing
        // to read. This adapter keeps no record of what was registered.
        stm.registerOutParameter(parameterIndex, sqlType);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#registerOutParameter(int, int, int)
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale)
            throws SQLException {
        stm.registerOutParameter(parameterIndex, sqlType, scale);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#registerOutParameter(int, int, java.lang.String)
     */
    public void registerOutParameter(int paramIndex, int sqlType, String typeName)
            throws SQLException {
        // The type name is for user-defined or REF types and is forwarded as given.
        stm.registerOutParameter(paramIndex, sqlType, typeName);
    }

    /* (non-Javadoc)
     * @see java.sql.CallableStatement#wasNull()
     */
    public boolean wasNull() throws SQLException {
        // Reflects only the last getter called on the wrapped statement, so it must be checked
        // straight after the get it refers to.
        return stm.wasNull();
    }

}
