/*
 * Exports a JDBC query result to an Excel workbook through Apache POI HSSF, writing one sheet with
 * an optional header row and one row per result row. The no-argument execute() checks the settings
 * and runs the configured SQL, or a select of the whole table, on a connection from getConnection.
 * It then passes the result set to the stream-based execute, which builds the rows and writes the
 * workbook. Column layout comes from the result-set metadata unless headers holds TbCell entries,
 * added one at a time or read from an XML schema by readSchema, which then fix the columns in
 * their order. main copies command-line flags into the setters and then calls execute().
 */
package com.fs.dev.exim;

import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalVariable;
import com.fs.dom.DOMReader;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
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

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
* generate excell from database resultset
**/
public class ExcelWriter implements java.io.Serializable {
	private String table = null;
	private String user = null;
	private String password = null;
	private String url = null;
	private String driver = null;
	/**
	 * A connection supplied through setConnection; execute() uses it but never closes it, while
	 * connections opened by getConnection are closed after each export.
	 */
	private Connection connection = null;
	private String filename = null;
	/**
	 * TbCell entries in column order; null until the first addHeader, and when non-empty they
	 * replace the metadata-driven layout for both the header row and the data rows.
	 */
	private Vector headers = null;
	/**
	 * Defaults to true, so the header row is written unless setPrintHeader, the -h flag or a
	 * schema's header attribute turns it off.
	 */
	private boolean printHeader = true;
	private String sql =null;
	private String sheetname = null;

	public ExcelWriter() {
		
	}
	
