/*
 * Exercises MenuTree in several ways. It loads menu XML from files and streams, renders HTML,
 * saves and reloads the tree, and finds items by program name. It also merges group permissions
 * for a user from tusg and tgp, checks that connections go back to the pool, and composes program
 * URLs. MENU names prg001 through userdata text and prg002 through an itemname attribute with
 * alls="0".
 */
package com.fs.bean.menu;

import com.fs.bean.DBTestSupport;
import com.fs.bean.TestFiles;
import com.fs.bean.misc.DBConnection;
import com.fs.bean.util.GlobalVariable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import junit.framework.TestCase;

public class MenuTreeTest extends TestCase {

	private static final String MENU = "<?xml version=\"1.0\"?>\n<tree text=\"Sales\">\n"
		+ "<item text=\"Orders\" id=\"i1\"><item text=\"Entry\" id=\"i2\"><userdata>prg001</userdata></item>"
		+ "<item text=\"Report\" id=\"i3\" itemname=\"prg002\" alls=\"0\"/></item>\n</tree>";

	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	public void testMainRendersAndSaves() throws Exception {
		TestFiles.write("target/menu.xml", MENU);
		// main reads the -xml file, writes the -html page and saves the tree to the -s file. The
		// saved copy is then reloaded to check that lookups and the alls flag survive.
		MenuTree.main(new String[] { "-xml", "target/menu.xml", "-html", "target/menu.html", "-s", "target/menu-saved.xml" });
		String html = TestFiles.read("target/menu.html");
		assertTrue(html, html.indexOf(">Orders</SPAN>") > 0 && html.indexOf(">Entry</SPAN>") > 0 && html.indexOf(">Report</SPAN>") > 0);

		MenuTree loaded = new MenuTree();
		loaded.load(new FileInputStream("target/menu-saved.xml"));
		// Looking up PRG001 finds the item named prg001, so findItem is expected to ignore case.
		assertEquals("Entry", loaded.findItem("PRG001").getDescription());
		assertFalse("alls=\"0\" is saved and loads back", loaded.findItem("prg002").canAlls());
		assertTrue(loaded.findItem("prg001").canAlls());

		// Without -xml, main builds its own tree, and the test checks only that it has a PPP node
		// and an item prg006.
		MenuTree.main(new String[] { "-html", "target/sample.html", "-s", "target/sample.xml" });
		assertTrue(TestFiles.read("target/sample.html").indexOf(">PPP</SPAN>") > 0);
		assertTrue(TestFiles.read("target/sample.xml").indexOf("itemname=\"prg006\"") > 0);
	}

	public void testLoadSeveral() throws Exception {
		MenuTree tree = new MenuTree();
		// Both streams load into one tree, and the last argument becomes the description of the
		// root's first item. The second stream's url uses &amp; and &quot; entities, which must
		// come back unescaped after save and reload.
		tree.load(new InputStream[] { stream("<?xml version=\"1.0\"?>\n<item text=\"Orders\"><item text=\"Entry\" itemname=\"prg001\"/></item>"),
			stream("<?xml version=\"1.0\"?>\n<item text=\"Stock\" itemname=\"prg009\" url=\"a.jsp?x=1&amp;y=&quot;2&quot;\"/>") }, "\u0e02\u0e32\u0e22");
		assertEquals("Stock", tree.findItem("prg009").getDescription());
		assertEquals("Entry", tree.findItem("prg001").getDescription());
		assertNull(tree.findItem("prg404"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		tree.save(out);

		// saved in the encoding that its header declares (TIS-620 by default), escaped, and read back
		MenuTree loaded = new MenuTree();
		loaded.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("\u0e02\u0e32\u0e22", ((MenuItem) loaded.getRoot()).getItemAt(0).getDescription());
		assertEquals("a.jsp?x=1&y=\"2\"", ((MenuItem) loaded.findItem("prg009")).getURL());
	}

	public void testLoadForUser() throws Exception {
		// The test user is in two groups. MNU_G1 grants insert and retrieve on prg001, and MNU_G2
		// grants update and retrieve. Neither grants delete, and prg002 has no rows at all.
		DBTestSupport.exec(new String[] { "insert into tusg(userid,groupid) values('mnu_ann','MNU_G1'),('mnu_ann','MNU_G2')",
			"insert into tgp(groupid,progid,insertflag,updateflag,deleteflag,retrieveflag) values"
				+ "('MNU_G1','prg001','1','0','0','1'),('MNU_G2','prg001','0','1','0','1')" });
		try {
			MenuTree union = new MenuTree();
			union.load(stream(MENU), "mnu_ann");
			MenuItemInterface item = union.findItem("prg001");
			// In the default union mode, a flag is on when either group grants it.
			assertTrue(item.canInsert() && item.canUpdate() && item.canRetrieve());
			assertFalse(item.canDelete());
			assertFalse("no group grants prg002", union.findItem("prg002").canRetrieve());

			MenuTree intersect = new MenuTree();
			intersect.setUnion(false);
			intersect.load(stream(MENU), "mnu_ann");
			item = intersect.findItem("prg001");
			assertTrue(item.canRetrieve());
			// With setUnion(false), a flag stays on only when both groups grant it, so only
			// retrieve survives.
			assertFalse(item.canInsert() || item.canUpdate() || item.canDelete());

			// a permission table that fails to load grants nothing
			MenuTree failed = new MenuTree();
			failed.setUnion(false);
			failed.setPermitItemInterface(new PermitItemInterface() {
				public void load(String user, java.util.Hashtable grphat) throws Exception {
					throw new java.sql.SQLException("database down");
				}
			});
			failed.load(stream(MENU), "mnu_ann");
			item = failed.findItem("prg001");
			assertFalse(item.canRetrieve() || item.canInsert() || item.canUpdate() || item.canDelete() || item.canAlls());
		} finally {
			DBTestSupport.exec(new String[] { "delete from tusg where userid='mnu_ann'", "delete from tgp where groupid like 'MNU_%'" });
		}
	}

	public void testLoadersGiveBackTheirConnections() throws Exception {
		// poolOne leaves a pool of exactly one connection, so a loader that kept its connection
		// would leave dblist empty. unpool in finally restores the defaults for later tests.
		DBTestSupport.poolOne();
		try {
			new MenuTree().load(stream(MENU), "mnu_ann");
			assertEquals("PermitItemLoader", 1, DBConnection.dblist.size());
			new MenuTree().getPrograms();
			assertEquals("MenuInitialLoader", 1, DBConnection.dblist.size());
		} finally {
			DBTestSupport.unpool();
		}
	}

	public void testCompose() throws Exception {
		DBTestSupport.exec(new String[] { "insert into tprg(progid,product) values('mnu001','MNU_P')",
			"insert into tpr(product,url,capital) values('MNU_P','app','Y')" });
		try {
			MenuTree tree = new MenuTree();
			assertNull("off unless AUTO_COMPOSE", tree.compose("mnu001"));
			GlobalVariable.setVariable("AUTO_COMPOSE", "true");
			// mnu001 belongs to product MNU_P, whose tpr row has url app and capital Y, giving
			// app/MNU001/mnu001.html. A program missing from tprg comes back unchanged.
			assertEquals("app/MNU001/mnu001.html", tree.compose("mnu001"));
			assertEquals("mnu404", tree.compose("mnu404"));
		} finally {
			// AUTO_COMPOSE is global state, so it is set back to false for the tests that follow.
			GlobalVariable.setVariable("AUTO_COMPOSE", "false");
			DBTestSupport.exec(new String[] { "delete from tprg where progid='mnu001'", "delete from tpr where product='MNU_P'" });
		}
	}
}
