/*
 * Turns dates, times and numbers into display strings, and spells amounts out in words. Every
 * public formatter builds its result, stores it with setFormat in the shared Format buffer and
 * returns it through getFormat, so the buffer always holds the latest result. The date and time
 * overloads all lead into formatDateTime, which takes its calendar from getCalendar. The numeric
 * overloads build a DecimalFormat picture and round through BigDecimal; the formatThaiDecimal
 * variants then pass that text through getWording to swap its digit characters. formatWording
 * spells an amount from lookup tables by recursing on each place value.
 */
package com.fs.bean.util;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * format bean utility
 * 
 */
public class BeanFormat implements Serializable {

	/**
	 * Holds the most recent result; setFormat replaces it on every call and getFormat reads it
	 * back, so it carries state only between a set and the following get.
	 */
	private StringBuffer Format = new StringBuffer();
	/**
	 * Default count of fraction digits for the overloads without a decimals argument, giving
	 * pictures like #,###,##0.000000.
	 */
	private int DECIMALS = 6;
	/**
	 * Used only as a divisor to rescale a BigDecimal with rounding; dividing by one changes
	 * nothing but the scale.
	 */
	private BigDecimal one = new BigDecimal(1.0);
	
	public static final String DMYPICTURE = "dd/MM/yyyy";
	/**
	 * Used by formatRefer to give eight digits with no separators.
	 */
	public static final String YMDPICTURE = "yyyyMMdd";
	public static final String HMSPICTURE = "HH:mm:ss";
	public static final String DMY_HMSPICTURE = "dd/MM/yyyy HH:mm:ss";
	
	public BeanFormat() {
	}

	public String formatDate(java.sql.Date value) {
		return formatDate(value, DMYPICTURE);
	}

	public String formatDate(java.sql.Date value, String picture) {
		return formatDateTime(value, picture);
	}

	/**
	 * The Calendar overloads pass only the calendar's instant to the java.util.Date overload; its
	 * own time zone and locale are not used, because getCalendar supplies those.
	 */
	public String formatDate(Calendar value) {
		return formatDate(value.getTime(), DMYPICTURE);
	}

	public String formatDate(Calendar value, String picture) {
		return formatDate(value.getTime(), picture);
	}

	public String formatDate(java.util.Date value) {
		return formatDate(value, DMYPICTURE);
	}

