/*
 * Tests GlobalBean in five areas: action words parsed into codes and the modes they set, the
 * isAllowable check and its error codes, exception-to-message mapping in setThrowable, copying
 * with obtain, and AccessorBean.validate. The helpers refusal and invalid turn a thrown exception
 * into a code or message to compare. testAccessorValidate switches the VALID_ACCESSOR variable and
 * restores it in finally.
 */
package com.fs.bean.util;

import com.fs.bean.BeanException;
import com.fs.bean.menu.MenuItem;
import com.fs.bean.menu.MenuTree;
import com.fs.bean.rmi.BeanRemoteException;
import com.jspsmart.upload.SmartUpload;

import java.rmi.ServerException;
import java.sql.SQLException;

import junit.framework.TestCase;

public class GlobalBeanTest extends TestCase {

	public void testActionsAndModes() {
		// Action words match without case; a blank string gives UNKNOWN_ACTION, the numeric string
		// "2552" gives UPDATE_ACTION, and an unlisted word gives USER_DEFINED_ACTION.
		assertEquals(GlobalBean.INSERT_ACTION, GlobalBean.parseAction("INSERT"));
		assertEquals(GlobalBean.ENQUIRY_ACTION, GlobalBean.parseAction("enquiry"));
		assertEquals(GlobalBean.UNKNOWN_ACTION, GlobalBean.parseAction(" "));
		assertEquals(GlobalBean.UPDATE_ACTION, GlobalBean.parseAction("2552"));
		assertEquals(GlobalBean.USER_DEFINED_ACTION, GlobalBean.parseAction("approve"));
		GlobalBean bean = new GlobalBean();
		// "entry" turns on insert, key, buffer and update modes together, leaving delete, refresh,
		// change and resume off.
		bean.setFsAction("entry");
		assertTrue(bean.insertMode() && bean.keyMode() && bean.bufferMode() && bean.updateMode());
		assertFalse(bean.deleteMode() || bean.refreshMode() || bean.changeMode() || bean.resumeMode());
		bean.setFsMode("remove");
		// reviseMode applies the mode set just before, so "remove" makes deleteMode true.
		bean.reviseMode();
		assertTrue(bean.deleteMode());
	}

	/**
	 * Returns 0 when isAllowable passes and the BeanException error code when it refuses; a false
	 * return without a throw fails the assertion.
	 */
	private static int refusal(GlobalBean bean, AccessorBean accessor) throws Exception {
		try {
			assertTrue(bean.isAllowable(accessor));
			return 0;
		} catch (BeanException ex) {
			return ex.getErrorCode();
		}
	}

	public void testIsAllowable() throws Exception {
		GlobalBean bean = new GlobalBean();
		AccessorBean accessor = new AccessorBean();
		// With no action set, the bean counts as an insert: it passes at first, then is refused
		// with -9001 once canInsert is "false". A null accessor is allowed.
		assertEquals("no action asks for insert", 0, refusal(bean, accessor));
		accessor.setFsVar("canInsert", "false");
		assertEquals(-9001, refusal(bean, accessor));
		assertTrue(bean.isAllowable(null));

		bean.setFsProg("PRG1");
		PermissionBean permit = new PermissionBean();
		permit.setProgram("PRG1");
		permit.setInsert("true");
		permit.setUpdate("0");
		accessor.addPermission(permit);
		// Once fsProg matches a permission's program, that permission decides: insert "true" lets
		// the default insert through, and update "0" refuses the edit action with -9002.
		assertEquals("the program's permission decides", 0, refusal(bean, accessor));
		bean.setFsAction("edit");
		assertEquals(-9002, refusal(bean, accessor));

		// PRG2 has no permission, so the menu item decides; it was created as prg2, so program ids
		// match without case. erase is refused with -9003 because canDelete is false, query with
		// -9004 because canRetrieve is false, and home passes.
		MenuTree tree = new MenuTree();
		MenuItem item = tree.createMenuItem("Report", "prg2");
		item.setCanDelete(false);
		item.setCanRetrieve(false);
		tree.addItem(item);
		accessor.setMenuTree(tree);
		bean.setFsProg("PRG2");
		bean.setFsAction("erase");
		assertEquals("the menu item decides without a permission", -9003, refusal(bean, accessor));
		bean.setFsAction("query");
		assertEquals(-9004, refusal(bean, accessor));
		bean.setFsAction("home");
		assertEquals(0, refusal(bean, accessor));
	}

