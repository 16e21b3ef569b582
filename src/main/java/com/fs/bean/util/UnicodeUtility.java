package com.fs.bean.util;

import com.fs.dom.DOMReader;

/**
 * Conversions for imported text.
 */
public class UnicodeUtility implements java.io.Serializable {

	/**
	 * Text whose characters are the bytes of UTF-8 text, as read with a one-byte charset, back
	 * to Unicode; text that is not such a byte string is returned as it is.
	 */
	public static String decodeUTF8(String text) {
		if (text == null) return null;
		byte[] bytes = new byte[text.length()];
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// A char above 0xff cannot be one byte, so the text is taken as Unicode already.
			if (ch > 0xff) return text;
			bytes[i] = (byte) ch;
		}
		try {
			// For example, "Ã©" (0xC3 0xA9) gives "é". Bytes that are not valid UTF-8 become
			// U+FFFD.
			return new String(bytes, "UTF-8");
		} catch (java.io.UnsupportedEncodingException ex) {
			// Java always supports UTF-8, so this is not reached.
			return text;
		}
	}

	public static String unicodeToMS874(String text) {
		return DOMReader.UnicodeToMS874(text);
	}
}