	public String formatDate(java.util.Date value, String picture) {
		return formatDateTime(value, picture);
	}
	/**
	 * Handles java.sql.Time by rearranging its text, and any other java.util.Date (java.sql.Date
	 * and Timestamp are subclasses) through SimpleDateFormat; null and other types give an empty
	 * string.
	 */
	private String formatDateTime(Object object, String picture) {
		// Reset first so that a null or unsupported object returns an empty string instead of the
		// previous call's result.
		Format = new StringBuffer();
		if (object != null) {
			if (object instanceof java.sql.Time) {
				// Time.toString gives 24-hour HH:mm:ss text, so the default picture can return it
				// unchanged.
				setFormat(((java.sql.Time) object).toString());
				if (picture.equals(HMSPICTURE)) {
					return getFormat();
				}
				//split a picture such as HH:mm:ss into its parts and separators
				StringTokenizer token = new StringTokenizer(picture, ":", true);
				String p1 = "";
				String p2 = "";
				String p3 = "";
				String sep1 = "";
				String sep2 = "";
				// Only ':' splits the picture, and each ':' comes back as its own token; a picture
				// with other separators, such as HH.mm, becomes one unmatched part and formats to
				// an empty string.
				if (token.hasMoreTokens()) {
					p1 = token.nextToken();
				}
				if (token.hasMoreTokens()) {
					sep1 = token.nextToken();
				}
				if (token.hasMoreTokens()) {
					p2 = token.nextToken();
				}
				if (token.hasMoreTokens()) {
					sep2 = token.nextToken();
				}
				if (token.hasMoreTokens()) {
					p3 = token.nextToken();
				}
				
				token = new StringTokenizer(getFormat(), ":");
				String hh = "";
				String mm = "";
				String ss = "";
				if (token.hasMoreTokens()) {
					hh = token.nextToken();
				}
				if (token.hasMoreTokens()) {
					mm = token.nextToken();
				}
				if (token.hasMoreTokens()) {
					ss = token.nextToken();
				}
				
				String value1 = "";
				String value2 = "";
				String value3 = "";
				// Parts are matched case-sensitively: hh and HH both take the 24-hour hours field,
				// while minutes and seconds must be lowercase, and any other part yields an empty
				// value. Example: picture mm:HH on 14:30:05 gives 30:14.
				if (p1.equals("hh") || p1.equals("HH")) {
					value1 = hh;
				} else if (p1.equals("mm")) {
					value1 = mm;
				} else if (p1.equals("ss")) {
					value1 = ss;
				}
				if (p2.equals("hh") || p2.equals("HH")) {
					value2 = hh;
				} else if (p2.equals("mm")) {
					value2 = mm;
				} else if (p2.equals("ss")) {
					value2 = ss;
				}
				if (p3.equals("hh") || p3.equals("HH")) {
					value3 = hh;
				} else if (p3.equals("mm")) {
					value3 = mm;
				} else if (p3.equals("ss")) {
					value3 = ss;
				}

				StringBuffer result = new StringBuffer();
				result.append(value1);
				result.append(sep1);
				result.append(value2);
				result.append(sep2);
				result.append(value3);
				setFormat(result.toString());
				return getFormat();
			} else if (object instanceof java.util.Date ||
					       					   object instanceof java.sql.Date ||
					       					   object instanceof java.sql.Timestamp
					      ) {
					// The calendar from getCalendar sets both the time zone and the calendar
					// system used for fields such as the year.
					SimpleDateFormat dformat = new SimpleDateFormat(picture);
				Calendar calendar = this.getCalendar();
				dformat.setTimeZone(calendar.getTimeZone());
				dformat.setCalendar(calendar);
				setFormat(dformat.format(object));
			}
		}
		return getFormat();
	}
	
	public String formatDecimal(double value) {
	  return formatDecimal(value, DECIMALS);
	}
	
	/**
	 * Builds a grouped picture with exactly decimal zero digits, e.g. decimal 2 gives
	 * #,###,##0.00; a zero or negative decimal gives no fraction part.
	 */
	public String formatDecimal(double value, int decimal) {
	    StringBuffer picture = new StringBuffer("#,###,##0");
	    if (decimal > 0) {
	      picture.append(".");
	      for (int i=0; i<decimal; i++) {
	      	picture.append("0");
	      }
	    }
	    return formatDecimal(value, picture.toString());
	}

	public String formatDecimal(double value, String picture) {
			if (picture == null) return "";
			
			// Scale is the count of characters after the first '.', and 0 when the picture has
			// no '.'.
			int index = picture.indexOf(".");
			int scale = 0;
			if (index >= 0) {
				scale = picture.substring(index+1).length();
			}
	    // new BigDecimal(double) keeps the exact binary value, so half-up rounding works on that
	    // value: 2.675 is stored slightly below itself and rounds to 2.67 at scale 2.
	    BigDecimal amount = new BigDecimal(value);
	    BigDecimal avalue = amount.divide(this.one, scale, BigDecimal.ROUND_HALF_UP);
	    
			// The value is already rounded to the picture's fraction length, so DecimalFormat's
			// own half-even rounding does not decide the last digit; grouping and decimal symbols
			// follow the default locale.
			DecimalFormat dformat = new DecimalFormat(picture);
			setFormat(dformat.format(avalue.doubleValue()));
			return getFormat();
	}
	
	/**
	 * Whole numbers need no rounding step before DecimalFormat.
	 */
	public String formatDecimal(int value, String picture) {
		DecimalFormat dformat = new DecimalFormat(picture);
		setFormat(dformat.format(value));
		return getFormat();
	}
	
	/**
	 * The long goes to formatDecimal(long, int) and then to formatDecimal(long, String), which
	 * formats it directly without BigDecimal rounding; with the default, 1234 gives 1,234.000000.
	 */
	public String formatDecimal(long value) {
	    return formatDecimal(value, DECIMALS);
	}
	
