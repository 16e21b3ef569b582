/*
 * Round-trips authority rows through a BeanService as a page would. It inserts two agents under
 * one authname, retrieves by agent and by authname alone, then runs a collect whose XML must hold
 * both rows. The atf_ prefix lets tearDown delete only these rows from taf.
 */
package com.fs.bean;

import com.fs.bean.rmi.BeanService;

import junit.framework.TestCase;

public class AuthorityDataTest extends TestCase {

	protected void tearDown() throws Exception {
		DBTestSupport.exec(new String[] { "delete from taf where fldname like 'atf_%'" });
	}

	private AuthorityBean invoke(String action, String agent, String authname, String level) throws Exception {
		AuthorityBean bean = new AuthorityBean();
		bean.setAgent(agent);
		bean.setAuthname(authname);
		bean.setAuthlevel(level);
		return (AuthorityBean) DBTestSupport.invoke(new BeanService(), bean, action);
	}

	public void testInsertRetrieveCollect() throws Exception {
		invoke("insert", "AG1", "atf_price", "2");
		invoke("insert", "AG2", "atf_price", "4");

		AuthorityBean bean = invoke("retrieve", "AG2", "atf_price", null);
		assertEquals("4", bean.getAuthlevel());
		assertEquals("AG2", bean.getAgent());

		// With a null agent the retrieve is keyed by authname alone and both rows match, so the
		// test checks only that some agent comes back, not which one.
		bean = invoke("retrieve", null, "atf_price", null);
		assertEquals("atf_price", bean.getAuthname());
		assertNotNull("the agent of the row comes back", bean.getAgent());

		String xml = invoke("collect", null, null, null).getXML();
		assertTrue(xml, xml.indexOf("<row><agent>AG1</agent><authname>atf_price</authname><authlevel>2</authlevel></row>") >= 0);
		assertTrue(xml, xml.indexOf("<row><agent>AG2</agent><authname>atf_price</authname><authlevel>4</authlevel></row>") >= 0);
	}
}
