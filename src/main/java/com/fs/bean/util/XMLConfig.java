/*
 * Loads xml_config.xml into a static table of sorted maps, one per section element directly under
 * the root, keyed by the section's name in upper case. Each map pairs the name and value
 * attributes of the section's item children, with Integer keys when the section's type is
 * "integer". The file is found through the xml.config system property or, failing that, the
 * classpath. getConfig can reread it on every lookup.
 */
package com.fs.bean.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * xml config
 * 
 */
public class XMLConfig implements Serializable {
	
	/**
	 * Entries are only added or replaced, never removed, so a section dropped from the file keeps
	 * its old map after a reload.
	 */
	private static Hashtable varhat=new Hashtable();
	
	static {
		reload();
	}
	
	private XMLConfig() {
		super();
	}
	
	public static Object getConfig(String key) {
		if(key==null) { return null; }
		Boolean bool=(Boolean)varhat.get("INTERNAL_RELOAD");
		if(bool!=null&&bool.booleanValue()) { reload(); }
		// Returns the section's Map, or null for an unknown name; names match regardless of case.
		Object result=varhat.get(key.toUpperCase());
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
		ClassLoader classLoader=Thread.currentThread().getContextClassLoader();
		String filename="xml_config.xml";
		// Prints the working directory only. The lookup below uses the class loader, tried with
		// the bare name, a leading slash, META-INF/ and /META-INF/, and stops at the first
		// non-null stream.
		File f=new File(".");
		System.out.println(f.getAbsolutePath());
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
	
	protected static Map getMap(Element root, String type) {
		// TreeMap keeps items sorted by key: with integer type 2 comes before 10, while as strings
		// "10" would precede "2".
		TreeMap result=new TreeMap();
    	NodeList children=root.getChildNodes();
    	for(int i=0;i<children.getLength();i++) {
    		Node child=children.item(i);
    		if(child.getNodeType()==Node.ELEMENT_NODE&&child.getNodeName().equals("item")) {
    			Element elm=(Element)child;
    			String name=elm.getAttribute("name");
    			String value=elm.getAttribute("value");
    			// getAttribute gives an empty string, not null, for an absent attribute, so this
    			// test passes for every item.
    			if(name!=null&&value!=null) {
    				if(type!=null&&type.equalsIgnoreCase("integer")) {
    					// A name that is not a number throws NumberFormatException, which ends the
    					// whole parse at reload's catch; sections handled earlier stay stored.
    					result.put(new Integer(name),value);
    				} else {
    					result.put(name,value);
    				}
    			}
    		}
    	}
		return result;
	}
	
	protected static void initConfig(Element root) {
    	NodeList children=root.getChildNodes();
    	for(int i=0;i<children.getLength();i++) {
    		Node child=children.item(i);
    		if(child.getNodeType()==Node.ELEMENT_NODE&&child.getNodeName().equals("section")) {
    			Element element=(Element)child;
    			String name=element.getAttribute("name");
    			String type=element.getAttribute("type");
    			if(name!=null) {
    				// A later section with the same name, in any case, replaces the earlier one's
    				// map.
    				setConfig(name,getMap(element,type));
    			}
    		}
    	}
	}
	
	public static void reload() {
		String filename="xml_config.xml";
		String propname="xml.config";
		// xml.config may name a directory holding xml_config.xml or the file itself; if it is
		// unset or names nothing that exists, the classpath is searched.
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
		Document doc;
		try {
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
	        dbf.setNamespaceAware(true);
	        DocumentBuilder db;
			try {
				// external entities are never resolved
				dbf.setFeature("http://xml.org/sax/features/external-general-entities",false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
				dbf.setExpandEntityReferences(false);
				db=dbf.newDocumentBuilder();
			} catch(ParserConfigurationException e) {
				e.printStackTrace();
				return;
			}
			doc=db.parse(is);
			Element root=doc.getDocumentElement();
			initConfig(root);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected static void setConfig(String key, Object value) {
		if(key==null) { return; }
		if(value==null) { return; }
		
		key=key.toUpperCase();
		varhat.put(key,value);
	}
	
}