	public String formatDecimal(long value, int decimal) {
	    StringBuffer picture = new StringBuffer("#,###,##0");
	    if (decimal > 0) {
	      picture.append(".");
	      for (int i=0; i<decimal; i++) {
	      	picture.append("0");
	      }
	    }
	    return formatDecimal(value, picture.toString());
	}
	
	public String formatDecimal(long value, String picture) {
		if (picture == null) return "";
	    
		DecimalFormat dformat = new DecimalFormat(picture);
		setFormat(dformat.format(value));
		return getFormat();
	}

	public String formatDecimal(BigDecimal value) {
		return this.formatDecimal(value, this.DECIMALS);
	}
	
	/**
	 * BigDecimal and BigInteger values are converted to double first, so digits beyond double
	 * precision are lost before formatting.
	 */
	public String formatDecimal(BigDecimal value, int decimals) {
		return this.formatDecimal(value.doubleValue(), decimals);
	}
	
	public String formatDecimal(BigDecimal value, String picture) {
		return this.formatDecimal(value.doubleValue(), picture);
	}
	
	public String formatDecimal(BigInteger value) {
		return this.formatDecimal(value.doubleValue(), this.DECIMALS);
	}
	
	public String formatDecimal(BigInteger value, int decimals) {
		return this.formatDecimal(value.doubleValue(), decimals);
	}
	
	public String formatDecimal(BigInteger value, String picture) {
		return this.formatDecimal(value.doubleValue(), picture);
	}
	
	/**
	 * Produces reftype, a dash, the date as yyyyMMdd, a dash and refno. A null date gives an empty
	 * string even when the other parts are set, and a null reftype or refno is appended as the
	 * text null.
	 */
	public String formatRefer(String reftype, java.sql.Date refdate, String refno) {
		StringBuffer buffer = new StringBuffer();
		if (refdate != null) {
			buffer.append(reftype);
			buffer.append("-");
			buffer.append(formatDate(refdate, BeanFormat.YMDPICTURE));
			buffer.append("-");
			buffer.append(refno);
		}
		setFormat(buffer.toString());
		return getFormat();
	}
	public String formatRefer(String reftype, java.util.Date refdate, String refno) {
		StringBuffer buffer = new StringBuffer();
		if (refdate != null) {
			buffer.append(reftype);
			buffer.append("-");
			buffer.append(formatDate(refdate, BeanFormat.YMDPICTURE));
			buffer.append("-");
			buffer.append(refno);
		}
		setFormat(buffer.toString());
		return getFormat();
	}
	
	public String formatTime(java.sql.Time value) {
		return formatDateTime(value, HMSPICTURE);
	}
	
	public String formatTime(java.sql.Time value, String picture) {
		return formatDateTime(value, picture);
	}
	
	/**
	 * Timestamps default to date and time together; java.sql.Time defaults to HH:mm:ss, which
	 * returns its text unchanged.
	 */
	public String formatTime(java.sql.Timestamp value) {
		return formatDateTime(value, DMY_HMSPICTURE);
	}
	
	public String formatTime(java.sql.Timestamp value, String picture) {
		return formatDateTime(value, picture);
	}
	
	public String formatThaiDecimal(double value) {
	  return formatThaiDecimal(value, DECIMALS);
	}
	
	public String formatThaiDecimal(double value, int decimal) {
	    StringBuffer picture = new StringBuffer("#,###,##0");
	    if (decimal > 0) {
	      picture.append(".");
	      for (int i=0; i<decimal; i++) {
	      	picture.append("0");
	      }
	    }
	    return formatThaiDecimal(value, picture.toString());
	}

	/**
	 * Rounds the same way as formatDecimal(double, String), then getWording replaces each digit
	 * character of the result and leaves the grouping and decimal symbols in place.
	 */
	public String formatThaiDecimal(double value, String picture) {
			if (picture == null) return "";
			
			int index = picture.indexOf(".");
			int scale = 0;
			if (index >= 0) {
				scale = picture.substring(index+1).length();
			}
	    BigDecimal amount = new BigDecimal(value);
	    BigDecimal avalue = amount.divide(this.one, scale, BigDecimal.ROUND_HALF_UP);
	    
			DecimalFormat dformat = new DecimalFormat(picture);
			setFormat(getWording(dformat.format(avalue.doubleValue())));
			return getFormat();
	}
	
