/*
 * Checks BeanFormat's text output for dates, times, reference numbers, decimals, Thai-digit
 * decimals and amounts in words. The wording test compares lengths and how the pieces join, not
 * the words themselves. One BeanFormat instance serves every test, and testMain reads the 1.txt
 * file that main writes in the working directory.
 */
package com.fs.bean.util;

import com.fs.bean.TestFiles;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import junit.framework.TestCase;

public class BeanFormatTest extends TestCase {
	private BeanFormat format = new BeanFormat();

	public void testDatesTimesAndRefer() {
		// The default date picture puts the day before the month, YMDPICTURE gives the compact
		// year-month-day form, and a null date gives "".
		assertEquals("02/01/2026", format.formatDate(Date.valueOf("2026-01-02")));
		assertEquals("20260102", format.formatDate(Date.valueOf("2026-01-02"), BeanFormat.YMDPICTURE));
		assertEquals("", format.formatDate((java.util.Date) null));
		assertEquals("14:30:05", format.formatTime(Time.valueOf("14:30:05")));
		// The picture sets the field order, so "mm:HH" turns 14:30:05 into 30:14.
		assertEquals("30:14", format.formatTime(Time.valueOf("14:30:05"), "mm:HH"));
		assertEquals("02/01/2026 14:30:05", format.formatTime(Timestamp.valueOf("2026-01-02 14:30:05")));
		// formatRefer joins the prefix, the compact date and the running number with hyphens; a
		// null date gives "" rather than a reference.
		assertEquals("IV-20260102-0007", format.formatRefer("IV", Date.valueOf("2026-01-02"), "0007"));
		assertEquals("", format.formatRefer("IV", (Date) null, "0007"));
	}

	public void testDecimals() {
		// The half rounds up in each case shown: 1234.565 to two places gives 1,234.57, 0.125 with
		// "0.00" gives 0.13, and 1234.5 to no places gives 1,235, with comma grouping.
		assertEquals("1,234.57", format.formatDecimal(1234.565, 2));
		assertEquals("0.13", format.formatDecimal(0.125, "0.00"));
		assertEquals("1,235", format.formatDecimal(new BigDecimal("1234.5"), 0));
		String thai = format.formatThaiDecimal(12350.0, 2);
		// getWording swaps each digit and leaves other characters alone, so the length and
		// separators stay: in 12,350.00 the comma is at index 2 and the point at index 6, and
		// "ab-" is unchanged.
		assertEquals("digits are swapped one for one", format.getWording("12,350.00"), thai);
		assertEquals(',', thai.charAt(2));
		assertEquals('.', thai.charAt(6));
		assertEquals("ab-", format.getWording("ab-"));
	}

	public void testWordingStructure() {
		// the words are "?" since before the first commit: compare how the pieces join
		String one = format.formatWording(1, 1);
		String whole = format.formatWording(1.0);
		String fraction = format.formatWording(0.5);
		String both = format.formatWording(1.5);
		// formatWording(1, 1) gives the word for one. The wording of 1.5 must start with it, end
		// with the wording of 0.5 and have a middle piece. The next line checks that the wording
		// of 1.0 holds that same middle length plus a four-character ending.
		assertTrue(both.startsWith(one) && both.endsWith(fraction));
		assertTrue("the baht word stands between the whole and the fraction", both.length() > one.length() + fraction.length());
		assertEquals(both.length() - one.length() - fraction.length(), whole.length() - one.length() - "????".length());
		// 21 must read longer than 20, because the unit digit adds words.
		assertTrue(format.formatWording(21.0).length() > format.formatWording(20.0).length());
		// A double zero and a BigDecimal zero must word alike.
		assertEquals(format.formatWording(0.0), format.formatWording(new BigDecimal("0")));
	}

	public void testMain() throws Exception {
		BeanFormat.main(new String[0]);
		// The file must start with the swapped-digit form of 12,350.00; it is deleted afterwards
		// so runs do not leave it behind.
		String text = TestFiles.read("1.txt");
		assertTrue(text.startsWith(format.getWording("12,350.00")));
		new java.io.File("1.txt").delete();
	}
}
