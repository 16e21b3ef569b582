/*
 * Tests sign-on lookup of a user's profile, groups and products, both directly through SignonData
 * on a tracking connection and through a BeanService served over RMI. setUp inserts one user with
 * two groups and two products into tus, tusg, tpr and tusp, and tearDown deletes them by the same
 * keys. The RMI test also copies the result into an AccessorBean and checks that an unknown user
 * comes back with empty fields.
 */
package com.fs.bean.rmi;

import com.fs.bean.DBTestSupport;
import com.fs.bean.SignonBean;
import com.fs.bean.SignonData;
import com.fs.bean.ctrl.BeanRemoteInterface;
import com.fs.bean.misc.DBConnection;
import com.fs.bean.util.AccessorBean;
import com.fs.bean.util.GlobalBean;

import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.util.Vector;

import junit.framework.TestCase;

public class BeanServiceTest extends TestCase {

	protected void setUp() throws Exception {
		DBTestSupport.exec(new String[] {
			"insert into tus(userid,userename,useresurname,userbranch,email,authlevel,adminflag,activeflag,lockflag) "
				+ "values('sgn_ann','Ann','Smith','B01','ann@example.com','5','1','1','0')",
			"insert into tusg(userid,groupid) values('sgn_ann','SGN_A'),('sgn_ann','SGN_B')",
			"insert into tpr(product,url) values('SGN_P1','/p1'),('SGN_P2','/p2')",
			"insert into tusp(userid,product) values('sgn_ann','SGN_P1'),('sgn_ann','SGN_P2')" });
	}

	protected void tearDown() throws Exception {
		DBTestSupport.exec(new String[] { "delete from tus where userid='sgn_ann'", "delete from tusg where userid='sgn_ann'",
			"delete from tpr where product like 'SGN_%'", "delete from tusp where userid='sgn_ann'" });
	}

	/**
	 * Sends a SignonBean for user, with a fixed logon date, in RETRIEVE_MODE; the looked-up fields
	 * are on the returned bean, not on the one passed in.
	 */
	private SignonBean signon(BeanRemoteInterface service, String user) throws Exception {
		SignonBean bean = new SignonBean();
		bean.setUser(user);
		bean.setLogondate("05/06/2026");
		return (SignonBean) DBTestSupport.invoke(service, bean, GlobalBean.RETRIEVE_MODE);
	}

	public void testSignonClosesItsStatements() throws Exception {
		Vector statements = new Vector();
		Connection conn = DBConnection.getConnection();
		try {
			SignonData data = new SignonData();
			data.setUserid("sgn_ann");
			// tracking wraps conn so that every statement retrieve creates is added to statements;
			// retrieve returns 1 for the single matching user.
			assertEquals(1, data.retrieve(DBTestSupport.tracking(conn, statements)));
			// This data makes three statements, and none of them may still be open once retrieve
			// has returned.
			assertEquals(3, statements.size());
			assertEquals(0, DBTestSupport.open(statements));
		} finally {
			conn.close();
		}
	}

	public void testSignonOverRmi() throws Exception {
		// The hostname is set before the server starts so that clients reach the exported object
		// on localhost.
		System.setProperty("java.rmi.server.hostname", "localhost");
		// main takes the port and the service name; lookup uses the same 15991 and signontest.
		// ServicerTest uses 15992, so both can register in one JVM.
		BeanService.main(new String[] { "-p", "15991", "-s", "signontest" });
		BeanRemoteInterface service = (BeanRemoteInterface) LocateRegistry.getRegistry("localhost", 15991).lookup("signontest");

		SignonBean bean = signon(service, "sgn_ann");
		// The name is the first name and the surname joined by two spaces.
		assertEquals("Ann  Smith", bean.getName());
		assertEquals("B01", bean.getBranch());
		assertEquals("ann@example.com", bean.getEmail());
		assertEquals("5", bean.getAuthlevel());
		assertEquals("1", bean.getAdminflag());
		assertEquals("0", bean.getLockflag());
		// Groups come back comma-joined in a fixed order; products and projects are accepted in
		// either order.
		assertEquals("SGN_A,SGN_B", bean.getGroups());
		assertTrue(bean.getProducts().equals("/p1,/p2") || bean.getProducts().equals("/p2,/p1"));
		assertTrue(bean.getProjects().equals("SGN_P1,SGN_P2") || bean.getProjects().equals("SGN_P2,SGN_P1"));

		AccessorBean accessor = new AccessorBean();
		// assign copies user, logon date (same day/month/year text), name, groups and projects
		// into the accessor.
		bean.assign(accessor);
		assertEquals("sgn_ann", accessor.getFsUser());
		assertEquals("the date goes through as a date", "05/06/2026", accessor.getFsDate());
		assertEquals("Ann  Smith", accessor.getFsUserName());
		assertEquals("SGN_A,SGN_B", accessor.getFsGroups());
		assertEquals(bean.getProjects(), accessor.getFsProjects());

		// An unknown user is not an error: the returned bean has null name, groups, products and
		// projects.
		SignonBean unknown = signon(service, "sgn_nobody");
		assertNull(unknown.getName());
		assertNull(unknown.getGroups());
		assertNull(unknown.getProducts());
		assertNull(unknown.getProjects());
	}
}