	public String formatThaiDecimal(int value, String picture) {
		DecimalFormat dformat = new DecimalFormat(picture);
		setFormat(getWording(dformat.format(value)));
		return getFormat();
	}
	
	public String formatThaiDecimal(long value) {
	    return formatThaiDecimal(value, DECIMALS);
	}
	
	public String formatThaiDecimal(long value, int decimal) {
	    StringBuffer picture = new StringBuffer("#,###,##0");
	    if (decimal > 0) {
	      picture.append(".");
	      for (int i=0; i<decimal; i++) {
	      	picture.append("0");
	      }
	    }
	    return formatThaiDecimal(value, picture.toString());
	}
	
	public String formatThaiDecimal(long value, String picture) {
		if (picture == null) return "";
	    
		DecimalFormat dformat = new DecimalFormat(picture);
		setFormat(getWording(dformat.format(value)));
		return getFormat();
	}

	public String formatThaiDecimal(BigDecimal value) {
		return this.formatThaiDecimal(value, this.DECIMALS);
	}
	
	public String formatThaiDecimal(BigDecimal value, int decimals) {
		return this.formatThaiDecimal(value.doubleValue(), decimals);
	}
	
	public String formatThaiDecimal(BigDecimal value, String picture) {
		return this.formatThaiDecimal(value.doubleValue(), picture);
	}
	
	public String formatThaiDecimal(BigInteger value) {
		return this.formatThaiDecimal(value.doubleValue(), this.DECIMALS);
	}
	
	public String formatThaiDecimal(BigInteger value, int decimals) {
		return this.formatThaiDecimal(value.doubleValue(), decimals);
	}
	
	public String formatThaiDecimal(BigInteger value, String picture) {
		return this.formatThaiDecimal(value.doubleValue(), picture);
	}
	
	public String formatWording(double value) {
		return formatWording(value, 0);
	}

