package com.fs.dev.encrypt;

import org.w3c.dom.Document;

/**
 * Stand-in: the real tool decrypts the hidden parts of every XML document that DOMReader loads.
 * That decoding is not part of this code base; this plain stand-in leaves the document as it is.
 */
public class DecryptTool {

	/**
	 * Static use only; no instances.
	 */
	private DecryptTool() {
	}

	/**
	 * Returns with the document unchanged.
	 */
	public static void decrypt(Document doc) {
	}
}
