/*
 * Turns JDBC query results into XML-escaped text in four shapes: a sorted map of one row
 * (collectResult), a Hashtable of one row (scrapeResult), an element-per-column fragment of one
 * row (fetchResult), and a multi-row XML fragment appended to a caller's buffer with a status
 * string (getResults on a given ResultSet, getResultSet on a query it runs itself). Every column
 * takes the same path: it is read as text, optionally reformatted from the format table,
 * optionally converted through BeanUtility, escaped by parseXML, turned from null to an empty
 * string, then trimmed. The shorter overloads only supply defaults and end in the longest method
 * of the same name. The single-row methods read whatever row the cursor is on now, while the
 * multi-row ones call next() themselves. main is a command-line tool that connects, runs one query
 * and writes each row through fetchResult into a file.
 */
package com.fs.bean.misc;

import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalVariable;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * <p>Title: DB2XML   </p>
 * <p>Description: Convert Resultset to XML Format</p>
 */

public class DB2XML implements Serializable{


  /**
   * Selector for convertType: a value equal to this sends each column value through
   * BeanUtility.unicodeToNative. Each method compares against the field's value at the time of the
   * call. The shorter overloads pass -1, which equals neither selector, so they do no conversion.
   */
  public static int TO_MS874 = 0;
  /**
   * Selector for convertType that sends each column value through BeanUtility.nativeToUnicode; it
   * is checked only when convertType does not equal TO_MS874.
   */
  public static int TO_UNICODE = 1;
/**
 * Collect ResultSet and store in TreeMap
 */
  public static TreeMap collectResult(ResultSet rs) throws Exception{
    // The collectResult overloads only fill defaults: no format table, convertType -1 (no
    // conversion) and lower-case column names.
    return collectResult(rs,null);
  }

  public static TreeMap collectResult(ResultSet rs, int convertType) throws Exception{
    return collectResult(rs,null,convertType);
  }

