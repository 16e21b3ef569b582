/*
 * Runs a BeanData against each configured database whose id appears in the comma-separated
 * projects list. The settings come from prog_config.xml: reload returns the entries under the
 * element named by section, and each entry is a Hashtable with id, DRIVER, URL, USER and PASSWORD.
 * execute() opens a connection per matching entry, runs the bean on a ConnectionAdapter and
 * commits, while execute(Connection) runs on a connection the caller supplies. A GlobalBean given
 * to init is passed to the data bean before each run. The data bean and projects must be set
 * before execute.
 */
package com.fs.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.misc.ConnectionAdapter;
import com.fs.bean.util.GlobalBean;
import com.fs.dom.DOMReader;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class UserInfoBean implements Serializable {
	private String projects;
	private GlobalBean global;
	private BeanData bean;
	/**
	 * Used by reload as the tag name to look up in the config XML.
	 */
	private String section = "BLFE003";
	public UserInfoBean() {
		super();
	}
	public UserInfoBean(BeanData bean) {
		super();
		setDataBean(bean);
	}
	public UserInfoBean(BeanData bean,String section) {
		super();
		setDataBean(bean);
		setSection(section);
	}
	public UserInfoBean(String section) {
		super();
		setSection(section);
	}
	/**
	 * Sums the data bean's results over all matching entries. It returns 0 when the config cannot
	 * be loaded, when projects is empty, or when no data bean is set.
	 */
	public  int execute() throws Exception {
		int result = 0;
		java.util.Vector list = reload(getInputStream(null));
		if(list != null) {
			Hashtable prhat = new Hashtable();
			if(getProjects() != null && !getProjects().trim().equals("")) {
			// Tokens are not trimmed, so "a, b" yields " b", and an entry's id must match it
			// exactly.
			StringTokenizer token = new StringTokenizer(getProjects(),",");
			while(token.hasMoreTokens()){
			   String item = token.nextToken();
			   prhat.put(item,item);
			}
			}
			int isz = list.size();
			for(int i=0; i<isz; i++) {
				Hashtable hat = (Hashtable)list.elementAt(i);
				if(hat != null) {
					String projectName = (String)hat.get("id");
					if(prhat.get(projectName) != null && getDataBean() != null) { 
						String adriver = (String)hat.get("DRIVER");
						String aurl = (String)hat.get("URL");
						String auser = (String)hat.get("USER");
						String apassword = (String)hat.get("PASSWORD");
						// Loads the named JDBC driver class before DriverManager is asked for a
						// connection.
						Class.forName(adriver);
						Connection connection = DriverManager.getConnection(aurl,auser,apassword);
						// With auto-commit off, nothing the bean writes persists unless the commit
						// below is reached.
						connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
						connection.setAutoCommit(false);
						Properties p = new Properties();
						p.put("driver",adriver);
						p.put("user",auser);
						p.put("url",aurl);
						// The properties passed to the adapter hold the driver, user and url but
						// not the password.
						Connection conn = new ConnectionAdapter(connection,projectName,p); 
						// Every connection is rolled back and closed in finally; after a commit this
						// rollback has nothing to undo, and errors from it are swallowed.
						try {
							if(global != null) {
								getDataBean().init(global);
							}
							// An exception here skips the commit, runs the cleanup below and then
							// propagates, so later entries are not processed.
							result += getDataBean().execute(conn);
							conn.commit();
						} finally {
							try {
								conn.rollback();
							} catch(Exception e) {
							}
							try {
								// Closes the underlying JDBC connection rather than the adapter.
								connection.close();
							} catch(Exception e) {
							}
						} 
					}
				}
			} 
		}
		
		return result;
	}

/**
 * @param connection Connection
 * @return int
 */
public int execute(Connection connection) throws Exception {
	// Returns 0 without a data bean. No commit or rollback happens here, so the caller controls
	// the transaction.
	if(getDataBean() != null){ 
		if(global != null) {
			getDataBean().init(global);
		}
		return getDataBean().execute(connection); 
	} else return 0;	 
}
	/**
	 * @return com.fs.bean.ctrl.BeanData
	 */
	public BeanData getDataBean() {
		return bean;
	}
	
	/**
	 * @return java.io.InputStream
	 * @param url java.net.URL
	 */
	protected InputStream getInputStream(URL url) {
		// Tries the given URL first, then four class-loader paths in order, and the first stream
		// that is not null wins. Each message prints even when that lookup finds nothing. The
		// method returns null if every attempt fails.
		java.io.InputStream is = null;
		if(url != null) {
			try {
				is = url.openStream(); 
				System.out.println("loading "+url);
			} catch(Exception ex) {
			}
		}
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		String filename = "prog_config.xml";
		if(is == null) { 
			try {
				is = classLoader.getResourceAsStream(filename); 
				System.out.println("loading "+filename);
			} catch(Exception ex) {
			}
		}
		if(is == null) { 
			try {
				is = classLoader.getResourceAsStream("/"+filename);
				System.out.println("loading /"+filename);
			} catch(Exception ex) {
			}
		}
		if(is == null) { 
			try {
				is = classLoader.getResourceAsStream("META-INF/"+filename);
				System.out.println("loading META-INF/"+filename);
			} catch(Exception ex) {
			}
		}
		if(is == null) { 
			try {
				is = classLoader.getResourceAsStream("/META-INF/"+filename);
				System.out.println("loading /META-INF/"+filename);
			} catch(Exception ex) {
			}
		}
		return is;
	}
	/**
	 * @return java.lang.String
	 */
	public java.lang.String getProjects() {
		return projects;
	}

	/**
	 * @return java.lang.String
	 */
	public java.lang.String getSection() {
		return section;
	}
	/**
	 * @param global com.fs.bean.util.GlobalBean
	 */
	public void init(GlobalBean global) {
		this.global = global;
	}
	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		// No data bean or projects are set, so execute only loads the config and opens no
		// connection.
		try { 						
			UserInfoBean info = new UserInfoBean();
			info.execute();
		} catch (Exception ex) { 
			ex.printStackTrace();
		}
	}
	/**
	 * @param is InputStream
	 * @return java.util.Vector
	 */
	public Vector reload(InputStream is)  {
		// Parses the XML and takes the first element matching section. It returns the Vector
		// stored in that element's Hashtable under the same section key. Any parse error is
		// printed and yields null.
		if(is == null) return null;
		try {
			DOMReader reader = new DOMReader(1);
			reader.loadXML(is);
			Vector vec = reader.getElementsByTagName(getSection(), 1);
			if (vec != null && vec.size() > 0) {
			   Hashtable hat = (Hashtable)vec.elementAt(0);
			   if(hat != null) {
					return (Vector)hat.get(getSection());
			   }
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * @param bean com.fs.bean.ctrl.BeanData
	 */
	public void setDataBean(BeanData bean) {
		this.bean = bean;
	}
	/**
	 * @param newProjects java.lang.String
	 */
	public void setProjects(java.lang.String newProjects) {
		projects = newProjects;
	}
	/**
	 * @param newSection java.lang.String
	 */
	public void setSection(java.lang.String newSection) {
		section = newSection;
	}
}
