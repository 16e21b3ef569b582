/*
 * Hands each string to a new PasswordLibrary instance for encryption.
 */
package com.fs.bean.misc;

import com.fs.smart.bean.PasswordLibrary;

public class PasswordEncrypt implements java.io.Serializable {

	public String encrypt(String encryptS) {
		PasswordLibrary lib = new PasswordLibrary();
		return lib.encrypt(encryptS);
	}

}
