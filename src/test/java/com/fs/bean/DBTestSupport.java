package com.fs.bean;

import com.fs.bean.ctrl.BeanRemoteInterface;
import com.fs.bean.ctrl.BeanTransport;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.DBConnection;
import com.fs.bean.util.GlobalBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Runs plain SQL on the database of global_config.xml, for the tests' own rows, and sends schema
 * beans to a bean service as a page does.
 */
public class DBTestSupport {

	public static void exec(String[] sqls) throws Exception {
		Connection conn = DBConnection.getConnection();
		try {
			Statement stm = conn.createStatement();
			for (int i = 0; i < sqls.length; i++) stm.executeUpdate(sqls[i]);
			stm.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * The first column of the first row, or null.
	 */
	public static String query(String sql) throws Exception {
		Connection conn = DBConnection.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	/**
	 * Send the schema bean with the action and give back the schema bean that returns, after
	 * checking that the call succeeded.
	 */
	public static BeanSchemaInterface invoke(BeanRemoteInterface service, BeanSchemaInterface bean, String action) throws Exception {
		GlobalBean global = new GlobalBean();
		global.setFsAction(action);
		BeanTransport transport = service.invoke(new BeanTransport(bean, global));
		if (!transport.getGlobalBean().isSuccess()) throw new IllegalStateException("not successful: " + action);
		return transport.getBean();
	}
}
