/*
 * Holds process-wide settings in one static table: defaults for log paths and a JDBC connection go
 * in at class load, then the root element's attributes from global_config.xml are laid over them.
 * Keys are stored and looked up in upper case. setVariable turns the timeout, round and connection
 * values into Integer or Long and INTERNAL_RELOAD into Boolean, keeping other values as strings. A
 * lookup may first reread the whole file, and it returns the decrypted value when a companion
 * KEY_ENCRYPT entry is set.
 */
package com.fs.bean.util;

import com.fs.dev.encrypt.StringEncrypter;
import com.fs.dom.DOMReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class GlobalVariable implements Serializable {
	
	/**
	 * Shared by all callers and only added to or overwritten; a reload replaces the keys found in
	 * the file but keeps every key the file lacks.
	 */
	private static Hashtable varhat=new Hashtable();
	static {
		String ip="127.0.0.1";
		String port="3306";
		String database="stock";
		String user="root";
		String password="";
		varhat.put("TRACE_PATH","C:\\LogFile\\");
		varhat.put("LOGPATH","C:\\LogFile\\");
		varhat.put("PATH","C:\\LogFile\\");
		varhat.put("DRIVER","com.mysql.jdbc.Driver");
		varhat.put("IP",ip);
		varhat.put("PORT",port);
		varhat.put("DATABASE",database);
		// URL is composed once from the defaults above; a later IP, PORT or DATABASE setting
		// leaves it as it is unless URL itself is set.
		varhat.put("URL",new StringBuffer("jdbc:mysql://").append(ip).append(":").append(port).append("/").append(database).toString());
		varhat.put("USER",user);
		varhat.put("PASSWORD",password);
		varhat.put("TIMEOUT",new Integer(300));
		varhat.put("MAXROUND",new Integer(10));
		varhat.put("MAXCONNECTION",new Integer(0));
		varhat.put("DB_TIMEOUT",new Long(8*3600*1000));	//8 hours per connection
		// Runs after the defaults, so file values replace them.
		reload();
	}
	
	private GlobalVariable() {
		super();
	}
	
	public static String getEncoding() {
		String result=(String)getVariable("LANGUAGE_ENCODING");
		if(result==null) { result="TIS-620"; }
		return result;
	}
	
	private static InputStream getInputStream(URL url) {
		InputStream is=null;
		if(url!=null) {
			try {
				is=url.openStream();
				System.out.println(new StringBuffer("loading ").append(url));
			} catch(Exception e) {
			}
		}
		// getResourceAsStream returns null rather than throwing for a missing name, so the names
		// are tried in turn: the bare name, a leading slash, META-INF/ and /META-INF/. Null comes
		// back if none is found.
		ClassLoader classLoader=Thread.currentThread().getContextClassLoader();
		String filename="global_config.xml";
		if(is==null) {
			try {
				is=classLoader.getResourceAsStream(filename);
				System.out.println(new StringBuffer("loading ").append(filename));
			} catch(Exception e) {
			}
		}
		if(is==null) {
			try {
				is=classLoader.getResourceAsStream(new StringBuffer("/").append(filename).toString());
				System.out.println(new StringBuffer("loading /").append(filename));
			} catch(Exception e) {
			}
		}
		if(is==null) {
			try {
				is=classLoader.getResourceAsStream(new StringBuffer("META-INF/").append(filename).toString());
				System.out.println(new StringBuffer("loading META-INF/").append(filename));
			} catch(Exception e) {
			}
		}
		if(is==null) {
			try {
				is=classLoader.getResourceAsStream(new StringBuffer("/META-INF/").append(filename).toString());
				System.out.println(new StringBuffer("loading /META-INF/").append(filename));
			} catch(Exception e) {
			}
		}
		return is;
	}
	
	public static Object getVariable(String key) {
		return getVariable(key,null);
	}

	public static Object getVariable(String key,String defaultValue) {
		if(key==null) { return null; }
		// With INTERNAL_RELOAD true, every lookup rereads the whole configuration before
		// answering.
		Boolean bool=(Boolean)varhat.get("INTERNAL_RELOAD");
		if(bool!=null&&bool.booleanValue()) { reload(); }
		Object result=verifyVariable(key.toUpperCase());
		if(result==null) { result=defaultValue; }
		return result;
	}
	
	public static void reload() {
		String filename="global_config.xml";
		String propname="global.config";
		// global.config may name a directory, read as the directory plus separator plus
		// global_config.xml, or the file itself. The classpath search runs only when the property
		// is unset or names nothing that exists. A directory without the file throws
		// FileNotFoundException, which is printed, and the classpath is not searched.
		String filedir=System.getProperty(propname);
		try {
			boolean found=false;
			if(filedir!=null) {
				File f=new File(filedir);
				if(f.exists()) {
					if(f.isDirectory()) {
						String fullfilename=new StringBuffer(filedir).append(System.getProperty("file.separator")).append(filename).toString();
						System.out.println(new StringBuffer("loading ").append(fullfilename));
						reload(new FileInputStream(fullfilename));
						found=true;
					} else {
						System.out.println(new StringBuffer("loading ").append(filedir));
						reload(new FileInputStream(filedir));
						found=true;
					}
				}
			}
			if(!found) {
				System.out.println(new StringBuffer("Warning! property '").append(propname).append("' is unspecified"));
				reload(getInputStream(null));
			}
		} catch(Exception ex) {
			System.out.println(ex.getMessage());
		}
	}
	
	public static void reload(InputStream is) {
		if(is==null) { return; }
		try {
			DOMReader reader=new DOMReader();
			reader.loadXML(is);
			// Only the root element's attributes are read; child elements add nothing.
			Hashtable hat=reader.getRootAttributes();
			System.out.println(hat);
			String key;
			String value;
			for(Enumeration els=hat.keys();els.hasMoreElements();) {
				key=(String)els.nextElement();
				value=(String)hat.get(key);
				setVariable(key,value);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		}
	}
	
	public static void setVariable(String key,String value) {
		if(key==null) { return; }
		if(value==null) { return; }
		
		key=key.toUpperCase();
		// A section's keys (SECTION_DB_TIMEOUT, SECTION_TIMEOUT, ...) are numbers as the bare ones
		// are; DB_TIMEOUT is tested first since it also ends with _TIMEOUT.
		if(isNamed(key,"DB_TIMEOUT")) {
			try {
				// A value that fails to parse, such as "8h", is dropped and the earlier value
				// stays.
				varhat.put(key,new Long(value));
			} catch(Exception e) {
			}
		} else if(isNamed(key,"TIMEOUT")) {
			try {
				varhat.put(key,new Integer(value));
			} catch(Exception e) {
			}
		} else if(isNamed(key,"MAXROUND")) {
			try {
				varhat.put(key,new Integer(value));
			} catch(Exception e) {
			}
		} else if(isNamed(key,"MAXCONNECTION")) {
			try {
				varhat.put(key,new Integer(value));
			} catch(Exception e) {
			}
		} else if(key.equalsIgnoreCase("internal_reload")) { 
			// Boolean(String) is true only for "true" in any case; any other text stores false.
			varhat.put(key,new Boolean(value));
		} else { 
			varhat.put(key,value);
		}
	}
	
	/**
	 * True for the name itself and for a section's name, SECTION_name.
	 */
	private static boolean isNamed(String key,String name) {
		return key.equals(name)||key.endsWith(new StringBuffer("_").append(name).toString());
	}
	
	private static Object verifyVariable(String key) {
		Object result=varhat.get(key);
		// For key PASSWORD the flag is PASSWORD_ENCRYPT. "true" in any case or "1" turns
		// decryption on, but only for a String value.
		String et=(String)varhat.get(new StringBuffer(key).append("_ENCRYPT").toString());
		if(et!=null&&result instanceof String&&(et.equalsIgnoreCase("true")||et.equals("1"))) {
			try {
				String encryptKey=(String)varhat.get("ENCRYPTION_KEY");
				StringEncrypter sen=null;
				// A blank or absent ENCRYPTION_KEY uses StringEncrypter's no-argument form;
				// otherwise DES with that key.
				if(encryptKey==null||encryptKey.trim().equals("")) {
					sen=new StringEncrypter();
				} else {
					sen=new StringEncrypter("DES",encryptKey);
				}
				// result is replaced only on success, so when decryption throws, the stored text
				// is returned unchanged.
				result=sen.decrypt((String)result);
			} catch(Exception e) {
			}
		}
		return result;
	}
	
}
