package com.fs.bean.gener;

import com.fs.bean.util.BeanUtility;

import java.io.Serializable;

/**
 * <p> One field of a schema bean: its name, its SQL type and its value as text. </p>
 */
public class BeanField implements Serializable {
	private String name;
	private int type;
	/**
	 * Held as text, and null means unset.
	 */
	private String value;

	public BeanField(String name, int type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	/**
	 * The value as it is held, null when unset.
	 */
	public String asString() {
		return value;
	}

	/**
	 * The value through BeanUtility.nativeToUnicode.
	 */
	public String asUnicode() {
		return BeanUtility.nativeToUnicode(value);
	}

	/**
	 * The value parsed as a date (dd/MM/yyyy as retain writes it), null when empty or not a date.
	 */
	public java.sql.Date asDate() {
		// Blank text gives null. So does text that none of the date pictures reads whole.
		if (value == null || value.trim().equals("")) return null;
		return new BeanUtility().parseSQLDate(value);
	}
}
