/*
 * Tests GlobalVariable loading in four ways: from the class path, from a file or a directory named
 * by global.config, re-reading while INTERNAL_RELOAD is true, and decrypting values flagged by a
 * matching _ENCRYPT entry. tearDown removes global.config and sets INTERNAL_RELOAD to false, so
 * later tests do not keep re-reading a test file.
 */
package com.fs.bean.util;

import com.fs.bean.TestFiles;

import junit.framework.TestCase;

public class GlobalVariableTest extends TestCase {

	protected void tearDown() {
		System.getProperties().remove("global.config");
		GlobalVariable.setVariable("INTERNAL_RELOAD", "false");
	}

	public void testFileDirectoryAndClassPath() throws Exception {
		// Before global.config is set, dbtrace_path comes from the config on the class path.
		assertEquals("from the class path", "target/", GlobalVariable.getVariable("dbtrace_path"));

		TestFiles.write("target/gvfile/my_config.xml", "<config GVT_NAME=\"file\" GVT_MAXROUND=\"7\"/>");
		// global.config may name a file directly. Names match without case (Gvt_Name), and a
		// numeric attribute comes back as an Integer.
		System.setProperty("global.config", "target/gvfile/my_config.xml");
		GlobalVariable.reload();
		assertEquals("file", GlobalVariable.getVariable("Gvt_Name"));
		assertEquals(new Integer(7), GlobalVariable.getVariable("GVT_MAXROUND"));

		TestFiles.write("target/gvdir/global_config.xml", "<config GVT_NAME=\"dir\" INTERNAL_RELOAD=\"true\"/>");
		// It may also name a directory, where global_config.xml is read. With INTERNAL_RELOAD true
		// in that file, each lookup reads it again, so the rewrite shows without calling reload.
		// An unknown name returns the given fallback.
		System.setProperty("global.config", "target/gvdir");
		GlobalVariable.reload();
		assertEquals("dir", GlobalVariable.getVariable("GVT_NAME"));
		TestFiles.write("target/gvdir/global_config.xml", "<config GVT_NAME=\"changed\" INTERNAL_RELOAD=\"true\"/>");
		assertEquals("INTERNAL_RELOAD reads the file again", "changed", GlobalVariable.getVariable("GVT_NAME"));
		assertEquals("fallback", GlobalVariable.getVariable("GVT_NONE", "fallback"));
	}

	public void testEncryptedValues() throws Exception {
		// made as the README shows: printf 'secret' | openssl enc -des-ecb -K <hex of the key's first 8 bytes> ... | base64
		GlobalVariable.reload(new java.io.ByteArrayInputStream(
			"<config GVT_SECRET=\"MfCb9yrPfFg=\" GVT_SECRET_ENCRYPT=\"true\" GVT_PLAIN=\"MfCb9yrPfFg=\"/>".getBytes()));
		// A value whose NAME_ENCRYPT entry is "true" is decrypted on lookup; the same text without
		// that entry comes back as stored.
		assertEquals("secret", GlobalVariable.getVariable("GVT_SECRET"));
		assertEquals("MfCb9yrPfFg=", GlobalVariable.getVariable("GVT_PLAIN"));

		// With ENCRYPTION_KEY set, "1" also turns decryption on. GVT_SECRET, which decrypted
		// before the key was set, now comes back as stored; finally resets the key for other
		// tests.
		GlobalVariable.setVariable("ENCRYPTION_KEY", "deploy-key-1");
		try {
			GlobalVariable.setVariable("GVT_PW", "V0C7v3Z+o/M=");
			GlobalVariable.setVariable("GVT_PW_ENCRYPT", "1");
			assertEquals("pw-2", GlobalVariable.getVariable("GVT_PW"));
			assertEquals("a value the key does not decrypt stays as it is", "MfCb9yrPfFg=", GlobalVariable.getVariable("GVT_SECRET"));
		} finally {
			GlobalVariable.setVariable("ENCRYPTION_KEY", "");
		}
	}
}