	public ExcelWriter(String filename) {
		setFileName(filename);
	}
	/**
	* Add a column configuration
	*/
	public void addHeader(TbCell cell) {
		// Null cells are ignored here, so a null only reaches headers through other code, and both
		// loops in execute handle that case.
		if (cell==null) { return;}
		if (headers==null) {
			headers = new Vector();
		}
		headers.addElement(cell);
	}
	/**
	* Generate output file
	**/
	public void execute() throws Exception
	{
		validate();
		StringBuffer SQL = null;
		// A non-blank SQL string wins over the table name; validate has already ensured that at
		// least one of the two is set.
		if (getSQL()!=null && !getSQL().trim().equals("")) {
			SQL = new StringBuffer(getSQL());
		} else {
			SQL = new StringBuffer("select * from ").append(getTable());
		}
		// This returns a connection set through setConnection when there is one, which stays open
		// for its owner; the finally block closes any other, with the statement and the file.
		Connection connection = getConnection();
		Statement stmt = null;
		FileOutputStream fos = null;
		try {
			stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(SQL.toString());
			fos = new FileOutputStream(getFileName());
			// Passing null for the header mapper means metadata column names are used as captions
			// unchanged.
			execute(fos,getSheetName(),rs,null);
			System.out.println("saving "+getFileName());
			
		} finally {
			try {
				if (fos!=null) fos.close();
				if (stmt!=null) stmt.close();
				if (connection!=this.connection) connection.close();
				connection = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	public boolean execute(OutputStream out,String sheetname,ResultSet rs,Hashtable headMapper)
		throws Exception
	{
		if (rs==null) { throw new SQLException("Result set is undefined");}
		// Only the filename field is filled in here, with the table name plus ".xls" or
		// "book1.xls"; the workbook itself goes to the given stream.
		if (filename==null || filename.trim().equals("")) {
			if (getTable()!=null && !getTable().trim().equals("")) {
				filename = getTable()+".xls"; 
			} else {
				filename = "book1.xls";
			}
		}
		// A blank sheet name falls back to the table name, then to "sheet1"; this changes only the
		// parameter, not the sheetname field.
		if (sheetname==null || sheetname.trim().equals("")) {
			if (getTable()!=null && !getTable().trim().equals("")) {
				sheetname = getTable(); 
			} else {
				sheetname = "sheet1";
			}
		}
		HSSFWorkbook wb = new HSSFWorkbook();
		System.out.println("execution ...");
		ResultSetMetaData meta = rs.getMetaData();
		int count = meta.getColumnCount();
		HSSFSheet sheet = wb.createSheet(sheetname);
		HSSFRow rowHeader = sheet.createRow(0);
		// rowno is the index of the next data row: 1 when a header row is printed, 0 otherwise.
		int rowno = 0;
		if (isPrintHeader()) {
			rowno = 1;
			// With configured cells, captions come from each TbCell, and a null entry takes the
			// metadata column name at the same position, so position i of headers pairs with
			// result column i+1.
			if (headers!=null && headers.size()>0) {
				int isz = headers.size();
				for (int i=0;i<isz;i++) {
					TbCell hcell = (TbCell)headers.elementAt(i);
					HSSFCell cell = rowHeader.createCell((short)i);
					if (hcell!=null) {
						cell.setCellValue(hcell.getCaption());
					} else {
						cell.setCellValue(meta.getColumnName(i+1));
					}
				}
			} else {
				for (int i=0;i<count;i++) {
					String colname = meta.getColumnName(i+1);
					int coltype = meta.getColumnType(i+1);
					HSSFCell cell = rowHeader.createCell((short)i);
					String cellname = null;
					// The optional map translates a database column name to a caption; names it
					// lacks keep the column name.
					if (headMapper!=null) {
						cellname = (String)headMapper.get(colname);
					}
					if (cellname==null) {
						cellname = colname;	
					}
					cell.setEncoding(HSSFCell.ENCODING_UTF_16);
					cellname = BeanUtility.nativeToUnicode(cellname);
					cell.setCellValue(cellname);
				}
			}
		}
		BeanFormat formater = new BeanFormat();
		while (rs.next()) {
			HSSFRow row = sheet.createRow(rowno++);
			// Configured layout: each TbCell becomes one text cell, so numeric values are written
			// as formatted strings here rather than as numbers.
			if (headers!=null && headers.size()>0) {
				int isz = headers.size();
				for (int i=0;i<isz;i++) {
					TbCell hcell = (TbCell)headers.elementAt(i);
					HSSFCell cell = row.createCell((short)i);
					if (hcell!=null) {
						int type = hcell.getCellType();
						String cellname = hcell.getCellName(); 
						String fieldname = hcell.getFieldName(); 
						String picture = hcell.getFormat();
						// A null or empty field name falls back to the result column at the same
						// position, so cell i reads column i+1.
						if (fieldname!=null) {
							if (fieldname.equals("")) {
								fieldname = meta.getColumnName(i+1);
							}
						} else {
							fieldname = meta.getColumnName(i+1);
						}
						String value = "";
						// A cell with fields joins their formatted values with the cell's
						// delimiter. Date, time and timestamp values that are SQL NULL are skipped
						// along with their delimiter, but null strings still add a delimiter. For
						// example, with a NULL DATE field followed by VARCHAR "ABC", value stays
						// empty after the date, so the result is "ABC" with no leading delimiter.
						if (hcell.getFieldCount()>0) {
							for (int k=0;k<hcell.getFieldCount();k++) {
								TbField f = hcell.getFieldsAt(k);
								String fname = f.getFieldName();
								int fieldtype = f.getFieldType();
								// Each field's own format replaces the cell's format, so the
								// cell-level picture read above only applies when the cell has no
								// fields.
								picture = f.getFormat();
								if (fieldtype==Types.DATE) {
									Date date = rs.getDate(fname);
									if (date!=null) {
										if (!value.equals("")) {
											value+=hcell.getDelimiter();	
										}
										if (picture.equals("")) { picture = "yyyyMMdd";}
										String datestr = formater.formatDate(date,picture);
										value +=datestr;
									}
								} else 
								if (fieldtype==Types.TIME) {
									Time time = rs.getTime(fname);
									if (time!=null) {
										if (!value.equals("")) {
											value+=hcell.getDelimiter();	
										}
										if (picture.equals("")) { picture = "HH:mm:ss";}
										String timestr = formater.formatTime(time,picture);
										value+=timestr;
									}
								} else 
								if (fieldtype==Types.TIMESTAMP) {
									Timestamp time = rs.getTimestamp(fname);
									if (time!=null) {
										if (!value.equals("")) {
											value+=hcell.getDelimiter();	
										}
										if (picture.equals("")) {picture = "dd/MM/yyyy HH:mm:ss";}
										String timestr = formater.formatTime(time,picture);
										value+=timestr;
									}
								} else
								if (fieldtype==Types.DECIMAL) {
									// getDouble returns 0 for SQL NULL, so a decimal field always
									// contributes text and a delimiter.
									double dec = rs.getDouble(fname);
									if (!value.equals("")) {
										value+=hcell.getDelimiter();	
									}
									// An empty picture falls back to the default pattern for the
									// type: yyyyMMdd for dates, HH:mm:ss for times, dd/MM/yyyy
									// HH:mm:ss for timestamps and ######.###### for decimals.
									if (picture.equals("")) { picture="######.######";}
									String res = formater.formatDecimal(dec,picture);
									value +=res;
								} else {
									String tstr = rs.getString(fname);
									if (fieldtype==Types.DATE) {
										Date date = rs.getDate(fname);
										if (date!=null) {
											if (picture.equals("")) {picture = "yyyyMMdd";}
											tstr = formater.formatDate(date,picture);
										}
									} else if (fieldtype==Types.TIME) {
										Time time = rs.getTime(fname);
										if (time!=null) {
											tstr = formater.formatTime(time,"HH:mm:ss");
										}
									} else if (fieldtype==Types.TIMESTAMP) {
										Timestamp time = rs.getTimestamp(fname);
										if (time!=null) {
											if (picture.equals("")) {picture="yyyyMMdd HH:mm:ss";}
											tstr = formater.formatTime(time,picture);
										}
									}
									if (tstr==null) { tstr = "";} 
									if (!value.equals("")) {
										value+=hcell.getDelimiter();
									}
									value +=tstr;
								}
							}
						} else {
							// Without fields, the raw string is used unless the cell type is DATE,
							// TIME or TIMESTAMP, which use fixed patterns; SQL NULL becomes an
							// empty cell text.
							value = rs.getString(fieldname);
							if (hcell.getCellType()==Types.DATE) {
								Date date = rs.getDate(fieldname);
								if (date!=null) {
									value = formater.formatDate(date,"yyyyMMdd");
								}
							} else if (hcell.getCellType()==Types.TIME) {
								Time time = rs.getTime(fieldname);
								if (time!=null) {
									value = formater.formatTime(time,"HH:mm:ss");
								}
							} else if (hcell.getCellType()==Types.TIMESTAMP) {
								Timestamp time = rs.getTimestamp(fieldname);
								if (time!=null) {
									value = formater.formatTime(time,"yyyyMMdd HH:mm:ss");
								}
							}
							if (value==null) { value = "";} 
						}
						// Text cells are set to UTF-16 encoding and passed through nativeToUnicode
						// before being stored, as in the header row.
						cell.setEncoding(HSSFCell.ENCODING_UTF_16);
						value = BeanUtility.nativeToUnicode(value);
						cell.setCellValue(value);
					} else {
						cell.setCellValue("");
					}
				}
			} else {
				// Metadata layout: every numeric SQL type becomes a numeric cell through
				// getDouble, so NULL numbers show as 0.
				for (int col=0;col<count;col++) {
					String colname = meta.getColumnName(col+1);
					int coltype = meta.getColumnType(col+1);
					HSSFCell cell = row.createCell((short)col);
					switch (coltype) {
						case Types.TINYINT:
						case Types.DECIMAL:
						case Types.SMALLINT:
						case Types.NUMERIC:
						case Types.BIGINT:
						case Types.INTEGER:
						case Types.DOUBLE:
						case Types.REAL:
						case Types.FLOAT:
							double decval = rs.getDouble(colname);
							cell.setCellValue(decval);
						break;
						// Dates and times use BeanFormat's default patterns, while timestamps use
						// yyyy-MM-dd HH:mm:ss; NULL values leave the cell created but without a
						// value.
						case Types.DATE: 
							Date adate = rs.getDate(colname);
							if (adate!=null) {
								cell.setCellValue(formater.formatDate(adate));
							}
						break;
						case Types.TIME: 
							Time atime = rs.getTime(colname);
							if (atime!=null) {
								cell.setCellValue(formater.formatTime(atime));
							}
						break;
						case Types.TIMESTAMP:
							Timestamp astamp = rs.getTimestamp(colname);
							if (astamp!=null) {
								cell.setCellValue(formater.formatTime(astamp,"yyyy-MM-dd HH:mm:ss"));
							}
						break;
						default: 
							String colvalue = rs.getString(colname);
							if (colvalue==null) { colvalue = "";} 
							cell.setEncoding(HSSFCell.ENCODING_UTF_16);
							colvalue = BeanUtility.nativeToUnicode(colvalue);
							cell.setCellValue(colvalue);
						break;
					}
				}
			}
		}
		// The workbook is only built in memory until here; the given stream is closed after
		// writing, so callers cannot write to it again.
		wb.write(out);
		out.close();
		return true;
	}
	public boolean execute(String filename,String sheetname,ResultSet rs)
		throws Exception
	{
		return execute(filename,sheetname,rs,null);
	}
	public boolean execute(String filename,String sheetname,ResultSet rs,Hashtable headMapper)
		throws Exception
	{
		System.out.println("create file "+filename);
		// The file stream is closed in finally as well, so it is released even when the export
		// throws; the inner execute has already closed it on success.
		FileOutputStream outfile = new FileOutputStream(filename);
		boolean result = false;
		try {
			result = execute(outfile,sheetname,rs,headMapper);
		} finally {
			outfile.close();
		}
		System.out.println("saving "+filename);
		return result;
	}
	public Connection getConnection()
		throws Exception
	{
		// An injected connection is reused, while every other call loads the driver class and
		// opens a new connection, which the caller then owns.
		if (connection!=null) {
			return connection;
		}
		Class.forName(getDriver());
		Connection conn = DriverManager.getConnection(
			getURL(),	
			getUser(),
			getPassword()
			);
		return conn;
	}
	public String getDriver() { return driver;}

	public String getFileName() { return filename;}
	public String getPassword() { return password;}

	public String getSheetName() { return sheetname;}
	public String getSQL() { return sql;}
	public String getTable() { return table;}

	public String getURL() { return url;}
	public String getUser() { return user;}
	public boolean isPrintHeader() {
		return printHeader;
	}
	public static void main(String args[]) {
		if (args.length>0) {
			String url = null;
			String user = null;
			String password = null;
			String driver = null;
			String table = null;
			String sql = null;
			String outfile = null;
			String sheetname = null;
			String schemaFile = null;
			boolean printHead = true;
			int isz = args.length;
			// Every argument is checked, values included, so a flag takes the next argument as its
			// value and a value that spells a flag is also read as one.
			for (int i=0;i<isz;i++) {
				String para = args[i];
				if (para.equalsIgnoreCase("-url")) {
					if (args.length>i+1) {
						url = args[i+1];	
					}
				} else if (para.equalsIgnoreCase("-u")) {
					if (args.length>i+1) {
						user = args[i+1];	
					}
				} else if (para.equalsIgnoreCase("-p")) {
					if (args.length>i+1) {
						password = args[i+1];	
					}
				} else if (para.equalsIgnoreCase("-d")) {
					if (args.length>i+1) {
						driver = args[i+1];	
					}
				} else if (para.equalsIgnoreCase("-t")) {
					if (args.length>i+1) {
						table = args[i+1];	
					}
				} else if (para.equalsIgnoreCase("-sql")) {
					if (args.length>i+1) {
						sql = args[i+1];	
					}
				} else if (para.equalsIgnoreCase("-out")) {
					if (args.length>i+1) {
						outfile = args[i+1];	
					}
				} else if (para.equalsIgnoreCase("-name")) {
					if (args.length>i+1) {
						sheetname = args[i+1];	
					}
				} else if (para.equalsIgnoreCase("-s")) {
					if (args.length>i+1) {
						schemaFile = args[i+1];	
					}
				} else if (para.equalsIgnoreCase("-h")) {
					if (args.length>i+1) {
						// -h accepts "true" in any case or "1" as true; any other value turns the
						// header off.
						printHead = 
							args[i+1].equalsIgnoreCase("true") || args[i+1].equals("1"); 
					}
				} else if (para.equals("-?")) {
					usage(); System.exit(0);
				}
			}
			try {
				// Connection settings missing from the command line come from GlobalVariable under
				// USER, PASSWORD, URL and DRIVER.
				if (user==null) { user = (String)GlobalVariable.getVariable("USER");}
				if (password==null) { password = (String)GlobalVariable.getVariable("PASSWORD");}
				if (url==null) { url = (String)GlobalVariable.getVariable("URL");}
				if (driver==null) { driver = (String)GlobalVariable.getVariable("DRIVER");}
				ExcelWriter writer = new ExcelWriter();
				writer.setURL(url);
				writer.setUser(user);
				writer.setPassword(password);
				writer.setDriver(driver);
				writer.setTable(table);
				writer.setSQL(sql);
				writer.setSheetName(sheetname);
				writer.setFileName(outfile);
				// Validation runs before the header flag and schema are applied, so bad settings
				// fail before the schema file is read; execute() checks the settings again.
				writer.validate();
				writer.setPrintHeader(printHead);
				if (schemaFile!=null) {
					// A schema replaces any headers already added and may also change the
					// print-header flag set just above.
					writer.readSchema(schemaFile);
				}
				writer.execute();	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
				usage();
		}
	}
	public void readSchema(String schemaFile)
		throws Exception
	{
		if (schemaFile==null) { return;}
		if (schemaFile.equals("")) { return;}
		FileInputStream file = new FileInputStream(schemaFile);
		DOMReader dom = new DOMReader(1);
		Vector vec = dom.loadXML(file);
		// Boolean.valueOf is true only for "true" in any case, so a header attribute of "1" turns
		// the header off, unlike the -h flag.
		String header = (String)dom.getRootAttributes().get("header");
		if (header!=null && !header.trim().equals("")) {
				setPrintHeader(Boolean.valueOf(header).booleanValue());
		}
		readSchema(vec);	
	}
	public void readSchema(Vector schemaList) {
		if (schemaList==null) { return;}
		// Existing headers are cleared first, so a schema defines the whole column layout rather
		// than adding to it.
		removeHeaders();
		System.out.println("reading schemas ...");
		int isz = schemaList.size();
		for (int i=0;i<isz;i++) {
			// Each entry is a map with name, type and format keys; it becomes a TbCell holding one
			// TbField, and columns follow list order.
			Hashtable hat = (Hashtable)schemaList.elementAt(i);
			System.out.println(i+"."+hat);
			if (hat==null) { continue;}
			String name = (String)hat.get("name");
			String type = (String)hat.get("type");
			String format = (String)hat.get("format");
			TbField f = new TbField(name);
			// VARCHAR and unrecognised type names leave the field's type as TbField sets it;
			// DECIMAL, DATE, TIME and TIMESTAMP, compared without case, map to the matching
			// java.sql.Types constants.
			if (!type.equalsIgnoreCase("VARCHAR")) {
				if (type.equalsIgnoreCase("DECIMAL")) {
					f.setFieldType(Types.DECIMAL);
				} else if (type.equalsIgnoreCase("DATE")) {
					f.setFieldType(Types.DATE);
				} else if (type.equalsIgnoreCase("TIME")) {
					f.setFieldType(Types.TIME);
				} else if (type.equalsIgnoreCase("TIMESTAMP")) {
					f.setFieldType(Types.TIMESTAMP);
				}
			} 
			f.setFormat(format);
			TbCell c = new TbCell(f);
			addHeader(c);
		}
	}
	public void removeHeaderAt(int index) {
		if (headers==null) { return;}
		// An index at or past the current size is ignored instead of throwing.
		if (headers.size()>index) {
			headers.removeElementAt(index);
		}
	}
	public void removeHeaders() {
		if (headers==null) { return;}
		headers.removeAllElements();
	}
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public void setDriver(String driver) { this.driver = driver;}
	public void setFileName(String filename) { this.filename = filename;}
	public void setPassword(String password) { this.password = password;}
	public void setPrintHeader(boolean printHeader) {
		this.printHeader = printHeader;
	}
	public void setSheetName(String sheetname) { this.sheetname = sheetname;}
	public void setSQL(String sql) { this.sql = sql;}
	public void setTable(String tableName) { this.table = tableName;}
	public void setURL(String url) { this.url = url;}
	public void setUser(String user) { this.user = user;}
	/** usage statements **/
	public static void usage() {
		System.out.println("USAGE : "+ExcelWriter.class);
		System.out.println("\t-url URL");
		System.out.println("\t-d driver");
		System.out.println("\t-u user");
		System.out.println("\t-p password");
		System.out.println("\t-t table-name");
		System.out.println("\t-sql SQL statement");
		System.out.println("\t-out out-file-name");
		System.out.println("\t-name sheet name");
	}
	private void validate()
		throws Exception
	{
		// Checks run in this order and the first failure is thrown. User and password only need to
		// be non-null, so empty strings pass, while the file name and URL must be non-blank and
		// either a table or SQL must be given. The driver is not checked here.
		if (getFileName()==null || getFileName().trim().equals("")) {
			throw new Exception("Output file is undefined");
		}
		if (getUser()==null) {
				throw new Exception("User is not specified");
		}
		if (getPassword()==null) {
				throw new Exception("Password is not specified");
		}
		if (getURL()==null || getURL().trim().equals("")) {
			throw new Exception("URL is undefined");
		}
		if ((getTable()==null || getTable().trim().equals("")) &&
				(getSQL()==null || getSQL().trim().equals(""))
		) {
			throw new Exception("Table name or query statement is undefined");
		}
	}
}
