package com.fs.bean.misc;

import java.util.Hashtable;

/**
 * All state is static and shared by every caller in the JVM. Beyond Hashtable's own
 * synchronization, put checks and stores a key in one step.
 */
public class ResultManager implements java.io.Serializable {
	// ** Variable ***********************************************************
	private static Hashtable hashlist = new Hashtable(); // Data model

	// ** Method *************************************************************

	/**
	 * Get the value corresponding to key
	 */
	public static Object get(String key) {
		return get(key, true);
	}

	public static Object get(String key, boolean ignorecase) {
		// Check the parameter
		if (key == null) {
			return null;
		}

		// Check the data model
		if (hashlist == null) {
			return null;
		}

		// Retrieve data
		if (ignorecase) {
			// put and get must use the same ignorecase flag, or an upper-cased key will not match
			// its mixed-case lookup.
			key = key.toUpperCase();
		}

		if (hashlist.containsKey(key)) {
			return hashlist.get(key);
		} else {
			return null;
		}
	}

	public static String getString() {
		return hashlist.toString();
	}

	/**
	 * Set the key and value
	 */
	public static void put(String key, Object element) {
		put(key, element, true);
	}

	public static synchronized void put(String key, Object element, boolean ignorecase) {
		// Check the parameter
		if (key == null || element == null) {
			return;
		}

		// Check the data model
		if (hashlist == null) {
			hashlist = new Hashtable();
		}

		// Check whether same key
		if (ignorecase) {
			key = key.toUpperCase();
		}

		// The first value stored wins. To replace it, call remove first.
		if (!hashlist.containsKey(key)) {
			hashlist.put(key, element);
		} else {
			return; // Same key
		}
	}

	/**
	 * Remove the key and the value in data model
	 */
	public static Object remove(String key) {
		return remove(key, true);
	}

	public static Object remove(String key, boolean ignorecase) {
		// Check the parameter
		if (key == null) {
			return null;
		}

		// Check the data model
		if (hashlist == null) {
			return null;
		}

		// Retrieve data
		if (ignorecase) {
			key = key.toUpperCase();
		}

		return hashlist.remove(key);
	}
}
