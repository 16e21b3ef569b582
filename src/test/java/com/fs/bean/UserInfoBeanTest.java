package com.fs.bean;

import com.fs.bean.misc.DBConnection;
import com.fs.bean.util.GlobalBean;

import java.sql.Connection;
import java.sql.ResultSet;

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
		assertEquals(1, bean.execute());
		assertEquals("Ann", DBTestSupport.query("select userename from stock_p2.tus where userid='uib_ann'"));
		assertNull(DBTestSupport.query("select userename from stock_p3.tus where userid='uib_ann'"));

		bean = bean("delete");
		bean.setProjects("P2,P3");
		assertEquals(1, bean.execute());
		assertNull(DBTestSupport.query("select userename from stock_p2.tus where userid='uib_ann'"));
	}

	public void testProjectConnectionsAreClosed() throws Exception {
		UserInfoBean bean = bean("delete");
		bean.setProjects("P2,P3");
		bean.execute();
		Connection conn = DBConnection.getConnection();
		try {
			String open = null;
			for (int i = 0; i < 20 && !"0".equals(open); i++) {
				if (open != null) Thread.sleep(50);
				ResultSet rs = conn.createStatement().executeQuery("select count(*) from information_schema.processlist where db in ('stock_p2','stock_p3')");
				rs.next();
				open = rs.getString(1);
			}
			assertEquals("0", open);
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
