package com.fs.smart.bean;

import java.security.MessageDigest;

/**
 * One-way encryption of a password: the SHA-256 digest of its UTF-8 bytes, as lower-case hex
 * text. A null password stays null.
 */
public class PasswordLibrary implements java.io.Serializable {

	public String encrypt(String password) {
		if (password == null) return null;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Masking keeps the byte unsigned: byte -1 gives "ff", not "ffffffff".
				String hex = Integer.toHexString(digest[i] & 0xff);
				// Pads one-digit values, so 0x0a gives "0a" and a 32-byte digest always gives 64
				// characters.
				if (hex.length() < 2) buf.append("0");
				buf.append(hex);
			}
			return buf.toString();
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}
}