	/**
	 * Works down through the place values of a million, hundred thousand, ten thousand, thousand,
	 * hundred and ten. Each count is spelled by a recursive call with fn_flag 1 and followed by
	 * its place word. fn_flag 0 marks the outer call, and only that call adds the closing words
	 * and the fractional part; nested calls return just the words for the digits.
	 */
	public String formatWording(double value, int fn_flag) {
			// oval keeps the original value, because value shrinks as each place is consumed.
			double oval = 0;
			double kval = 0;
			int i  = 0;
			String t_bath = BeanUtility.unicodeToNative("???");
			String t_only = BeanUtility.unicodeToNative("????");
			String result = "";
			String tresult = null;
			// Row 1 holds the unit words looked up by digit 1 to 9. Row 2 holds the words appended
			// at fixed points: index 1 for a trailing one, 2 for a leading two in the tens, 3 to 8
			// after the tens, hundreds, thousands, ten thousands, hundred thousands and millions,
			// and 9 after the fraction. Index 0 of each row stays null.
			String channel[][] = new String[3][10];
			channel[1][1] = BeanUtility.unicodeToNative("?????");
			channel[1][2] = BeanUtility.unicodeToNative("???");
			channel[1][3] = BeanUtility.unicodeToNative("???");
			channel[1][4] = BeanUtility.unicodeToNative("???");
			channel[1][5] = BeanUtility.unicodeToNative("???");
			channel[1][6] = BeanUtility.unicodeToNative("??");
			channel[1][7] = BeanUtility.unicodeToNative("????");
			channel[1][8] = BeanUtility.unicodeToNative("???");
			channel[1][9] = BeanUtility.unicodeToNative("????");
			channel[2][1] = BeanUtility.unicodeToNative("????");
			channel[2][2] = BeanUtility.unicodeToNative("???");
			channel[2][3] = BeanUtility.unicodeToNative("???");
			channel[2][4] = BeanUtility.unicodeToNative("????");
			channel[2][5] = BeanUtility.unicodeToNative("???");
			channel[2][6] = BeanUtility.unicodeToNative("?????");
			channel[2][7] = BeanUtility.unicodeToNative("???");
			channel[2][8] = BeanUtility.unicodeToNative("????");
			channel[2][9] = BeanUtility.unicodeToNative("??????");
			
			oval = value;
			kval = 0;
			// Millions are not capped: 12,000,000 recurses on 12 and appends the million word
			// once.
			if (value >= 1000000){
			i = (int)(value/1000000);
			kval = i;
			tresult = formatWording(kval,1);
			result = result.trim() + tresult;
			result = result.trim() + channel[2][8];
			value = value - (kval * 1000000);
			}
			if (value >= 100000){
			i = (int)(value/100000);
			kval = i;
			tresult = formatWording(kval,1);
			result = result.trim() + tresult;
			result = result.trim() + channel[2][7];
			value = value - (kval * 100000);
			}
			if (value >= 10000){
			i = (int)(value/10000);
			kval = i;
			tresult = formatWording(kval,1);
			result = result.trim() + tresult;
			result = result.trim() + channel[2][6];
			value = value - (kval * 10000);
			}
			if (value >= 1000){
			i = (int)(value/1000);
			kval = i;
			tresult = formatWording(kval,1);
			result = result.trim() + tresult;
			result = result.trim() + channel[2][5];
			value = value - (kval * 1000);
			}
			if (value >= 100){
			i = (int)(value/100);
			kval = i;
			tresult = formatWording(kval,1);
			result = result.trim() + tresult;
			result = result.trim() + channel[2][4];
			value = value - (kval * 100);
			}
			// Tens use fixed words for counts 1 and 2 instead of the recursive spelling. For 25
			// this step gives channel[2][2] and channel[2][3], and the units step then adds
			// channel[1][5].
			if (value >= 10){
			i = (int)(value/10);
			kval = i;
			if (kval == 1) {
			result = result.trim() + channel[2][3];
			}else if (kval == 2){
			result = result.trim() + channel[2][2];
			result = result.trim() + channel[2][3];
			}else {
			tresult = formatWording(kval,1);
			result = result.trim() + tresult;
			result = result.trim() + channel[2][3];
				}
					value = value - (kval * 10);
			}
  
			// Once the integer part is used up, value holds only the fraction, so (int)value is 0
			// and neither word branch fires; this lets 20.5 reach the fractional step.
			if (value >0){
			i = (int)value;
			kval = i;
			// A trailing one uses channel[2][1] when the original value is above 10, e.g. 21 or
			// 101; a bare 1 uses channel[1][1].
			if (kval == 1 && oval > 10 ){
			result = result.trim() + channel[2][1];
			}else if (kval != 0){
			result = result.trim() + channel[1][(int)kval];
				}
					value = value-kval;
				if (fn_flag == 0){
							if (value >0 ){
							// The fraction is truncated to two digits, not rounded. The small
							// addend keeps a product such as 28.999999999999996 from becoming 28
							// instead of 29. Example 12.5: the integer part gives the tens and
							// units words, the fraction becomes 50, which is spelled recursively,
							// and channel[2][9] follows.
							i = (int)((value + .000001) * 100);
							kval = i;
							// A value below one has no integer words, so t_bath is left out and
							// only the fraction is spelled.
							if (result.equals("")){
								tresult = formatWording(kval,1);
								result = tresult.trim() + channel[2][9];
							}else {
								result = result.trim() + t_bath;
								tresult = formatWording(kval,1);
								result = result.trim() + tresult;
								result = result.trim() + channel[2][9];
							}
				}else {
					result = result.trim() + t_bath;
					result = result.trim() + t_only;
				}
			}
			}else if (fn_flag == 0){
				if (result.equals("")){
					result = BeanUtility.unicodeToNative("?????");
				}
				result = result.trim() + t_bath;
				result = result.trim() + t_only;
			}
	
		return result;
			}

	
	public String formatWording(float value) {
		return this.formatWording((double)value);
	}
	
