package com.fs.bean.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Global mapping properties
 */
public class GlobalMapping {

	/**
	 * meta informations
	 */
	private static Properties prop = new Properties();

	static{
		// The mapping loads once when the class is first used. A failed load leaves the properties
		// empty rather than failing class initialisation.
		GlobalMapping.reload();
	}

	/**
	 * Get the input stream from a given URL object, if exception meet, return the default.
	 * @param url The resource url.
	 * @return The input stream got
	 */
	private static InputStream getInputStream(URL url) {
		// Sources are tried in order: the given URL, then the classpath root with and without a
		// leading slash, then META-INF with and without one. The first stream that opens is
		// returned, and null if none does.
		InputStream is = null;

		//Get from the given URL.
		if(url != null) {
			try {
				is = url.openStream();
				System.out.println("loading " + url);
			} catch(Exception e) {}
		}

		//Get from the classpath or root package
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		String filename = "global_mapping.properties";

		if(is == null) {
			try {
				is = classLoader.getResourceAsStream(filename);
				// This message is printed even when getResourceAsStream returns null, so the log
				// can name a file that was not found.
				System.out.println("loading " + filename);
			} catch(Exception e) {}
		}

		if(is == null) {
			try {
				is = classLoader.getResourceAsStream("/" + filename);
				System.out.println("loading /" + filename);
			} catch(Exception e) {}
		}

		//Get from the META-INF folder
		if(is == null) {
			try {
				is = classLoader.getResourceAsStream("META-INF/" + filename);
				System.out.println("loading META-INF/" + filename);
			} catch(Exception e) {}
		}

		if(is == null) {
			try {
				is = classLoader.getResourceAsStream("/META-INF/" + filename);
				System.out.println("loading /META-INF/" + filename);
			} catch(Exception e) {}
		}

		return is;
	}

	/**
	 * Get the mapping value
	 * @return The value of specified key
	 */
	public static String getProperty(String key) {
		return prop.getProperty(key);
	}

	/**
	 * Get the mapping value
	 * @return The value of specified key
	 */
	public static String getProperty(String key, String defaultValue) {
		return prop.getProperty(key, defaultValue);
	}

	/**
	 * Reload all the datas from specified mapping file
	 */
	public static void reload() {
		String filename = "global_mapping.properties";

		//The system property names either a directory holding the file or the file itself.
		String propname	= "global.mapping";
		String filedir		= System.getProperty(propname);
		try {
			boolean found = false;
			if(filedir != null) {
				File f = new File(filedir);
				// A global.mapping path that does not exist is treated as unset, and the classpath
				// search is used instead.
				if(f.exists() == true) {
					if(f.isDirectory()) {
						String fullfilename = filedir + System.getProperty("file.separator") + filename;
						System.out.println("loading " + fullfilename);
						// A directory that lacks the file throws here. The exception is only
						// printed, and the classpath search is not tried, so the earlier
						// properties stay loaded.
						reload(new FileInputStream(fullfilename));
						found = true;
					}else{
						System.out.println("loading " + filedir);
						reload(new FileInputStream(filedir));
						found = true;
					}
				}
			}

			if(!found) {
				System.out.println("Warning! property '" + propname + "' is unspecified");
				reload(getInputStream(null));
			}
		} catch(Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * Reload all datas from specified mapping file
	 */
	public static void reload(InputStream is) {
		// A null stream leaves the current properties untouched.
		if(is == null) return;

		try {
			// Clearing comes before loading, so a load that fails partway leaves the table empty
			// or only partly filled rather than holding the old values.
			prop.clear();
			prop.load(is);
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				is.close();
			} catch(Exception ex) {}
		}
	}

}
