/*
 * Runs UserInfoBean directly, both on the project databases that setProjects names and on a
 * connection the caller passes in. setUp creates stock_p2 and stock_p3, each with a copy of tus.
 * tearDown removes the test user from tus and drops both databases. bean(action) fills the data
 * and calls init with a GlobalBean carrying the action before any execute.
 */
package com.fs.bean;

import com.fs.bean.misc.DBConnection;
import com.fs.bean.util.GlobalBean;

import java.sql.Connection;

import junit.framework.TestCase;

public class UserInfoBeanTest extends TestCase {

	protected void setUp() throws Exception {
		DBTestSupport.exec(new String[] { "create database if not exists stock_p2", "create table if not exists stock_p2.tus like tus",
			"create database if not exists stock_p3", "create table if not exists stock_p3.tus like tus" });
	}

	protected void tearDown() throws Exception {
		DBTestSupport.exec(new String[] { "delete from tus where userid='uib_ann'", "drop database stock_p2", "drop database stock_p3" });
	}

	private UserInfoBean bean(String action) {
		UserInfoData data = new UserInfoData();
		data.setUserid("uib_ann");
		data.setUserename("Ann");
		data.setAuthlevel("4");
		GlobalBean global = new GlobalBean();
		global.setFsAction(action);
		UserInfoBean bean = new UserInfoBean(data);
		bean.init(global);
		return bean;
	}

	public void testExecuteOnNamedProjects() throws Exception {
		UserInfoBean bean = bean("insert");
		bean.setProjects("P2");
		// Inserting on P2 alone must report 1 and leave stock_p3 without the user, so only the
		// named projects are written.
		assertEquals(1, bean.execute());
		assertEquals("Ann", DBTestSupport.query("select userename from stock_p2.tus where userid='uib_ann'"));
		assertNull(DBTestSupport.query("select userename from stock_p3.tus where userid='uib_ann'"));

		bean = bean("delete");
		bean.setProjects("P2,P3");
		// The delete names P2 and P3, but only stock_p2 holds the row, and the test still expects
		// a result of 1.
		assertEquals(1, bean.execute());
		assertNull(DBTestSupport.query("select userename from stock_p2.tus where userid='uib_ann'"));
	}

	public void testProjectConnectionsAreClosed() throws Exception {
		UserInfoBean bean = bean("delete");
		bean.setProjects("P2,P3");
		Connection conn = DBConnection.getConnection();
		try {
			// sessions waits until at most one session, this test's own, is left. The count after
			// execute must settle back to it, which shows that the connections opened per project
			// were closed.
			int before = DBTestSupport.sessions(conn, 1);
			bean.execute();
			assertEquals(before, DBTestSupport.sessions(conn, before));
		} finally {
			conn.close();
		}
	}

	public void testExecuteOnConnection() throws Exception {
		Connection conn = DBConnection.getConnection();
		try {
			assertEquals(1, bean("insert").execute(conn));
		} finally {
			conn.close();
		}
		assertEquals("4", DBTestSupport.query("select authlevel from tus where userid='uib_ann'"));
		UserInfoBean.main(new String[0]);
	}
}
