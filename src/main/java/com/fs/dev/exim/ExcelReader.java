/*
 * Reads every sheet of a legacy binary Excel workbook into nested Hashtables, keyed "row<n>" and
 * then "column<j>", converting each data cell by a per-column type list. execute reads each
 * sheet's first headerRows rows as plain strings into a map appended to headers. It reads the
 * remaining rows with type conversion into a map appended to sheets, and returns the first sheet's
 * data map. sheets, headers and sheetnames are replaced on every execute call, so the getters
 * reflect only the latest run and are null before any. main parses command-line flags, runs a read
 * and prints the result.
 */
package com.fs.dev.exim;

import com.fs.bean.util.BeanUtility;

import java.io.FileInputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelReader implements Serializable {
	public static String STRING = "STRING";
	public static String VARCHAR = "VARCHAR";
	public static String TEXT = "TEXT";
	public static String DECIMAL = "DECIMAL";
	public static String INTEGER = "INTEGER";
	public static String NUMERIC = "NUMERIC";
	public static String DATE = "DATE";
	public static String DATETIME = "DATETIME";

	private String filename = null;// input file name
	private String[] sheetnames = null;// input sheet names

	/**
	 * One row map per sheet, in workbook order, matching the order of headers and sheetnames.
	 */
	private Vector sheets = null;// output data
	private Vector headers = null;// output header
	/**
	 * Used only by execute(String[]); the default 0 makes every row a data row.
	 */
	private int headerRows = 0;

	public ExcelReader() {
	}

	public ExcelReader(String fn) {
		setFileName(fn);
	}

	// data types are requires to convert data properly
	public Hashtable execute(String[] dataTypes) throws Exception {
		return execute(getFileName(), dataTypes, getHeaderRows());
	}

	// data types are requires to convert data properly
	public Hashtable execute(String[] dataTypes, int headerRows) throws Exception {
		return execute(getFileName(), dataTypes, headerRows);
	}

	// data types are requires to convert data properly
	public Hashtable execute(String fn, String[] dataTypes, int headerRows) throws Exception {
		Hashtable result = new Hashtable();

		POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(fn));
		HSSFWorkbook wb = new HSSFWorkbook(fs);
		HSSFSheet cursheet = null;
		HSSFRow row = null;
		HSSFCell cell = null;
		Hashtable hatRow = null;
		Hashtable hatCol = null;

		int rows = 0;
		int idx = 0;
		int hdx = 0;
		int colno = 0;
		int cellType = 0;
		int type = 0;

		sheets = new Vector();
		sheetnames = new String[wb.getNumberOfSheets()];
		headers = new Vector();
		Object value = null;
		BeanUtility util = new BeanUtility();

		for (int i = 0, isz = wb.getNumberOfSheets(); i < isz; i++) {
			cursheet = wb.getSheetAt(i);
			sheetnames[i] = wb.getSheetName(i);

			// number of rows in the sheet
			rows = cursheet.getLastRowNum() + 1;

			// Counters restart per sheet so each sheet's keys begin at row0; with headerRows 1,
			// sheet row 1 becomes data key row0.
			idx = 0;
			hdx = 0;
			hatRow = new Hashtable();
			Hashtable hatHead = new Hashtable();

			// read header columns
			for (int r = 0; r < headerRows; r++) {
				row = cursheet.getRow(r);
				hatCol = new Hashtable();
				// An empty row has no cells and gives an empty map.
				if (row == null) {
					hatHead.put("row" + (hdx++), hatCol);
					continue;
				}
				// The scan runs past the last cell index; absent cells come back null and add no
				// key, so a blank cell simply has no "columnN" entry.
				colno = row.getLastCellNum() + 1;
				for (int j = 0; j < colno + 1; j++) {
					value = null;
					cell = row.getCell((short) j);
					if (cell != null) {
						cellType = cell.getCellType();
						switch (cellType) {
						case HSSFCell.CELL_TYPE_NUMERIC:
						case HSSFCell.CELL_TYPE_FORMULA:
							// Header numbers are kept as the double's string, so 2024 becomes
							// "2024.0"; formula cells are read through their numeric value.
							value = "" + cell.getNumericCellValue();
							break;
						case HSSFCell.CELL_TYPE_STRING:
							value = cell.getStringCellValue();
							break;
						case HSSFCell.CELL_TYPE_BOOLEAN:
							value = "" + cell.getBooleanCellValue();
							break;
						default:
							value = cell.getStringCellValue();
							break;
						}
					}

					if (value != null) {
						hatCol.put("column" + j, value);
					}
				}
				hatHead.put("row" + (hdx++), hatCol);
			}
			headers.addElement(hatHead);

			for (int r = headerRows; r < rows; r++) {
				row = cursheet.getRow(r);
				hatCol = new Hashtable();
				if (row == null) {
					hatRow.put("row" + (idx++), hatCol);
					continue;
				}
				colno = row.getLastCellNum() + 1;
				for (int j = 0; j < colno + 1; j++) {
					value = null;
					cell = row.getCell((short) j);
					if (cell != null) {
						cellType = cell.getCellType();
						// Types.NULL is the fallback when dataTypes is null or shorter than the
						// row, sending the cell to the untyped branch; dataTypes is indexed by
						// column, so entry 0 is column A.
						type = Types.NULL;
						if (dataTypes != null && j < dataTypes.length)
							type = parseDataType(dataTypes[j]);

						// the data type of the column decides how the cell is read
						switch (type) {
						case Types.LONGVARCHAR:
						case Types.VARCHAR:
							// read as string for types text and varchar
							if (cellType == HSSFCell.CELL_TYPE_NUMERIC
									|| cellType == HSSFCell.CELL_TYPE_FORMULA) {
								// A number in a text column keeps its double form, e.g. 42 becomes
								// "42.0".
								value = "" + cell.getNumericCellValue();
							} else {
								value = cell.getStringCellValue();
							}
							break;
						case Types.NUMERIC:
						case Types.DECIMAL:
						case Types.INTEGER:
							// read as bigdecimal for types number
							if (cellType == HSSFCell.CELL_TYPE_STRING) {
								// Text in a numeric column is parsed by BeanUtility rather than
								// toDecimal.
								value = util.parseBigDecimal(cell.getStringCellValue());
							} else {
								value = toDecimal(cell.getNumericCellValue());
							}
							break;
						case Types.DATE:
							// read as date for types date
							if (cellType == HSSFCell.CELL_TYPE_STRING) {
								value = util.parseDate(cell.getStringCellValue());
							} else {
								value = cell.getDateCellValue();
							}
							break;
						case Types.TIMESTAMP:
							// read as timestamp for types timestamp
							if (cellType == HSSFCell.CELL_TYPE_STRING) {
								// Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f] form
								// and throws IllegalArgumentException otherwise, which ends the
								// whole execute call.
								value = Timestamp.valueOf(cell.getStringCellValue());
							} else {
								value = cell.getDateCellValue() == null ? null : new Timestamp(cell
										.getDateCellValue().getTime());
							}
							break;
						default:
							// no datatypes are applied
							switch (cell.getCellType()) {
							case HSSFCell.CELL_TYPE_NUMERIC:
							case HSSFCell.CELL_TYPE_FORMULA:
								// read as decimal by default
								value = toDecimal(cell.getNumericCellValue());
								break;
							case HSSFCell.CELL_TYPE_BOOLEAN:
								value = new Boolean(cell.getBooleanCellValue());
								break;
							default:
								value = cell.getStringCellValue();
								break;
							}
							break;
						}
					}

					if (value != null) {
						hatCol.put("column" + j, value);
					}
				}
				// The row key is stored even when no cell produced a value, giving an empty column
				// map.
				hatRow.put("row" + (idx++), hatCol);
			}
			sheets.addElement(hatRow);

			// Only the first sheet's rows are returned; with no sheets the fresh empty Hashtable
			// is returned.
			if (i == 0) {
				result = hatRow;
			}
		}
		return result;
	}

	public String getFileName() {
		return filename;
	}

	/**
	 * The decimal that a numeric cell shows, so 0.1 stays 0.1 and not its binary expansion.
	 */
	private static BigDecimal toDecimal(double value) {
		BigDecimal result = new BigDecimal(Double.toString(value));
		// Double.toString can give exponent form, e.g. 1.0E10 parses to scale -9; setScale(0)
		// turns it into 10000000000 with scale 0, while 3.0 keeps scale 1 as 3.0.
		return result.scale() < 0 ? result.setScale(0) : result;
	}

	public Hashtable getHeader() {
		if (headers == null)
			return null;
		// Returns the first header row of the first sheet; when headerRows was 0 that sheet's
		// header map is empty and is returned as the empty map itself.
		if (headers.size() > 0) {
			Hashtable head = (Hashtable) headers.elementAt(0);
			if (head == null || head.isEmpty())
				return head;
			return (Hashtable) head.get("row0");
		}
		return null;
	}

	public int getHeaderRows() {
		return headerRows;
	}

	public Vector getHeaders() {
		return headers;
	}

	public String[] getSheetnames() {
		return sheetnames;
	}

	public Vector getSheets() {
		return sheets;
	}

	public static void main(String[] args) {
		try {
			// Flags match case-insensitively and take the next argument as their value; -dt may
			// repeat, once per column in order, and a non-numeric -h value throws
			// NumberFormatException, which the catch below prints.
			if (args.length > 0) {
				String filename = null;
				int headerRows = 0;

				Vector vec = null;
				String para = null;
				for (int i = 0, isz = args.length; i < isz; i++) {
					para = args[i];
					if (para.equalsIgnoreCase("-f")) {
						if (args.length > (i + 1)) {
							filename = args[i + 1];
						}
					} else if (para.equalsIgnoreCase("-dt")) {
						if (args.length > (i + 1)) {
							if (vec == null) {
								vec = new Vector();
							}
							vec.addElement(args[i + 1]);
						}
					} else if (para.equalsIgnoreCase("-h")) {
						if (args.length > (i + 1)) {
							headerRows = Integer.parseInt(args[i + 1]);
						}
					} else if (para.equalsIgnoreCase("-?")) {
						usage();
						System.exit(0);
					}
				}

				if (filename != null) {
					// convert datatypes to array
					String[] types = null;
					if (vec != null && vec.size() > 0) {
						types = new String[vec.size()];
						for (int i = 0, isz = vec.size(); i < isz; i++) {
							types[i] = (String) vec.elementAt(i);
						}
					}

					ExcelReader reader = new ExcelReader(filename);
					Hashtable hat = reader.execute(types, headerRows);
					if (!hat.isEmpty()) {
						String key = null;
						Hashtable values = null;
						// Hashtable enumeration does not follow row order, so printed rows may
						// appear out of sequence.
						for (Enumeration els = hat.keys(); els.hasMoreElements();) {
							key = (String) els.nextElement();
							if (hat.get(key) instanceof java.util.Hashtable) {
								values = (Hashtable) hat.get(key);
								System.out.println(key + "=" + values);
							}
						}
					} else {
						System.out.println("No rows found.");
					}

					// Printed after the rows; null when no headers exist.
					Hashtable head = reader.getHeader();
					System.out.println(head);
				} else {
					System.out.println("Input file is not specified");
				}
			} else {
				usage();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// check for data types
	public static int parseDataType(String dataType) {
		// Names match case-insensitively; STRING and VARCHAR both give VARCHAR and DATETIME gives
		// TIMESTAMP, while null or unknown names give Types.NULL, which execute treats as untyped.
		if (dataType != null) {
			// test with constants to identify datatype
			if (dataType.equalsIgnoreCase(STRING)) {
				return Types.VARCHAR;
			} else if (dataType.equalsIgnoreCase(VARCHAR)) {
				return Types.VARCHAR;
			} else if (dataType.equalsIgnoreCase(TEXT)) {
				return Types.LONGVARCHAR;
			} else if (dataType.equalsIgnoreCase(INTEGER)) {
				return Types.INTEGER;
			} else if (dataType.equalsIgnoreCase(DECIMAL)) {
				return Types.DECIMAL;
			} else if (dataType.equalsIgnoreCase(NUMERIC)) {
				return Types.NUMERIC;
			} else if (dataType.equalsIgnoreCase(DATE)) {
				return Types.DATE;
			} else if (dataType.equalsIgnoreCase(DATETIME)) {
				return Types.TIMESTAMP;
			}
		}
		// default as datatype is nonspecified
		return Types.NULL;
	}

	public void setFileName(String fn) {
		this.filename = fn;
	}

	/**
	 * Affects only execute(String[]); the other overloads take their own header count.
	 */
	public void setHeaderRows(int headerRows) {
		this.headerRows = headerRows;
	}

	public static void usage() {
		// Prints the flags that main accepts, with the data type names that parseDataType
		// recognises.
		System.out.println("USAGE : " + ExcelReader.class);
		System.out.println("\t-f excel-file-name");
		System.out
				.println("\t-dt data-type (STRING,VARCHAR,TEXT,DECIMAL,INTEGER,NUMERIC,DATE,DATETIME)");
		System.out.println("\t-h number of header rows");
	}
}
