/*
 * Holds a column's name, format text, integer type code and sequence number, and converts between
 * type names and codes. Its type constants use the same numbers as java.sql.Types (DATE 91,
 * DECIMAL 3, TIME 92, TIMESTAMP 93, VARCHAR 12). parseSQLType and parseDataType together reduce
 * any JDBC column type to one of these five kinds.
 */
package com.fs.dev.exim;

import java.io.Serializable;
import java.sql.Types;

public class TbField implements Cloneable, Serializable {
    private String Version = "$Revision$";
    public static final int DATE_FIELD = 91;
    public static final int DECIMAL_FIELD = 3;
    public static final int TIME_FIELD = 92;
    public static final int TIMESTAMP_FIELD = 93;
    public static final int VARCHAR_FIELD = 12;
    /**
     * Defaults to VARCHAR_FIELD when no type is given.
     */
    private int fieldType = VARCHAR_FIELD;
    private String fieldName = "";
    private String format   = "";
    /**
     * Holds -1 until setSeqno is called.
     */
    private int    seqno  = -1;

    public TbField(){
    }

    public TbField(String fieldname) {
        fieldName = fieldname;
    }

    public TbField(String fieldname,String format) {
        fieldName = fieldname;
        this.format = format;
    }

    public TbField(String fieldname, String format,int fieldtype){
        fieldName = fieldname;
        this.format = format;
        fieldType   = fieldtype;
    }

    /**
     * A shallow copy gives an independent object, because every field is either a primitive or a
     * String.
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch( CloneNotSupportedException e ) {
            e.printStackTrace();
            return null;
        }
    }

    public String fetchVersion() {
        return getClass().getName() + "=" + Version;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public String getFormat() {
        return format;
    }
    /**
    * get column no
    */
    public int getSeqno() {
        return seqno;
    }
    /**
    * parse data type string return integer type
    * @param datatype string
    * @return int
    */
    public static int parseDataType(String datatype) {
        // Matches the five kind names without regard to case; null or any other text gives
        // VARCHAR_FIELD.
        if (datatype!=null){
            if (datatype.equalsIgnoreCase("VARCHAR")) return VARCHAR_FIELD;
            else if (datatype.equalsIgnoreCase("DECIMAL")) return DECIMAL_FIELD;
            else if (datatype.equalsIgnoreCase("DATE")) return DATE_FIELD;
            else if (datatype.equalsIgnoreCase("TIME")) return TIME_FIELD;
            else if (datatype.equalsIgnoreCase("TIMESTAMP")) return TIMESTAMP_FIELD;
        }
        return VARCHAR_FIELD;
    }
    /**
    * parse sql type return text-oriented type
    * @param datatype integer
    * @return string
    */
    public static String parseSQLType(int datatype) {
        // Every numeric JDBC type collapses to "DECIMAL", so
        // parseDataType(parseSQLType(Types.INTEGER)) gives DECIMAL_FIELD (3). Types not listed,
        // such as BOOLEAN or BLOB, fall to "VARCHAR".
        switch(datatype)
        {
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.REAL:
            case Types.SMALLINT:
            case Types.TINYINT:
                return "DECIMAL";
            case Types.DATE :
                return "DATE";
            case Types.TIME :
                return "TIME";
            case Types.TIMESTAMP :
                return "TIMESTAMP";
            case Types.CHAR:
            case Types.VARCHAR:// 12
            case Types.LONGVARCHAR:
            case Types.LONGVARBINARY:
            default :
                return "VARCHAR";
        }
    }

    public void setFieldName(String fieldname) {
        fieldName = fieldname;
    }

    public void setFieldType(int fieldtype) {
        fieldType = fieldtype;
    }

    public void setFormat(String format) {
        this.format  = format;
    }
    /**
    * set column no
    */
    public void setSeqno(int seqno) {
        this.seqno  = seqno;
    }

    public String toString() {
        // The type is printed as its number, e.g. TYPE=12 for a varchar field.
        StringBuffer buff = new StringBuffer("TbField={NAME=").append(getFieldName()).append(" FORMAT=").append(getFormat()).append(" TYPE=").append(getFieldType()).append("}");
        return buff.toString();
		
    }
}
