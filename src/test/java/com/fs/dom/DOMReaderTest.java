/*
 * Tests DOMReader on XML given as a stream or a string. getElementsByTagName returns a Vector of
 * Hashtables keyed by attribute names and child tag names. With a depth argument, child elements
 * nest as Vectors under the tag's name. Further tests cover the MS874 conversions, Cleanup's
 * escaping, and main's printed output.
 */
package com.fs.dom;

import com.fs.bean.TestFiles;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.TestCase;

public class DOMReaderTest extends TestCase {
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
		+ "<config version=\"2\"><project id=\"P1\"><url>u1</url></project><project id=\"P2\"><url>u2</url></project></config>";

	public void testLoadAndElements() throws Exception {
		DOMReader reader = new DOMReader();
		reader.loadXML(new ByteArrayInputStream(XML.getBytes("UTF-8")));
		assertEquals("2", reader.getRootAttributes().get("version"));

		// Flat form: each project gives one Hashtable holding its id attribute and its url child's
		// text.
		Vector flat = reader.getElementsByTagName("project");
		assertEquals(2, flat.size());
		assertEquals("u1", ((Hashtable) flat.elementAt(0)).get("url"));
		assertEquals("P2", ((Hashtable) flat.elementAt(1)).get("id"));
		assertEquals("u2", ((Hashtable) flat.elementAt(1)).get("url"));

		DOMReader deep = new DOMReader();
		deep.loadXML(XML);
		// At depth 1 the projects sit under the "config" key, but their url child is still plain
		// text.
		Vector sections = deep.getElementsByTagName("config", 1);
		Vector projects = (Vector) ((Hashtable) sections.elementAt(0)).get("config");
		assertEquals(2, projects.size());
		assertEquals("P1", ((Hashtable) projects.elementAt(0)).get("id"));
		assertEquals("u1", ((Hashtable) projects.elementAt(0)).get("url"));
		// An empty string makes loadXML return null.
		assertNull(deep.loadXML(""));
	}

	public void testNestedTagsCommentsAndEncoding() throws Exception {
		DOMReader reader = new DOMReader();
		reader.loadXML("<?xml version=\"1.0\" encoding=\"TIS-620\"?><!-- projects --><config name=\"\u0e02\u0e32\u0e22\">"
			+ "<project id=\"P1\"><url>u1</url><owner>ann</owner></project></config>");
		// The root is still found after the leading comment. Its attribute comes back as the MS874
		// form that UnicodeToMS874 gives for the same characters.
		assertEquals("the root after a comment, read in the string's own characters", DOMReader.UnicodeToMS874("\u0e02\u0e32\u0e22"), reader.getRootAttributes().get("name"));

		// At depth 2, each child tag of a project becomes a Vector of Hashtables, each keyed by
		// that tag's own name.
		Vector sections = reader.getElementsByTagName("config", 2);
		Hashtable project = (Hashtable) ((Vector) ((Hashtable) sections.elementAt(0)).get("config")).elementAt(0);
		Vector urls = (Vector) project.get("url");
		Vector owners = (Vector) project.get("owner");
		assertEquals(1, urls.size());
		assertEquals("u1", ((Hashtable) urls.elementAt(0)).get("url"));
		assertEquals(1, owners.size());
		assertEquals("ann", ((Hashtable) owners.elementAt(0)).get("owner"));
	}

	public void testMS874AndCleanup() {
		String thai = "\u0e01\u0e32 a";
		String ms874 = DOMReader.UnicodeToMS874(thai);
		assertEquals("\u00a1\u00d2 a", ms874);
		assertEquals(thai, DOMReader.MS874ToUnicode(ms874));
		DOMReader reader = new DOMReader();
		// An existing &lt; is kept, while a bare &, the unrecognised &foo; and a trailing & are
		// each escaped to &amp;.
		assertEquals("a &amp; b &lt; &amp;foo; &amp;", reader.Cleanup("a & b &lt; &foo; &"));
		assertEquals("plain", reader.Cleanup("plain"));
	}

	public void testMain() throws Exception {
		TestFiles.write("target/dom.xml", XML);
		// printedBy runs main with these arguments and captures its output. The root attribute
		// prints as version=2, and the second element is numbered "1.{".
		String text = TestFiles.printedBy(DOMReader.class, new String[] { "target/dom.xml", "project", "0" });
		assertTrue(text, text.indexOf("version=2") > 0);
		assertTrue(text, text.indexOf("\n1.{") > 0 && text.indexOf("id=P2") > 0);
	}
}
