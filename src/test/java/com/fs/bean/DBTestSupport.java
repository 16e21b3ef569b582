package com.fs.bean;

import com.fs.bean.ctrl.BeanRemoteInterface;
import com.fs.bean.ctrl.BeanTransport;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.DBConnection;
import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.GlobalVariable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
 * Runs plain SQL on the database of global_config.xml, for the tests' own rows, and sends schema
 * beans to a bean service as a page does.
 */
public class DBTestSupport {

	/**
	 * The statements run in order on one connection. A failing one stops the rest, and the
	 * connection is closed either way.
	 */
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
	 * Pool one connection of the bare settings, so that a test can see whether a caller gives back
	 * what it takes: DBConnection.dblist then holds one again.
	 */
	public static void poolOne() {
		// reset builds the pool from these values, so they are set before it.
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
	 * The connection, keeping each statement made through it in the list.
	 */
	public static Connection tracking(final Connection conn, final Vector statements) {
		// Only the Connection interface is proxied. Unwrapping InvocationTargetException lets
		// callers see the driver's own exception, such as SQLException.
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				try {
					Object result = method.invoke(conn, args);
					if (result instanceof Statement) statements.addElement(result);
					return result;
				} catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
			}
		});
	}

	/**
	 * How many of the statements are still open.
	 */
	public static int open(Vector statements) throws Exception {
		int count = 0;
		for (int i = 0; i < statements.size(); i++)
			if (!((Statement) statements.elementAt(i)).isClosed()) count++;
		return count;
	}

	/**
	 * The sessions on the server, counted through the connection; sessions that are closing are
	 * waited for, up to a second, until no more than the given number are left.
	 */
	public static int sessions(Connection conn, int most) throws Exception {
		int count = 0;
		for (int i = 0; i < 20; i++) {
			// The query runs on the caller's connection, which counts itself among the sessions.
			// Twenty tries 50 ms apart make up the second of waiting.
			ResultSet rs = conn.createStatement().executeQuery("select count(*) from information_schema.processlist");
			rs.next();
			count = rs.getInt(1);
			if (count <= most) break;
			Thread.sleep(50);
		}
		return count;
	}

	/**
	 * The first column of the first row, or null.
	 */
	public static String query(String sql) throws Exception {
		// Reads only the first row, as a string in the form the driver gives it.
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
		// A failed call becomes an exception here, so tests need not check the GlobalBean
		// themselves.
		if (!transport.getGlobalBean().isSuccess()) throw new IllegalStateException("not successful: " + action);
		return transport.getBean();
	}
}
