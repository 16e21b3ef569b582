package com.fs.bean;

import com.fs.bean.ctrl.BeanRemoteInterface;
import com.fs.bean.ctrl.BeanTransport;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.DBConnection;
import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.GlobalVariable;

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
	 * Pool one connection of the bare settings, so that a test can see whether a job gives back
	 * what it takes: DBConnection.dblist then holds one again.
	 */
	public static void poolOne() {
		GlobalVariable.setVariable("MAXCONNECTION", "1");
		GlobalVariable.setVariable("TIMEOUT", "10");
		GlobalVariable.setVariable("MAXROUND", "1");
		DBConnection.reset();
	}

	/**
	 * Back to unpooled connections, with the pool's defaults.
	 */
	public static void unpool() {
		GlobalVariable.setVariable("MAXCONNECTION", "0");
		GlobalVariable.setVariable("TIMEOUT", "3000");
		GlobalVariable.setVariable("MAXROUND", "10");
		DBConnection.reset();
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