	public String formatWording(long value) {
		return this.formatWording((double)value);
	}
	
	/**
	 * A null BigDecimal or BigInteger returns null, while the primitive overloads always return
	 * text.
	 */
	public String formatWording(BigDecimal value) {
		if (value == null) return null;
		
		return this.formatWording(value.doubleValue());
	}
	
	public String formatWording(BigInteger value) {
		if (value == null) return null;
		
		return this.formatWording(value.doubleValue());
	}
	
	private Calendar getCalendar() {
		// The flag comes from GlobalVariable. Only the exact string true selects the default
		// locale's calendar, which may use a calendar system other than Gregorian; anything else,
		// including null, uses Locale.US.
		String locale = (String) GlobalVariable.getVariable("CUSTOM_LOCALE");
		if (locale != null && locale.equals("true")) {
			//use the default locale
			return Calendar.getInstance();
		} else {
			//use the US locale
			return Calendar.getInstance(Locale.US);
		}
	}
	
	protected String getFormat() {
		return Format.toString();
	}
	
	/**
	 * Replaces each ASCII digit 0 to 9 with the first character of the matching channel entry and
	 * copies every other character, so the output is as long as the input; null and empty strings
	 * come back unchanged. For example, 12,350.00 keeps its comma and dot, and its seven digits
	 * are swapped.
	 */
	public String getWording(String values) {
		if (values == null) return values;
		
		if (values.length() > 0) {
			String[] channel = new String[10];
			channel[0] = BeanUtility.unicodeToNative("?");
			channel[1] = BeanUtility.unicodeToNative("?");
			channel[2] = BeanUtility.unicodeToNative("?");
			channel[3] = BeanUtility.unicodeToNative("?");
			channel[4] = BeanUtility.unicodeToNative("?");
			channel[5] = BeanUtility.unicodeToNative("?");
			channel[6] = BeanUtility.unicodeToNative("?");
			channel[7] = BeanUtility.unicodeToNative("?");
			channel[8] = BeanUtility.unicodeToNative("?");
			channel[9] = BeanUtility.unicodeToNative("?");
			
			char[] chars = new char[values.length()];

			for (int i=0; i<values.length(); i++) {
				switch (values.charAt(i)) {
					case '0': 
						chars[i] = channel[0].charAt(0);
						break;
					case '1': 
						chars[i] = channel[1].charAt(0);
						break;
					case '2': 
						chars[i] = channel[2].charAt(0);
						break;
					case '3': 
						chars[i] = channel[3].charAt(0);
						break;
					case '4': 
						chars[i] = channel[4].charAt(0);
						break;
					case '5': 
						chars[i] = channel[5].charAt(0);
						break;
					case '6': 
						chars[i] = channel[6].charAt(0);
						break;
					case '7': 
						chars[i] = channel[7].charAt(0);
						break;
					case '8': 
						chars[i] = channel[8].charAt(0);
						break;
					case '9': 
						chars[i] = channel[9].charAt(0);
						break;
					default:
						chars[i] = values.charAt(i);
				}
			}
			return new String(chars);
		}
		return values;
	}
	
	/**
	 * Writes the two sample results to 1.txt in the working directory as well as to standard
	 * output; any exception is only printed.
	 */
	public static void main(String[] args) {
		try {
			BeanFormat form = new BeanFormat();

			String sample = "12,350.00";
			String rstr = form.getWording(sample);
			System.out.println(rstr);
			
			// Built from a double, so the value is the nearest binary fraction; formatThaiDecimal
			// then formats it with the default six fraction digits.
			BigDecimal b = new BigDecimal(451235.55);
			String bstr = form.formatThaiDecimal(b);
			System.out.println(bstr);

			String filename = "1.txt";
			FileOutputStream fout = new FileOutputStream(filename);
			PrintStream ps = new PrintStream(fout);
			ps.println(rstr);
			ps.println(bstr);
			ps.close();
			fout.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * A null argument becomes an empty string, so getFormat never returns null.
	 */
	protected void setFormat(String format) {
		if (format == null) {
			format = "";
		}
		Format = new StringBuffer(format);
	}
}
