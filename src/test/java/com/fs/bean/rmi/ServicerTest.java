package com.fs.bean.rmi;

import com.fs.bean.AuthorizeBean;
import com.fs.bean.DBTestSupport;
import com.fs.bean.ctrl.BeanRemoteInterface;

import java.rmi.registry.LocateRegistry;

import junit.framework.TestCase;

public class ServicerTest extends TestCase {

	protected void setUp() throws Exception {
		DBTestSupport.exec(new String[] { "insert into tus(userid,userpassword,authlevel) values('aut_ann','pw1','3'),('aut_bob','pw2','7')" });
	}

	protected void tearDown() throws Exception {
		DBTestSupport.exec(new String[] { "delete from tus where userid like 'aut_%'" });
	}

	private AuthorizeBean invoke(BeanRemoteInterface service, String action, String user) throws Exception {
		AuthorizeBean bean = new AuthorizeBean();
		bean.setUser(user);
		return (AuthorizeBean) DBTestSupport.invoke(service, bean, action);
	}

	public void testAuthorizeOverRmi() throws Exception {
		System.setProperty("java.rmi.server.hostname", "localhost");
		Servicer.main(new String[] { "-p", "15992", "-s", "servicertest" });
		BeanRemoteInterface service = (BeanRemoteInterface) LocateRegistry.getRegistry("localhost", 15992).lookup("servicertest");

		AuthorizeBean one = invoke(service, "retrieve", "aut_bob");
		assertEquals("7", one.getAuthlevel());
		assertEquals("pw2", one.getPassword());

		String xml = invoke(service, "collect", null).getXML();
		assertTrue(xml, xml.startsWith("<root>") && xml.endsWith("</root>"));
		assertTrue(xml, xml.indexOf("<row><user>aut_ann</user><password>pw1</password><authname></authname><authlevel>3</authlevel>") >= 0);
		assertTrue(xml, xml.indexOf("<row><user>aut_bob</user>") >= 0);
	}
}