	public void testSetThrowable() {
		GlobalBean bean = new GlobalBean();
		// Vendor code -2005 maps to the same text ErrorConfig gives for that code, while 1062
		// keeps the exception's own message. A ServerException is unwrapped when its cause is a
		// BeanRemoteException; otherwise its own message, starting "server", is used. An exception
		// with no message yields its class name, and setThrowable(false) clears the flag.
		bean.setThrowable(new SQLException("no link", "08S01", -2005));
		assertTrue(bean.isException());
		assertEquals("Cannot create database connection", bean.getFsMessage());
		bean.setThrowable(new SQLException("Duplicate entry", "23000", 1062));
		assertEquals("Duplicate entry", bean.getFsMessage());
		bean.setThrowable(new BeanRemoteException("not configured", "EXCEPTION", -2007));
		assertEquals("not configured", bean.getFsMessage());
		bean.setThrowable(new ServerException("server", new BeanRemoteException("inner", "EXCEPTION", -2005)));
		assertEquals("Cannot create database connection", bean.getFsMessage());
		bean.setThrowable(new ServerException("server", new Exception("other")));
		assertTrue(bean.getFsMessage().startsWith("server"));
		bean.setThrowable(new NullPointerException());
		assertEquals("java.lang.NullPointerException", bean.getFsMessage());
		bean.setThrowable(false);
		assertFalse(bean.isException());
	}

	public void testObtain() throws Exception {
		SmartUpload upload = new SmartUpload();
		// GlobalBean.obtain(upload) takes only its own fields, fsAction among them, and drops
		// fsUser and "other". AccessorBean.obtain takes fsUser but not fsAction. obtain(accessor)
		// then copies user and branch onto the bean and keeps the action from the request.
		upload.getRequest().putParameter("fsAction", "update");
		upload.getRequest().putParameter("fsUser", "ann");
		upload.getRequest().putParameter("other", "x");

		GlobalBean bean = new GlobalBean();
		bean.obtain(upload);
		assertEquals("update", bean.getFsAction());
		assertNull("fsUser is not a GlobalBean field", bean.getFsUser());
		assertNull(bean.getFsVar("other"));

		AccessorBean accessor = new AccessorBean();
		accessor.obtain(upload);
		assertEquals("ann", accessor.getFsUser());
		assertNull(accessor.getFsVar("fsAction"));
		accessor.setFsBranch("B01");
		bean.obtain(accessor);
		assertEquals("ann", bean.getFsUser());
		assertEquals("B01", bean.getFsBranch());
		assertEquals("update", bean.getFsAction());
	}

	private static String invalid(AccessorBean accessor) {
		try {
			accessor.validate();
			return null;
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	public void testAccessorValidate() throws Exception {
		AccessorBean accessor = new AccessorBean();
		// A new accessor without a user fails validate. With VALID_ACCESSOR false it passes, and
		// finally turns validation back on for later tests. Once a user is set it passes until
		// fsExpired is set: an empty value gives the standard expiry text, and any other value
		// becomes the message itself.
		assertEquals("Accessor not valid", invalid(accessor));
		GlobalVariable.setVariable("VALID_ACCESSOR", "false");
		try {
			assertNull(invalid(accessor));
		} finally {
			GlobalVariable.setVariable("VALID_ACCESSOR", "true");
		}
		accessor.setFsUser("ann");
		assertNull(invalid(accessor));
		accessor.setFsVar("fsExpired", "");
		assertEquals("Accessor's session was expired", invalid(accessor));
		accessor.setFsVar("fsExpired", "Signed off");
		assertEquals("Signed off", invalid(accessor));
	}
}