  public static TreeMap collectResult(ResultSet rs, Hashtable ft) throws Exception{
    return collectResult(rs,ft,-1);
  }
  public static TreeMap collectResult(ResultSet rs, Hashtable ft,int convertType) throws Exception{
    return collectResult(rs,ft,convertType,true);
  }

/**
 * Collect ResultSet and store in TreeMap
 *
 * @param ResultSet rs : ResultSet
 * @param Hashtable ft : Format Table, [Column key] : messageFormat
 * @return TreeMap  if rs is null, return empty object
 * @exception Exception
 */
  public static TreeMap collectResult(ResultSet rs, Hashtable ft,int convertType,boolean ignoreCase) throws Exception{
    // Reads only the row the cursor is on now, so the caller must already have called rs.next();
    // the cursor is never moved here. Keys are column names, so the map is sorted by name rather
    // than by column order, and a later column with the same key replaces the earlier entry.
    TreeMap result = new TreeMap();
      if(rs!=null&&result!=null){
         // These are the default-locale symbols with the short month names replaced, so an MMM
         // pattern in a date or timestamp format prints these English abbreviations whatever the
         // default locale is; other names, such as weekdays, still follow the default locale.
         DateFormatSymbols syms = new DateFormatSymbols();
            syms.setShortMonths(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"});

      ResultSetMetaData met = rs.getMetaData();
            int colcount = met.getColumnCount();
            int coltype=0;
            Object object = null;
            String colvalue;
            String colname;
            // JDBC columns are numbered from 1, so the loop runs from 1 to colcount inclusive; a
            // result with no columns gives an empty map.
            for(int i=1;i<=colcount;i++){
                coltype = met.getColumnType(i);
                colname = met.getColumnName(i);
                // The value is read by the column's position, so a second column of the same name
                // gives its own value, while the format table and output use the lower-case key.
                colvalue = rs.getString(i);
                // The name is lower-cased before the format-table lookup, so with ignoreCase true
                // the table's keys must be lower case: for a column named AMOUNT, a key AMOUNT is
                // never found and only amount matches.
                if(ignoreCase) colname = colname.toLowerCase();
                if(ft!=null){
                  object = ft.get(colname);
                 // A FormatInterface entry wins over any SQL type and receives the raw getString
                 // text, which is null for SQL NULL.
                 if(object instanceof FormatInterface)
                          colvalue = ((FormatInterface)object).formatObject(colvalue);
                 else{
                  // Any entry that is neither a FormatInterface nor null must be a String, or this
                  // cast throws a ClassCastException out of the method.
                  String format = (String)object;
                  if( format!=null&&!format.equals("")){
                                // Pattern formatting applies only to the SQL types listed below.
                                // For any other type, including INTEGER, BIGINT and character
                                // types, a String pattern is ignored and the getString text is
                                // kept.
                                switch(coltype){
                                   case java.sql.Types.NUMERIC:
                                   case java.sql.Types.DECIMAL:
                                   case java.sql.Types.FLOAT:
                                   case java.sql.Types.REAL:
                                   case java.sql.Types.DOUBLE:
                                           DecimalFormat number = new DecimalFormat(format);
                                           // getDouble returns 0 for SQL NULL, so a null numeric
                                           // column is still formatted and not left empty.
                                           // Example: the pattern #,##0.00 turns 1234.5 into
                                           // 1,234.50 and NULL into 0.00.
                                           double val = rs.getDouble(i);
                                           colvalue = number.format(val);
                                           break;
                                   case java.sql.Types.DATE:
                                        SimpleDateFormat date = new SimpleDateFormat(format);
                                                date.setDateFormatSymbols(syms);

                                        java.sql.Date d = rs.getDate(i);
                                        // For a null date the getString value, null, is kept here
                                        // and becomes an empty string further down.
                                        if(d!=null) colvalue= date.format(d);
                                                break;
                                   case java.sql.Types.TIME:
                                        // Unlike the date and timestamp cases, the time formatter
                                        // keeps the default-locale symbols.
                                        SimpleDateFormat time = new SimpleDateFormat(format);
                                        Time t = rs.getTime(i);
                                        if(t!=null) colvalue= time.format(t);
                                        break;
                                   case java.sql.Types.TIMESTAMP:
                                   SimpleDateFormat timestamp = new SimpleDateFormat(format);
                                        timestamp.setDateFormatSymbols(syms);

                                        Timestamp ts = rs.getTimestamp(i);
                                        if(ts!=null) colvalue= timestamp.format(ts);
                                        break;
                                }
                          }
                 }
                }
                // Conversion runs after formatting and before escaping, so the converter sees the
                // formatted text and the entities are added after it.
                if(convertType==TO_MS874) colvalue = BeanUtility.unicodeToNative(colvalue);
                else if(convertType==TO_UNICODE) colvalue = BeanUtility.nativeToUnicode(colvalue);

                // parseXML passes null through unchanged, which is why the null check comes after
                // it.
                colvalue = parseXML(colvalue);
                if(colvalue==null) colvalue="";
                // trim runs on the escaped value, so leading and trailing spaces are dropped;
                // since SQL NULL has become an empty string, every key maps to a non-null value.
                result.put(colname,colvalue.trim());
            }
    }
    return result;
  }

  public static String fetchResult(ResultSet rs) throws Exception{
    // The fetchResult overloads fill the same defaults as the collectResult ones.
    return fetchResult(rs,null);
  }

  public static String fetchResult(ResultSet rs, int convertType) throws Exception{
    return fetchResult(rs,null,convertType);
  }

  public static String fetchResult(ResultSet rs, Hashtable ft) throws Exception{
    return fetchResult(rs,ft,-1);
  }
  public static String fetchResult(ResultSet rs, Hashtable ft,int convertType) throws Exception{
    return fetchResult(rs,ft,convertType,true);
  }
/**
 * Collect ResultSet and return as a XML format
 *
 * @param ResultSet rs : ResultSet
 * @param Hashtable ft : Format Table, [Column key] : messageFormat
 * @return String  if rs is null, return empty string
 * @exception Exception
 */
  public static String fetchResult(ResultSet rs, Hashtable ft,int convertType,boolean ignoreCase) throws Exception{
    // Applies the same per-column steps as collectResult to the current row, but writes each
    // column as <name>value</name> plus a newline, in column order and with no enclosing row
    // element; a repeated name gives a repeated element. Example: the columns ID=7 and NAME=A&B
    // give <id>7</id> and <name>A&amp;B</name> on two lines.
    StringBuffer result = new StringBuffer();
      if(rs!=null&&result!=null){
         DateFormatSymbols syms = new DateFormatSymbols();
            syms.setShortMonths(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"});

      ResultSetMetaData met = rs.getMetaData();
            int colcount = met.getColumnCount();
            int coltype=0;
            Object object = null;
            String colvalue;
            String colname;
            for(int i=1;i<=colcount;i++){
                coltype = met.getColumnType(i);
                colname = met.getColumnName(i);
                colvalue = rs.getString(i);
                // The lower-cased name also becomes the element name, so tag case follows
                // ignoreCase; names go into tags without any escaping.
                if(ignoreCase) colname = colname.toLowerCase();
                if(ft!=null){
                  object = ft.get(colname);
                 if(object instanceof FormatInterface)
                          colvalue = ((FormatInterface)object).formatObject(colvalue);
                 else{
                  String format = (String)object;
                  if( format!=null&&!format.equals("")){
                                switch(coltype){
                                   case java.sql.Types.NUMERIC:
                                   case java.sql.Types.DECIMAL:
                                   case java.sql.Types.FLOAT:
                                   case java.sql.Types.REAL:
                                   case java.sql.Types.DOUBLE:
                                           DecimalFormat number = new DecimalFormat(format);
                                           double val = rs.getDouble(i);
                                           colvalue = number.format(val);
                                           break;
                                   case java.sql.Types.DATE:
                                        SimpleDateFormat date = new SimpleDateFormat(format);
                                                date.setDateFormatSymbols(syms);

                                        java.sql.Date d = rs.getDate(i);
                                        if(d!=null) colvalue= date.format(d);
                                                break;
                                   case java.sql.Types.TIME:
                                        SimpleDateFormat time = new SimpleDateFormat(format);
                                        Time t = rs.getTime(i);
                                        if(t!=null) colvalue= time.format(t);
                                        break;
                                   case java.sql.Types.TIMESTAMP:
                                   SimpleDateFormat timestamp = new SimpleDateFormat(format);
                                        timestamp.setDateFormatSymbols(syms);

                                        Timestamp ts = rs.getTimestamp(i);
                                        if(ts!=null) colvalue= timestamp.format(ts);
                                        break;
                                }
                          }
                 }
                }
                if(convertType==TO_MS874) colvalue = BeanUtility.unicodeToNative(colvalue);
                else if(convertType==TO_UNICODE) colvalue = BeanUtility.nativeToUnicode(colvalue);

                colvalue = parseXML(colvalue);
                if(colvalue==null) colvalue="";
                result.append(new StringBuffer("<").append(colname).append(">").append(colvalue.trim()).append("</").append(colname).append(">\n").toString());
            }
    }
    // With a null rs nothing is appended, so the result is an empty string.
    return result.toString();
  }

/**
 * Read all rows of a ResultSet and append them to result as XML
 *
 * @param ResultSet rs : ResultSet
 * @param Hashtable ft : Format Table, [Column key] : messageFormat
 * @return String  "result", "none" if there is no row, or "error"
 */
  public static String getResults(ResultSet rs, StringBuffer result){
    // The getResults overloads default the row tag to row, the format table to null, convertType
    // to -1 and ignoreCase to true.
    return getResults(rs,result,"row");
  }

  public static String getResults(ResultSet rs, StringBuffer result,int convertType){
    return getResults(rs,result,"row",null,convertType);
  }

  public static String getResults(ResultSet rs, StringBuffer result, String rowTag){
    return getResults(rs,result,rowTag,null);
  }
  public static String getResults(ResultSet rs, StringBuffer result, String rowTag, Hashtable ft){
    return getResults(rs,result,rowTag,ft,-1);
  }
  public static String getResults(ResultSet rs, StringBuffer result, String rowTag, Hashtable ft,int convertType){
    return getResults(rs,result,rowTag,ft,convertType,true);
  }
  /**
   * Appends to result rather than replacing its contents, and returns a status: result when at
   * least one row was read, none when the first next() finds no row, and error for a null argument
   * or any exception. The cursor moves forward from wherever the caller left it, so rows already
   * passed are not written, and rs is left open.
   */
  public static String getResults(ResultSet rs, StringBuffer result, String rowTag, Hashtable ft,int convertType,boolean ignoreCase){
    String msgtype = "error";
    if(rs!=null&&result!=null){
      // A null or blank tag falls back to row; a tag that has other text is used untrimmed, spaces
      // included.
      if(rowTag==null||rowTag.trim().equals("")) rowTag = "row";
      // The symbols are built once per call and shared by the date and timestamp formatters of
      // every row, while each formatter is created anew for each column of each row.
      DateFormatSymbols syms = new DateFormatSymbols();
            syms.setShortMonths(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"});
      try{
      // This first next() both separates the none case and puts the cursor on the first row; the
      // metadata and column count read next are reused for all later rows.
      if(rs.next()){
          msgtype = "result";
          ResultSetMetaData met = rs.getMetaData();
              int colcount = met.getColumnCount();
              int coltype=0;
              Object object = null;
              String colvalue;
              String colname;
          // Each row opens with the tag followed by a space and a newline.
          result.append(new StringBuffer("<").append(rowTag).append("> \n").toString());
              for(int i=1;i<=colcount;i++){
                  coltype = met.getColumnType(i);
                  colname = met.getColumnName(i);
                  colvalue = rs.getString(i);
                  if(ignoreCase) colname = colname.toLowerCase();
                  if(ft!=null){
                    object = ft.get(colname);
                   if(object instanceof FormatInterface)
                           colvalue = ((FormatInterface)object).formatObject(colvalue);
                  else{
                   String format = (String)object;
                   if( format!=null&&!format.equals("")){
                                 switch(coltype){
                                    case java.sql.Types.NUMERIC:
                                    case java.sql.Types.DECIMAL:
                                    case java.sql.Types.FLOAT:
                                    case java.sql.Types.REAL:
                                    case java.sql.Types.DOUBLE:
                                            DecimalFormat number = new DecimalFormat(format);
                                            double val = rs.getDouble(i);
                                            colvalue = number.format(val);
                                            break;
                                    case java.sql.Types.DATE:
                                        SimpleDateFormat date = new SimpleDateFormat(format);
                                                date.setDateFormatSymbols(syms);

                                        java.sql.Date d = rs.getDate(i);
                                        if(d!=null) colvalue= date.format(d);
                                                break;
                                    case java.sql.Types.TIME:
                                        SimpleDateFormat time = new SimpleDateFormat(format);
                                        Time t = rs.getTime(i);
                                        if(t!=null) colvalue= time.format(t);
                                        break;
                                    case java.sql.Types.TIMESTAMP:
                                    SimpleDateFormat timestamp = new SimpleDateFormat(format);
                                         timestamp.setDateFormatSymbols(syms);
                                         Timestamp ts = rs.getTimestamp(i);
                                         if(ts!=null) colvalue= timestamp.format(ts);
                                         break;
                                 }
                           }
                  }
                 }
                 // The first row converts before escaping, as the single-row methods do.
                 if(convertType==TO_MS874) colvalue = BeanUtility.unicodeToNative(colvalue);
                 else if(convertType==TO_UNICODE) colvalue = BeanUtility.nativeToUnicode(colvalue);
                 colvalue = parseXML(colvalue);
                 if(colvalue==null) colvalue="";
                 // Each first-row column ends with a newline, so there is one element per line.
                 result.append(new StringBuffer("<").append(colname).append(">").append(colvalue.trim()).append("</").append(colname).append(">\n").toString());
              }
           result.append(new StringBuffer("</").append(rowTag).append("> \n").toString());
         // Later rows repeat the first row's per-column steps; the loop ends when next() returns
         // false.
         while(rs.next()){
           result.append(new StringBuffer("<").append(rowTag).append("> \n").toString());
          for(int i=1;i<=colcount;i++){
              coltype = met.getColumnType(i);
              colname = met.getColumnName(i);
              colvalue = rs.getString(i);
              if(ignoreCase) colname = colname.toLowerCase();
              if(ft!=null){
                object = ft.get(colname);
               if(object instanceof FormatInterface)
                       colvalue = ((FormatInterface)object).formatObject(colvalue);
              else{
               String format = (String)object;
               if( format!=null&&!format.equals("")){
                             switch(coltype){
                                case java.sql.Types.NUMERIC:
                                case java.sql.Types.DECIMAL:
                                case java.sql.Types.FLOAT:
                                case java.sql.Types.REAL:
                                case java.sql.Types.DOUBLE:
                                        DecimalFormat number = new DecimalFormat(format);
                                        double val = rs.getDouble(i);
                                        colvalue = number.format(val);
                                        break;
                                case java.sql.Types.DATE:
                                    SimpleDateFormat date = new SimpleDateFormat(format);
                                            date.setDateFormatSymbols(syms);

                                    java.sql.Date d = rs.getDate(i);
                                    if(d!=null) colvalue= date.format(d);
                                            break;
                                case java.sql.Types.TIME:
                                    SimpleDateFormat time = new SimpleDateFormat(format);
                                    Time t = rs.getTime(i);
                                    if(t!=null) colvalue= time.format(t);
                                    break;
                                case java.sql.Types.TIMESTAMP:
                                SimpleDateFormat timestamp = new SimpleDateFormat(format);
                                     timestamp.setDateFormatSymbols(syms);
                                     Timestamp ts = rs.getTimestamp(i);
                                     if(ts!=null) colvalue= timestamp.format(ts);
                                     break;
                             }
                       }
              }
             }
              // Changing this order changes which characters reach the converter: here the
              // converter sees entity text such as "&amp;" rather than the raw value.
              colvalue = parseXML(colvalue);
                if(convertType==TO_MS874) colvalue = BeanUtility.unicodeToNative(colvalue);
                 else if(convertType==TO_UNICODE) colvalue = BeanUtility.nativeToUnicode(colvalue);

              if(colvalue==null) colvalue="";
              // Columns of later rows end with a space instead of a newline, so each such row's
              // elements sit on one line. Example for two columns: <id>8</id> <name>B</name>
              // followed by the closing tag.
              result.append(new StringBuffer("<").append(colname).append(">").append(colvalue.trim()).append("</").append(colname).append("> ").toString());

          }
         result.append(new StringBuffer("</").append(rowTag).append(">\n").toString());
        }

      }
      else{
        msgtype="none";
        // The none status comes with this fixed body, so a non-null buffer always receives some
        // text.
        result.append("<body>Record not found</body>");
      }
      }
      catch(Exception ex){
        // Rows appended before the exception stay in result, and the error body follows them.
        Trace.error(ex);
        msgtype="error";
              // ex.getMessage() may be null; parseXML returns it unchanged and StringBuffer then
              // appends the text null.
              result.append(new StringBuffer("<body>").append(parseXML(ex.getMessage())).append("</body>").toString());
      }
    }else{
      // With a null buffer there is nowhere to write, so only the error status is returned.
      if(result!=null)
      result.append("<body>ResultSet null error</body>");
    }
    return msgtype;
  }

  public static String getResults(ResultSet rs, StringBuffer result, Hashtable ft){
    // Shortcut with the default row tag, convertType -1 and lower-case names.
    return getResults(rs,result,"row",ft);
  }
/**
 * Execute a query and append all rows of its result to result as XML
 *
 * @param Connection conn : Connection
 * @param String sql : SQL Statement
 *
 * @param Hashtable ft : Format Table, [Column key] : messageFormat
 * @return String  "result", "none" if there is no row, or "error"
 */
  public static String getResultSet(Connection conn, String sql, StringBuffer result){
    // The getResultSet overloads fill the same defaults as the getResults ones.
    return getResultSet(conn,sql,result,"row");
  }

  public static String getResultSet(Connection conn, String sql, StringBuffer result, String rowTag){
    return getResultSet(conn,sql,result,rowTag,null);
  }
  public static String getResultSet(Connection conn, String sql, StringBuffer result, String rowTag, Hashtable ft){
    return getResultSet(conn,sql,result,rowTag,ft,-1);
  }
  public static String getResultSet(Connection conn, String sql, StringBuffer result, String rowTag, Hashtable ft,int convertType){
    return getResultSet(conn,sql,result,rowTag,ft,convertType,true);
  }
  /**
   * Same output as getResults, but runs sql itself; the statement and its ResultSet are closed
   * here.
   */
  public static String getResultSet(Connection conn, String sql, StringBuffer result, String rowTag, Hashtable ft,int convertType, boolean ignoreCase){
      // Gives the same status values and XML layout as getResults, but the guard also rejects a
      // null or empty sql, and that case appends SQL null error. The connection is only borrowed
      // and stays open for the caller.
      String msgtype = "error";
      if(conn!=null&&sql!=null&&!sql.equals("")&&result!=null){
        // Blank tags fall back to row exactly as in getResults.
        if(rowTag==null||rowTag.trim().equals("")) rowTag = "row";
            DateFormatSymbols syms = new DateFormatSymbols();
            syms.setShortMonths(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"});
        PreparedStatement ps = null;
        try{

          // No parameters are bound, so a statement with ? placeholders fails at executeQuery and
          // yields the error status.
          ps = conn.prepareStatement(sql);
          ResultSet rs = ps.executeQuery();

          // The none and result cases are chosen by this first next(), just as in getResults.
          if(rs.next()){
            msgtype = "result";
            ResultSetMetaData met = rs.getMetaData();
                int colcount = met.getColumnCount();
                int coltype=0;
                Object object = null;
                String colvalue;
                String colname;
            result.append(new StringBuffer("<").append(rowTag).append("> \n").toString());
                for(int i=1;i<=colcount;i++){
                    coltype = met.getColumnType(i);
                    colname = met.getColumnName(i);
                    colvalue = rs.getString(i);
                    if(ignoreCase) colname = colname.toLowerCase();
                    if(ft!=null){
                      object = ft.get(colname);
                     if(object instanceof FormatInterface)
                             colvalue = ((FormatInterface)object).formatObject(colvalue);
                    else{
                     String format = (String)object;
                     if( format!=null&&!format.equals("")){
                                   switch(coltype){
                                      case java.sql.Types.NUMERIC:
                                      case java.sql.Types.DECIMAL:
                                      case java.sql.Types.FLOAT:
                                      case java.sql.Types.REAL:
                                      case java.sql.Types.DOUBLE:
                                              DecimalFormat number = new DecimalFormat(format);
                                              double val = rs.getDouble(i);
                                              colvalue = number.format(val);
                                              break;
                                      case java.sql.Types.DATE:
                                          SimpleDateFormat date = new SimpleDateFormat(format);
                                                  date.setDateFormatSymbols(syms);

                                          java.sql.Date d = rs.getDate(i);
                                          if(d!=null) colvalue= date.format(d);
                                                  break;
                                      case java.sql.Types.TIME:
                                          SimpleDateFormat time = new SimpleDateFormat(format);
                                          Time t = rs.getTime(i);
                                          if(t!=null) colvalue= time.format(t);
                                          break;
                                      case java.sql.Types.TIMESTAMP:
                                      SimpleDateFormat timestamp = new SimpleDateFormat(format);
                                           timestamp.setDateFormatSymbols(syms);
                                           Timestamp ts = rs.getTimestamp(i);
                                           if(ts!=null) colvalue= timestamp.format(ts);
                                           break;
                                   }
                             }
                    }
                   }
                   // The first row converts before escaping.
                   if(convertType==TO_MS874) colvalue = BeanUtility.unicodeToNative(colvalue);
                   else if(convertType==TO_UNICODE) colvalue = BeanUtility.nativeToUnicode(colvalue);

                   colvalue = parseXML(colvalue);
                   if(colvalue==null) colvalue="";
                   result.append(new StringBuffer("<").append(colname).append(">").append(colvalue.trim()).append("</").append(colname).append(">\n").toString());
                }
          result.append(new StringBuffer("</").append(rowTag).append(">\n").toString());
           while(rs.next()){
             result.append(new StringBuffer("<").append(rowTag).append("> \n").toString());
            for(int i=1;i<=colcount;i++){
                coltype = met.getColumnType(i);
                colname = met.getColumnName(i);
                colvalue = rs.getString(i);
                if(ignoreCase) colname = colname.toLowerCase();
                if(ft!=null){
                  object = ft.get(colname);
                 if(object instanceof FormatInterface)
                         colvalue = ((FormatInterface)object).formatObject(colvalue);
                else{
                 String format = (String)object;
                 if( format!=null&&!format.equals("")){
                               switch(coltype){
                                  case java.sql.Types.NUMERIC:
                                  case java.sql.Types.DECIMAL:
                                  case java.sql.Types.FLOAT:
                                  case java.sql.Types.REAL:
                                  case java.sql.Types.DOUBLE:
                                          DecimalFormat number = new DecimalFormat(format);
                                          double val = rs.getDouble(i);
                                          colvalue = number.format(val);
                                          break;
                                  case java.sql.Types.DATE:
                                      SimpleDateFormat date = new SimpleDateFormat(format);
                                              date.setDateFormatSymbols(syms);

                                      java.sql.Date d = rs.getDate(i);
                                      if(d!=null) colvalue= date.format(d);
                                              break;
                                  case java.sql.Types.TIME:
                                      SimpleDateFormat time = new SimpleDateFormat(format);
                                      Time t = rs.getTime(i);
                                      if(t!=null) colvalue= time.format(t);
                                      break;
                                  case java.sql.Types.TIMESTAMP:
                                  SimpleDateFormat timestamp = new SimpleDateFormat(format);
                                       timestamp.setDateFormatSymbols(syms);
                                       Timestamp ts = rs.getTimestamp(i);
                                       if(ts!=null) colvalue= timestamp.format(ts);
                                       break;
                               }
                         }
                }
               }
                // Later rows in this method also convert before escaping, so every row here uses
                // the same order.
                if(convertType==TO_MS874) colvalue = BeanUtility.unicodeToNative(colvalue);
                 else if(convertType==TO_UNICODE) colvalue = BeanUtility.nativeToUnicode(colvalue);

                colvalue = parseXML(colvalue);
                if(colvalue==null) colvalue="";
                // As in getResults, later rows end each column with a space rather than a newline.
                result.append(new StringBuffer("<").append(colname).append(">").append(colvalue.trim()).append("</").append(colname).append("> ").toString());

            }
           result.append(new StringBuffer("</").append(rowTag).append(">\n").toString());
          }

        }
        else{
          msgtype="none";
          result.append("<body>Record not found</body>");
        }
        }
        catch(Exception ex){
          Trace.error(ex);
          msgtype="error";
          // As in getResults, output from rows read before the failure stays in result.
          result.append(new StringBuffer("<body>").append(parseXML(ex.getMessage())).append("</body>").toString());
        }
        finally{
          // Runs for the result, none and error cases alike; a failure while closing is dropped,
          // so it cannot replace the status already chosen.
          try{ if(ps!=null) ps.close(); }catch(Exception ex){}
        }
      }else{
        if(result!=null)
        result.append("<body>SQL null error</body>");
      }
      return msgtype;
  }
  public static String getResultSet(Connection conn, String sql, StringBuffer result, Hashtable ft){
    // Shortcut with the default row tag, convertType -1 and lower-case names.
    return getResultSet(conn,sql,result,"row",ft);
  }



/**
 * <p>Syntax</p>
 * <pre>
 *   $ java com.fs.bean.misc.<b>DB2XML</b>
 *      -url JDBC_URL
 *      -d DRIVER
 *      -u USER_NAME
 *      -p PASSWORD
 *      -t TABLE_NAME
 *      -out OUT_FILE
 *   $
 * </pre>
 * <p>Example</p>
 * <pre>
 *   $ java com.fs.bean.misc.<b>DB2XML</b>
 *      -url "jdbc:odbc:test"
 *      -d "oracle.jdbc.driver.OracleDriver"
 *      -u TEST
 *      -p TEST_PASS
 *      -t TEST
 *      -out TEST.xml
 *   $
 * </pre>
 */
  public static void main(String[] args){
    // With no arguments nothing happens. Otherwise each recognised flag takes the next argument as
    // its value. All flags except -? match regardless of case, and a repeated flag keeps its last
    // value.
    if(args.length>0){
      String url=null ;
      String user =null ;
      String password=null ;
      String driver = null;
      String table = null;
      String sql = null;
      String outfile = null;
        int argCount=args.length;
        for (int i=0; i < argCount; i++) {
            String para = args[i];
            if (para.equalsIgnoreCase("-url")) {
                // A flag in the last position has no value after it and is left unset.
                if (args.length > i + 1) url = args[i + 1];
              }
            else
            if (para.equalsIgnoreCase("-u")) {
                     if (args.length > i + 1) user = args[i + 1];
            }
            else
            if (para.equalsIgnoreCase("-p")) {
                     if (args.length > i + 1) password = args[i + 1];
            }
            else
            if (para.equalsIgnoreCase("-d")) {
                     if (args.length > i + 1) driver = args[i + 1];
            }
            else
            if (para.equalsIgnoreCase("-t")) {
                     if (args.length > i + 1) table = args[i + 1];
            }
            else
            if (para.equalsIgnoreCase("-sql")) {
                     if (args.length > i + 1) sql = args[i + 1];
            }
            else
            if (para.equalsIgnoreCase("-out")) {
                     if (args.length > i + 1) outfile = args[i + 1];
            }
        else
            if (para.equals("-?"))
                      { usage();
                        // -? prints the usage and ends the JVM before any connection is tried.
                        System.exit(0);
                      }
        }
        try{
          // Any of user, password, URL and driver missing from the command line is taken from
          // GlobalVariable; if one is still null the tool prints which one and returns, checking
          // the driver first, then user, password and URL.
          if(user==null) user = (String)GlobalVariable.getVariable("USER");
          if(password==null) password = (String)GlobalVariable.getVariable("PASSWORD");
          if(url==null) url = (String)GlobalVariable.getVariable("URL");
          if(driver==null) driver = (String)GlobalVariable.getVariable("DRIVER");
          if(driver==null)
            { System.out.println("Driver name is not specified");return;
            }
          if(user==null)
            { System.out.println("User is not specified");return;
            }
          if(password==null)
            { System.out.println("Password is not defined"); return;
            }
          if(url==null)
            { System.out.println("URL is not specified");return;
            }
          System.out.println("loading driver "+driver);
          // Loading the driver class by name lets it register with DriverManager before
          // getConnection is called.
          Class.forName(driver);
          System.out.println("create connection ...");
          Connection conn = DriverManager.getConnection(url,user,password);
          ResultSet rs = null;
          // -sql takes priority over -t. With neither, rs stays null; the connection is still
          // opened, but no file is written.
          if(sql!=null)
          {  Statement stm = conn.createStatement();
             rs = stm.executeQuery(sql);
          }
          else if(table!=null)
          {  Statement stm = conn.createStatement();
             // The table name is appended directly to the query text. Example: -t TEST runs select
             // * from TEST.
             rs = stm.executeQuery("select * from "+table);
          }
          if(rs!=null)
             {
               System.out.println("saving "+outfile);
               // Requires -out: without it outfile is null, the stream constructor throws, and the
               // exception is printed below.
               FileOutputStream fo = new FileOutputStream(outfile);
               // The file is written in the encoding that its header declares, from GlobalVariable.
               PrintStream ps = new PrintStream(fo,false,GlobalVariable.getEncoding());
               ps.println("<?xml version=\""+"1.0"+"\" encoding=\""+GlobalVariable.getEncoding()+"\"?>");
               ps.println("<root>");
               System.out.println("fetching result ...");
               int rows=0;
               // main advances the cursor itself and fetchResult reads only the current row, so
               // each row is written once, inside a fixed row element.
               while(rs.next())
               {
                  ps.println("<row>");
                  // The single-argument fetchResult uses no format table and no conversion, and
                  // its tags are lower-case column names.
                  ps.println(DB2XML.fetchResult(rs));
                  ps.println("</row>");
                  rows++;
               }
               ps.println("</root>");
               // Closing the print stream also closes the file stream beneath it.
               ps.close();
               System.out.println("obtain "+rows+" rows.");
             }
        }
        catch(Exception ex){ex.printStackTrace(); }
        }
  }
  /**
   * Escapes the five characters that XML treats specially, so a value can be placed between tags.
   * A null input returns null. Existing entities are not skipped: the & in &amp; is escaped again,
   * giving &amp;amp;.
   */
  static public String parseXML(String item){
    if(item==null) return item;
    StringBuffer buf = new StringBuffer();
    // Returning delimiters as tokens lets each of the five XML-special characters be replaced on
    // its own while other runs pass through unchanged. Example: a<b&'c' becomes
    // a&lt;b&amp;&apos;c&apos;.
    StringTokenizer token = new StringTokenizer(item,"'\"><&",true);
    String key;
    while(token.hasMoreTokens()){
      key = token.nextToken();
      // Each delimiter comes back as its own one-character token, so comparing the whole token is
      // enough to match it.
      if(key.equals("'"))
        buf.append("&apos;");
      else if(key.equals("\""))
        buf.append("&quot;");
      else if(key.equals(">"))
        buf.append("&gt;");
      else if(key.equals("<"))
        buf.append("&lt;");
      else if(key.equals("&"))
        buf.append("&amp;");
      else
        buf.append(key);
    }
    // buf is empty only when item is empty, because a non-empty item always yields at least one
    // token; in that case item itself is returned.
    if(!buf.toString().equals(""))
      return buf.toString();
    else
      return item;
  }

public static Hashtable scrapeResult(ResultSet rs) throws Exception{
    // The scrapeResult overloads fill the same defaults as the collectResult ones.
    return scrapeResult(rs,null);
  }

  public static Hashtable scrapeResult(ResultSet rs, int convertType) throws Exception{
    return scrapeResult(rs,null,convertType);
  }

  public static Hashtable scrapeResult(ResultSet rs, Hashtable ft) throws Exception{
    return scrapeResult(rs,ft,-1);
  }
  public static Hashtable scrapeResult(ResultSet rs, Hashtable ft,int convertType) throws Exception{
    return scrapeResult(rs,ft,convertType,true);
  }

/**
 * Collect ResultSet and store in hashtable
 *
 * @param ResultSet rs : ResultSet
 * @param Hashtable ft : Format Table, [Column key] : messageFormat
 * @return hashtable  if rs is null, return empty object
 * @exception Exception
 */
  public static Hashtable scrapeResult(ResultSet rs, Hashtable ft,int convertType,boolean ignoreCase) throws Exception{
    // Applies the same per-column steps as collectResult to the current row, but returns a
    // Hashtable. Iteration order is therefore neither column order nor name order, and a repeated
    // column name keeps only its last value.
    Hashtable result = new Hashtable();
      if(rs!=null&&result!=null){
         DateFormatSymbols syms = new DateFormatSymbols();
            syms.setShortMonths(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"});

      // The cursor must already be on a row for the getString calls below; this method never moves
      // it.
      ResultSetMetaData met = rs.getMetaData();
            int colcount = met.getColumnCount();
            int coltype=0;
            Object object = null;
            String colvalue;
            String colname;
            for(int i=1;i<=colcount;i++){
                coltype = met.getColumnType(i);
                colname = met.getColumnName(i);
                colvalue = rs.getString(i);
                // As in the other methods, this lower-case name is used both for the format-table
                // lookup and as the returned key.
                if(ignoreCase)    colname = colname.toLowerCase();
                if(ft!=null){
                  object = ft.get(colname);
                 if(object instanceof FormatInterface)
                          colvalue = ((FormatInterface)object).formatObject(colvalue);
                 else{
                  String format = (String)object;
                  if( format!=null&&!format.equals("")){
                                switch(coltype){
                                   case java.sql.Types.NUMERIC:
                                   case java.sql.Types.DECIMAL:
                                   case java.sql.Types.FLOAT:
                                   case java.sql.Types.REAL:
                                   case java.sql.Types.DOUBLE:
                                           DecimalFormat number = new DecimalFormat(format);
                                           double val = rs.getDouble(i);
                                           colvalue = number.format(val);
                                           break;
                                   case java.sql.Types.DATE:
                                        SimpleDateFormat date = new SimpleDateFormat(format);
                                                date.setDateFormatSymbols(syms);

                                        java.sql.Date d = rs.getDate(i);
                                        if(d!=null) colvalue= date.format(d);
                                                break;
                                   case java.sql.Types.TIME:
                                        SimpleDateFormat time = new SimpleDateFormat(format);
                                        Time t = rs.getTime(i);
                                        if(t!=null) colvalue= time.format(t);
                                        break;
                                   case java.sql.Types.TIMESTAMP:
                                   SimpleDateFormat timestamp = new SimpleDateFormat(format);
                                        timestamp.setDateFormatSymbols(syms);

                                        Timestamp ts = rs.getTimestamp(i);
                                        if(ts!=null) colvalue= timestamp.format(ts);
                                        break;
                                }
                          }
                 }
                }
                if(convertType==TO_MS874) colvalue = BeanUtility.unicodeToNative(colvalue);
                else if(convertType==TO_UNICODE) colvalue = BeanUtility.nativeToUnicode(colvalue);

                colvalue = parseXML(colvalue);
                if(colvalue==null) colvalue="";
                // Hashtable rejects null values, which cannot occur here, because SQL NULL has
                // already become an empty string.
                result.put(colname,colvalue.trim());
            }
    }
    return result;
  }
/**
 * Show the class's usage.
 */
    public static void usage()
    {
      // Class.toString prefixes the name with class, so the first line reads USAGE : class
      // com.fs.bean.misc.DB2XML. One line then follows for each value-taking flag that main
      // accepts; -? itself is not listed.
      System.out.println(new StringBuffer("USAGE : ")
                             .append(DB2XML.class)
                             .toString());
        System.out.println("\t-url URL");
        System.out.println("\t-d driver");
        System.out.println("\t-u user");
        System.out.println("\t-p password");
        System.out.println("\t-t table-name");
        System.out.println("\t-sql SQL statement");
        System.out.println("\t-out out-file-name");
    }
  }
