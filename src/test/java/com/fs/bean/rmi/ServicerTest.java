/*
 * Tests Servicer and BeanService as bean servers. One test checks that with caching on, a second
 * concurrent call does not change the bean serving the first. The other retrieves one
 * AuthorizeBean over RMI and collects every user as XML. setUp inserts two tus users with the aut_
 * prefix, and tearDown deletes by that prefix. WaitBean, WaitBeanMapper and WaitData make a bean
 * whose retrieve blocks while it handles user "first".
 */
package com.fs.bean.rmi;

import com.fs.bean.AuthorizeBean;
import com.fs.bean.DBTestSupport;
import com.fs.bean.ctrl.BeanData;
import com.fs.bean.ctrl.BeanRemoteInterface;
import com.fs.bean.gener.BeanMap;
import com.fs.bean.gener.BeanSchema;
import com.fs.bean.gener.BeanSchemaInterface;

import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.util.Vector;

import junit.framework.TestCase;

public class ServicerTest extends TestCase {

	protected void setUp() throws Exception {
		DBTestSupport.exec(new String[] { "insert into tus(userid,userpassword,authlevel) values('aut_ann','pw1','3'),('aut_bob','pw2','7')" });
	}

	protected void tearDown() throws Exception {
		DBTestSupport.exec(new String[] { "delete from tus where userid like 'aut_%'" });
	}

	/**
	 * Sends an AuthorizeBean with user set under the given action name and casts the reply.
	 */
	private AuthorizeBean invoke(BeanRemoteInterface service, String action, String user) throws Exception {
		AuthorizeBean bean = new AuthorizeBean();
		bean.setUser(user);
		return (AuthorizeBean) DBTestSupport.invoke(service, bean, action);
	}

	/**
	 * A schema bean whose data bean waits in retrieve for "first" until another call obtains.
	 */
	public static class WaitBean extends BeanSchema {
		protected void initialize() {
			addSchema("user", 12);
		}
	}

	public static class WaitBeanMapper extends BeanMap {
		protected void initialize() {
			// Maps the schema bean to WaitData by class name.
			mapClass(WaitData.class.getName());
		}
	}

	public static class WaitData extends BeanData {
		/**
		 * Copies user from the schema bean, then wakes any retrieve waiting on WaitData.class, so
		 * a second call's obtain ends the first call's wait early.
		 */
		public boolean obtain(BeanSchemaInterface bean) throws Exception {
			setMember("user", bean.getFieldByName("user").asString());
			synchronized (WaitData.class) {
				WaitData.class.notifyAll();
			}
			return true;
		}

		/**
		 * For user "first", waits on the class monitor for up to 1000 ms or until an obtain
		 * notifies; any other user returns at once. wait must hold the monitor, hence the
		 * synchronized block; without it wait throws IllegalMonitorStateException.
		 */
		public int retrieve(Connection connection) throws Exception {
			if ("first".equals(getString("user"))) {
				synchronized (WaitData.class) {
					WaitData.class.wait(1000);
				}
			}
			return 1;
		}
	}

	public void testCachedBeansServeOneCallAtATime() throws Exception {
		BeanService service = new BeanService();
		// Caching is on for both servers so a data bean can be reused across calls; the loop runs
		// the same check on each.
		service.setCaching(true);
		Servicer servicer = new Servicer();
		servicer.setCaching(true);
		BeanRemoteInterface[] services = { service, servicer };
		for (int i = 0; i < services.length; i++) {
			final BeanRemoteInterface one = services[i];
			final WaitBean first = new WaitBean();
			first.setMember("user", "first");
			final Vector result = new Vector();
			Thread thread = new Thread() {
				public void run() {
					try {
						// The thread stores either the returned user or the exception text, so a
						// failure inside the thread shows in the assertion below.
						result.addElement(DBTestSupport.invoke(one, first, "retrieve").getFieldByName("user").asString());
					} catch (Exception ex) {
						result.addElement(ex.toString());
					}
				}
			};
			thread.start();
			// The 300 ms pause lets the first call reach its wait before the second call starts.
			// The 1000 ms limit on that wait bounds the run if no notify arrives.
			Thread.sleep(300);
			WaitBean second = new WaitBean();
			second.setMember("user", "second");
			assertEquals("second", DBTestSupport.invoke(one, second, "retrieve").getFieldByName("user").asString());
			thread.join();
			// The first call must still report "first". If both calls shared one data bean at the
			// same time, the second obtain would set user to "second" before the first retrieve
			// returned. The server class name is the message, so a failure shows which server
			// broke.
			assertEquals(one.getClass().getName(), "first", result.elementAt(0));
		}
	}

	public void testAuthorizeOverRmi() throws Exception {
		System.setProperty("java.rmi.server.hostname", "localhost");
		Servicer.main(new String[] { "-p", "15992", "-s", "servicertest" });
		BeanRemoteInterface service = (BeanRemoteInterface) LocateRegistry.getRegistry("localhost", 15992).lookup("servicertest");

		AuthorizeBean one = invoke(service, "retrieve", "aut_bob");
		assertEquals("7", one.getAuthlevel());
		assertEquals("pw2", one.getPassword());

		// collect with no user returns every row inside root. Each row holds user, password,
		// authname and authlevel in that order; authname is empty because setUp sets none.
		String xml = invoke(service, "collect", null).getXML();
		assertTrue(xml, xml.startsWith("<root>") && xml.endsWith("</root>"));
		assertTrue(xml, xml.indexOf("<row><user>aut_ann</user><password>pw1</password><authname></authname><authlevel>3</authlevel>") >= 0);
		assertTrue(xml, xml.indexOf("<row><user>aut_bob</user>") >= 0);
	}
}
