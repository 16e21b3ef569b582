/*
 * Keeps a static, process-wide table of error messages keyed by upper-cased code, filled from an
 * XML file when the class is first loaded. reload finds the file through the error.config system
 * property, which may name the file itself or a directory holding error_config.xml, and otherwise
 * searches the classpath. reload(InputStream) parses the file, and initConfig copies each error
 * element into the table through setConfig. getError looks codes up case-insensitively, and it
 * re-reads the file on every call when the root element asks for that.
 */
package com.fs.bean.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ErrorConfig implements Serializable {

	/**
	 * Shared by all callers, and its keys are upper case because setConfig converts them.
	 * Reloading adds and overwrites entries but never removes any, so codes dropped from the file
	 * stay available.
	 */
	private static Hashtable varhat = new Hashtable();
	
	static {
		// Runs once at class initialisation, so the table is filled before the first getError;
		// load failures are printed rather than thrown, which leaves the table empty.
		reload();
	}
	 
	private ErrorConfig() {
	}
	
/**
 * @param	errorCode
 * @return	error configuration
 * @see		getError(String,String)
 */
  public static String getError(String errorCode) {
    return getError(errorCode, null);
  }
	
/**
 * @param	errorCode
 * @param defaultError
 * @return	error configuration or defaultError if specified errorCode is not found
 */
	public static String getError(String errorCode, String defaultError) {
		// A null code returns null rather than the not-found text.
		if (errorCode == null) return null;

    // The root element's reload attribute is stored under RELOAD; when it is true, every lookup
    // re-reads the whole file before answering.
    String reload = (String) varhat.get("RELOAD");
    if (reload != null && reload.equalsIgnoreCase("true")) {
      reload();
    }

		// Lookup ignores case because both stored and requested codes are upper-cased; the stored
		// text passes through BeanUtility.nativeToUnicode on each return.
		Object errorObj = varhat.get(errorCode.toUpperCase());
		if (errorObj != null) {
			String result = (String) errorObj;
			return BeanUtility.nativeToUnicode(result);
		} else if (defaultError == null) {
			return new StringBuffer("[")
				.append(errorCode)
				.append("] Error code not found")
				.toString();
		} else {
			return defaultError;
		}
	}
	
	/**
	 * Tries the given URL, then error_config.xml at the classpath root, the root with a leading
	 * slash, META-INF and /META-INF, stopping at the first stream found. It returns null if none
	 * is found, and every failure along the way is swallowed.
	 */
	private static InputStream getInputStream(URL url) {
		InputStream is = null;

    if (url != null) {
	    // check in resource path specified by url
	    try {
	    	is = url.openStream();
	    	System.out.println(new StringBuffer("loading ").append(url).toString());
	    } catch (Exception e) {
	    }
    }

    // Resources are resolved through the current thread's context class loader, not this class's
    // own loader.
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    String filename = "error_config.xml";
    
    // check in classpath root (resource)
    if (is == null) {
	    try {
	    	is = classLoader.getResourceAsStream(filename);
		    System.out.println(new StringBuffer("loading ").append(filename).toString());
	    } catch (Exception e) {
	    }
    }
      
    // check in classpath root with leading slash (resource)
    if (is == null) {
	    try {
	    	is = classLoader.getResourceAsStream(new StringBuffer("/").append(filename).toString());
		    System.out.println(new StringBuffer("loading /").append(filename).toString());
	    } catch (Exception e) {
	    }
    }

    // check in META-INF directory (resource)
    if (is == null) {
      try {
      	is = classLoader.getResourceAsStream(new StringBuffer("META-INF/").append(filename).toString());
      	System.out.println(new StringBuffer("loading META-INF/").append(filename).toString());
      } catch (Exception e) {
      }
    }
      
    // check in META-INF directory with leading slash (resource)
    if (is == null) {
      try {
      	is = classLoader.getResourceAsStream(new StringBuffer("/META-INF/").append(filename).toString());
      	System.out.println(new StringBuffer("loading /META-INF/").append(filename).toString());
      } catch (Exception e) {
      }
    }
    
		return is;
	}
	
	/**
	 * Reads only direct child elements named error: the code attribute becomes the key and the
	 * value of the first child node becomes the message. An error element that is empty or whose
	 * first child is an element is skipped.
	 */
	protected static void initConfig(Element root) {
		// initialize properties
		NodeList children = root.getChildNodes();
		for (int i=0; i<children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String name = child.getNodeName();
        if (name.equals("error")) {
        	Element element = (Element) child;
					String code = element.getAttribute("code");
					Node first = element.getFirstChild();
					String value = first == null ? null : first.getNodeValue();
          // getAttribute returns an empty string rather than null for a missing code, so such an
          // entry is stored under the empty key.
          if (code != null && value != null) {
				  	setConfig(code, value);
          }
				}
			}
		}
		
	}
	
	public static void main(String[] args) {
		if (args.length > 0) {
			System.out.println(getError(args[0]));
		} else {
			System.out.println("Error code is not specified");
		}
	}
	
	/**
	 * A directory in error.config has error_config.xml appended and a file path is used as is; an
	 * unset property or a path that does not exist falls back to the classpath search after a
	 * warning.
	 */
	public static void reload() {
		String filename = "error_config.xml";
    String propname = "error.config";
    String filedir = System.getProperty(propname);
    try {
    	boolean found = false;
    	if (filedir != null) {
    		File f = new File(filedir);
    		if (f.exists()) {
      		if (f.isDirectory()) {
   					filedir = new StringBuffer(filedir)
      									.append(System.getProperty("file.separator"))
      									.append(filename)
      									.toString();
      				System.out.println(new StringBuffer("loading ").append(filedir).toString());
   					reload(new FileInputStream(filedir));
						found = true;
      		} else {
      			System.out.println(new StringBuffer("loading ").append(filedir).toString());
      			reload(new FileInputStream(filedir));
      			found = true;
      		}
    		}
    	}
      // found stays false when the property points at nothing, so the classpath is searched
      // instead.
      if (!found) {
      	System.out.println(new StringBuffer("Warning! property '")
      													.append(propname)
      													.append("' is unspecified")
      													.toString());
      	reload(getInputStream(null));
  		}
    } catch (Exception ex) {
      // Any failure, such as an unreadable file, only prints its message; the table keeps its
      // earlier entries.
      System.out.println(ex.getMessage());
    }
	}

	/**
	 * Parses the stream as XML, records the root's reload attribute, then loads the error
	 * elements; a null stream is ignored and parse failures are printed.
	 */
	public static void reload(InputStream is) {
		if (is == null) return;
		
    try {
			//Create a DocumentBuilderFactory that is required for creating
			//the DocumentBuilder before creating the DocumentBuilder.
			//For example, set if the XML parser is validating or
			//namespace aware.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

    	// External entities and external DTDs are turned off so that parsing reads only the given
    	// stream; a parser without these features keeps its defaults.
    	dbf.setNamespaceAware(true);
    	// do not resolve external entities or DTDs
    	try {
    		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	} catch (ParserConfigurationException e) {
    		// parser does not support these features
    	}
    	dbf.setXIncludeAware(false);
    	dbf.setExpandEntityReferences(false);
     	DocumentBuilder db = null;
      try {
				db = dbf.newDocumentBuilder();
      } catch (ParserConfigurationException e) {
      			e.printStackTrace();
      			return;
      }

      Document doc = db.parse(is);
      Element root = doc.getDocumentElement();
      
      // getAttribute returns an empty string when the attribute is absent, so this always stores a
      // value, and a file without the attribute turns reloading off.
      String attr = root.getAttribute("reload");
      if (attr != null) {
         setConfig("reload", attr);
      }

      initConfig(root);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Null keys or values are ignored, and keys are upper-cased so that getError's upper-cased
	 * lookup matches them.
	 */
	protected static void setConfig(String key, String value) {
		if (key != null && value != null) {
			key = key.toUpperCase();
			varhat.put(key, value);
		}
	}
}
