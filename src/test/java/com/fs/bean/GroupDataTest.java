/*
 * Drives GroupBean through insert, retrieve, update and delete via BeanService, and checks the
 * stored xmltext with plain SQL after each change. Group ids start with grt_ so that tearDown
 * removes only the test's rows from tgr.
 */
package com.fs.bean;

import com.fs.bean.rmi.BeanService;

import junit.framework.TestCase;

public class GroupDataTest extends TestCase {

	protected void tearDown() throws Exception {
		DBTestSupport.exec(new String[] { "delete from tgr where groupid like 'grt_%'" });
	}

	private GroupBean invoke(String action, String group, String xml) throws Exception {
		GroupBean bean = new GroupBean();
		bean.setGroup(group);
		bean.setXmltext(xml);
		return (GroupBean) DBTestSupport.invoke(new BeanService(), bean, action);
	}

	public void testInsertRetrieveUpdateDelete() throws Exception {
		invoke("insert", "grt_admin", "<menu a=\"1\"/>");
		assertEquals("<menu a=\"1\"/>", invoke("retrieve", "grt_admin", null).getXmltext());

		invoke("update", "grt_admin", "<menu a=\"2\"/>");
		assertEquals("<menu a=\"2\"/>", DBTestSupport.query("select xmltext from tgr where groupid='grt_admin'"));

		invoke("delete", "grt_admin", null);
		assertNull(DBTestSupport.query("select xmltext from tgr where groupid='grt_admin'"));
	}

	public void testBlankGroupRefused() throws Exception {
		try {
			// A group of one space counts as blank. The message expected here has to come from an
			// exception the service throws, because a returned failure would give DBTestSupport's
			// "not successful" message instead.
			invoke("insert", " ", "<menu/>");
			fail("a blank group is refused");
		} catch (Exception ex) {
			assertEquals("Groupid is unspecified", ex.getMessage());
		}
	}
}
