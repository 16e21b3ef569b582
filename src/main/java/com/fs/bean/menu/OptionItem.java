package com.fs.bean.menu;

import java.io.Serializable;

/**
 * One option of a map: a key with its value and a flag, for example a product with its url and
 * its capital flag.
 */
public class OptionItem implements Serializable {
	/**
	 * A plain holder: all three are null until set, and nothing checks or relates them.
	 */
	private String key;
	private String value;
	private String flag;

	public String getFlag() {
		return flag;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
