/*
 * Tests several small text helpers and utilities. These are MiniXMLParser tag and attribute
 * lookup, StringCleanup escaping of five XML characters, and ResultManager's case-insensitive and
 * exact-key storage. Trace levels, headers and file output are covered too, as are PasswordEncrypt
 * and the printed output of three helper main methods. Trace modes are set through static calls,
 * so finally resets them before other tests print.
 */
package com.fs.bean.util;

import com.fs.bean.TestFiles;
import com.fs.bean.misc.CallableStatementAdapter;
import com.fs.bean.misc.PasswordEncrypt;
import com.fs.bean.misc.ResultManager;
import com.fs.bean.misc.StatementAdapter;
import com.fs.bean.misc.Trace;

import junit.framework.TestCase;

public class TextHelpersTest extends TestCase {

	public void testMiniXMLParser() {
		MiniXMLParser parser = new MiniXMLParser();
		String xml = "<a><b>1</b></a><a><b>2</b></a>";
		// The parser keeps its place between parseNextTag calls: after the first b, which sits
		// inside the first a, the search for a finds the second a and returns its content.
		assertEquals("1", parser.parseNextTag(xml, "b"));
		assertEquals("the next a, searched from its opening tag", "<b>2</b>", parser.parseNextTag(xml, "a"));
		// parseTag searches from the start each time and matches names without case; true keeps
		// the element's own tags in the result.
		assertEquals("1", parser.parseTag(xml, "B", false));
		assertEquals("<a><b>1</b></a>", parser.parseTag(xml, "a", true));
		String doc = "<root name=\"demo\" kind='x'><empty/><value>sample</value></root>";
		// parseTag also reads attributes in double or single quotes. An empty element gives "", or
		// "<empty/>" with tags, and an absent name gives null.
		assertEquals("demo", parser.parseTag(doc, "name"));
		assertEquals("x", parser.parseTag(doc, "kind"));
		assertEquals("", parser.parseTag(doc, "empty"));
		assertEquals("<empty/>", parser.parseTag(doc, "empty", true));
		assertNull(parser.parseTag(doc, "none"));
	}

	public void testStringCleanup() {
		StringCleanup cleanup = new StringCleanup();
		// With false, Cleanup escapes <, >, ", & and '; the one-argument form decodes them, as
		// does true. Decoding is a single pass, so "&amp;lt;" becomes "&lt;", not "<", and
		// escaping that again gives back the input.
		assertEquals("&lt;a href=&quot;x&quot;&gt;Tom &amp; Jerry&apos;s&lt;/a&gt;", cleanup.Cleanup("<a href=\"x\">Tom & Jerry's</a>", false));
		assertEquals("<a href=\"x\">Tom & Jerry's</a>", cleanup.Cleanup("&lt;a href=&quot;x&quot;&gt;Tom &amp; Jerry&apos;s&lt;/a&gt;"));
		assertEquals("decoded once", "&lt;", cleanup.Cleanup("&amp;lt;", true));
		assertEquals("&amp;lt;", cleanup.Cleanup(cleanup.Cleanup("&amp;lt;", true), false));
	}

	public void testResultManager() {
		ResultManager.put("rmKey", "first");
		ResultManager.put("RMKEY", "second");
		// The default put ignores case and keeps the first value when keys differ only in case. An
		// exact get does not see it, so the exact "rmKey" appears only after put with false.
		// remove without case returns "first" and leaves the exact entry, which getString still
		// lists; the last line removes it so later tests start clean.
		assertEquals("first stored wins", "first", ResultManager.get("rmkey"));
		assertNull(ResultManager.get("rmKey", false));
		ResultManager.put("rmKey", "exact", false);
		assertEquals("exact", ResultManager.get("rmKey", false));
		assertEquals("first", ResultManager.remove("RmKey"));
		assertNull(ResultManager.get("rmKey"));
		assertTrue(ResultManager.getString().indexOf("rmKey=exact") >= 0);
		ResultManager.remove("rmKey", false);
	}

	public void testTraceModes() throws Exception {
		Runnable all = new Runnable() {
			public void run() {
				Trace.debug("d1");
				Trace.info("i1");
				Trace.warning("w1");
				Trace.error("e1");
			}
		};
		try {
			// With debug on, info off and headers on, debug, warning and error lines carry their
			// level prefix and info is dropped. With debug and headers off, debug is dropped and
			// errors print without a prefix.
			Trace.setDebugMode(true);
			Trace.setInfoMode(false);
			Trace.setHeaderMode(true);
			String text = TestFiles.printed(all);
			assertTrue(text, text.indexOf("DEBUG: d1") >= 0 && text.indexOf("WARNING: w1") >= 0 && text.indexOf("ERROR: e1") >= 0);
			assertTrue(text.indexOf("i1") < 0);
			Trace.setDebugMode(false);
			Trace.setHeaderMode(false);
			text = TestFiles.printed(all);
			assertTrue(text.indexOf("d1") < 0 && text.indexOf("e1") >= 0 && text.indexOf("ERROR") < 0);

			// traceOn sends output to the named file until traceOff; the file is read only after
			// traceOff.
			Trace.traceOn("target/trace-test.log");
			Trace.error("to the file");
			Trace.traceOff();
			assertTrue(TestFiles.read("target/trace-test.log").indexOf("to the file") >= 0);
		} finally {
			Trace.setDebugMode(false);
			Trace.setHeaderMode(false);
		}
	}

	public void testPasswordEncryptAndMains() {
		PasswordEncrypt encrypt = new PasswordEncrypt();
		// The result is 64 characters, the same for the same input, different when only the case
		// differs, and null for null.
		assertEquals(64, encrypt.encrypt("secret").length());
		assertEquals(encrypt.encrypt("secret"), encrypt.encrypt("secret"));
		assertFalse(encrypt.encrypt("secret").equals(encrypt.encrypt("Secret")));
		assertNull(encrypt.encrypt(null));

		// printedBy runs each class's main and returns what it printed. MiniXMLParser's prints the
		// demo name and value, and StatementAdapter's prints the object and its connection url.
		String text = TestFiles.printedBy(MiniXMLParser.class, new String[0]) + TestFiles.printedBy(StatementAdapter.class, new String[0])
			+ TestFiles.printedBy(CallableStatementAdapter.class, new String[0]);
		assertTrue(text, text.indexOf("value=sample") >= 0 && text.indexOf("name=demo") >= 0);
		assertTrue(text, text.indexOf("com.fs.bean.misc.StatementAdapter@") >= 0 && text.indexOf("url=jdbc:mysql://127.0.0.1:3306/jspp") > 0);
		assertTrue(text, text.indexOf("com.fs.bean.misc.CallableStatementAdapter@") >= 0);
	}
}
