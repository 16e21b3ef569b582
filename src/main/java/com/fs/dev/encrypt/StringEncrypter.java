package com.fs.dev.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Decrypts configuration values: Base64 text of bytes encrypted with a DES key (ECB, PKCS5
 * padding) back to the plain UTF-8 text. The key is the first eight bytes of the key text; the
 * no-argument form uses the default key.
 */
public class StringEncrypter {

	private static final String DEFAULT_ENCRYPTION_KEY = "fs.bean.encryption.key";

	private Cipher decipher;

	public StringEncrypter() throws Exception {
		this("DES", DEFAULT_ENCRYPTION_KEY);
	}

	public StringEncrypter(String scheme, String key) throws Exception {
		if (key == null || key.trim().length() < 8)
			throw new IllegalArgumentException("Encryption key is less than 8 characters");
		if (!"DES".equalsIgnoreCase(scheme))
			throw new IllegalArgumentException("Encryption scheme not supported: " + scheme);
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		// DESKeySpec takes only the first eight bytes of the key, so keys that share those bytes
		// decrypt alike.
		SecretKey secret = factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
		decipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decipher.init(Cipher.DECRYPT_MODE, secret);
	}

	public String decrypt(String encryptedString) throws Exception {
		// Blank input is refused before the cipher is used. Whitespace around the text is dropped
		// before Base64 decoding.
		if (encryptedString == null || encryptedString.trim().equals(""))
			throw new IllegalArgumentException("Encrypted string is empty");
		// A wrong key or damaged text normally fails here with a padding exception rather than
		// giving text.
		byte[] cleartext = decipher.doFinal(java.util.Base64.getDecoder().decode(encryptedString.trim()));
		return new String(cleartext, "UTF-8");
	}
}
