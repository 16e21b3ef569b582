/*
 * Checks that a password change sent through BeanService writes the stored form into tus of the
 * main database and of the project database that the session names. setUp creates stock_p2 with a
 * copy of tus and puts the same user, with password old, into both tables. tearDown removes that
 * user and drops stock_p2.
 */
package com.fs.bean;

import com.fs.bean.ctrl.BeanTransport;
import com.fs.bean.misc.PasswordEncrypt;
import com.fs.bean.rmi.BeanService;
import com.fs.bean.util.GlobalBean;

import junit.framework.TestCase;

public class ChangePasswordDataTest extends TestCase {

	protected void setUp() throws Exception {
		DBTestSupport.exec(new String[] { "create database if not exists stock_p2", "create table if not exists stock_p2.tus like tus",
			"insert into tus(userid,userpassword) values('cpw_ann','old')", "insert into stock_p2.tus(userid,userpassword) values('cpw_ann','old')" });
	}

	protected void tearDown() throws Exception {
		DBTestSupport.exec(new String[] { "delete from tus where userid='cpw_ann'", "drop database stock_p2" });
	}

	private BeanTransport change(String user, String password) throws Exception {
		ChangePasswordBean bean = new ChangePasswordBean();
		bean.setUser(user);
		bean.setPassword(password);
		GlobalBean global = new GlobalBean();
		global.setFsAction("update");
		// Project P2 in fsUserProject is what the first test expects the update to reach as
		// stock_p2.tus.
		global.setFsVar("fsUserProject", "P2");
		return new BeanService().invoke(new BeanTransport(bean, global));
	}

	public void testUpdateReachesProjectDatabases() throws Exception {
		assertTrue(change("cpw_ann", "secret").getGlobalBean().isSuccess());
		// The expected column value is PasswordEncrypt's output for the same text, so both
		// assertions hold only while the update stores that encrypted form.
		String stored = new PasswordEncrypt().encrypt("secret");
		assertEquals(stored, DBTestSupport.query("select userpassword from tus where userid='cpw_ann'"));
		assertEquals(stored, DBTestSupport.query("select userpassword from stock_p2.tus where userid='cpw_ann'"));
	}

	public void testBlankUserRefusedWithMessage() throws Exception {
		GlobalBean global = new GlobalBean();
		try {
			change("", "secret");
			fail("a blank user is refused");
		} catch (Exception ex) {
			// The caught exception goes into a fresh GlobalBean to read the message a page would
			// show. The row's password must still be old afterwards.
			global.setThrowable(ex);
		}
		assertTrue(global.isException());
		assertEquals("Userid is unspecified", global.getFsMessage());
		assertEquals("old", DBTestSupport.query("select userpassword from tus where userid='cpw_ann'"));
	}
}
