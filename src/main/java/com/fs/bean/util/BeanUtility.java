package com.fs.bean.util;

import com.fs.bean.misc.DB2XML;
import com.fs.dom.DOMReader;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Text helpers of the beans: the Thai code page conversions and XML escaping, which hand on to
 * DOMReader and DB2XML, and the parsers that read back what BeanFormat and the export tools
 * write. Each parser returns null when the text does not parse.
 */
public class BeanUtility implements java.io.Serializable {

	/**
	 * The date pictures read by parseDate and parseSQLDate, in the order they are tried.
	 */
	private static final String[] DATE_PICTURES = { BeanFormat.DMYPICTURE, BeanFormat.YMDPICTURE, "yyyy-MM-dd" };

	/**
	 * The timestamp pictures read by parseTimestamp, in the order they are tried.
	 */
	private static final String[] TIMESTAMP_PICTURES = { BeanFormat.DMY_HMSPICTURE, "yyyyMMdd HH:mm:ss", "yyyy-MM-dd HH:mm:ss" };

	public static String nativeToUnicode(String text) {
		return DOMReader.MS874ToUnicode(text);
	}

	public static String unicodeToNative(String text) {
		return DOMReader.UnicodeToMS874(text);
	}

	public static String parseXML(String text) {
		return DB2XML.parseXML(text);
	}

	/**
	 * Decimal text with or without grouping commas, for example "1,234.50".
	 */
	public BigDecimal parseBigDecimal(String text) {
		if (text == null) return null;
		// Every comma is removed wherever it stands, so "1,234.50" gives 1234.50 and "1,2,3" gives
		// 123.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != ',') buf.append(text.charAt(i));
		}
		try {
			// Trimmed after the commas are removed; empty or blank text throws, which gives null.
			return new BigDecimal(buf.toString().trim());
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public java.util.Date parseDate(String text) {
		return parse(text, DATE_PICTURES);
	}

	public java.sql.Date parseSQLDate(String text) {
		java.util.Date date = parseDate(text);
		if (date == null) return null;
		// The time of day is what parse gave: midnight in the default time zone for a date
		// picture.
		return new java.sql.Date(date.getTime());
	}

	public java.sql.Timestamp parseTimestamp(String text) {
		java.util.Date date = parse(text, TIMESTAMP_PICTURES);
		if (date == null) return null;
		return new java.sql.Timestamp(date.getTime());
	}

	/**
	 * The first picture that reads the whole text wins.
	 */
	private java.util.Date parse(String text, String[] pictures) {
		if (text == null) return null;
		text = text.trim();
		for (int i = 0; i < pictures.length; i++) {
			// A new format each time, as SimpleDateFormat is not thread-safe. Locale.US keeps
			// parsing independent of the default locale.
			SimpleDateFormat format = new SimpleDateFormat(pictures[i], Locale.US);
			// Strict, so "31/02/2020" is refused instead of rolled into March.
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			java.util.Date date = format.parse(text, pos);
			// The whole text must be read: "2020-01-31x" stops before the end and fails.
			if (date != null && pos.getIndex() == text.length()) return date;
		}
		return null;
	}
}
