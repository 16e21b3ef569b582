/*
 * Tests three configuration loaders. XMLConfig sections are read from a stream, GlobalMapping from
 * a properties file in the directory named by global.mapping, and ErrorConfig messages from
 * built-in codes and from the directory named by error.config. Each test removes the system
 * property it set in finally, so later reloads fall back to the default lookup.
 */
package com.fs.bean.util;

import com.fs.bean.TestFiles;

import java.io.ByteArrayInputStream;
import java.util.Map;

import junit.framework.TestCase;

public class ConfigFilesTest extends TestCase {

	public void testXMLConfigSections() throws Exception {
		XMLConfig.reload(new ByteArrayInputStream(("<config><section name=\"levels\" type=\"integer\">"
			+ "<item name=\"10\" value=\"ten\"/><item name=\"9\" value=\"nine\"/><item name=\"100\" value=\"hundred\"/></section>"
			+ "<section name=\"names\"><item name=\"10\" value=\"ten\"/><item name=\"9\" value=\"nine\"/></section></config>").getBytes()));
		// Section names match without case, so "Levels" finds levels. A section typed integer
		// orders its keys as numbers (9, 10, 100). The untyped section gives ten before nine.
		Map levels = (Map) XMLConfig.getConfig("Levels");
		assertEquals("[nine, ten, hundred]", levels.values().toString());
		assertEquals("[ten, nine]", ((Map) XMLConfig.getConfig("names")).values().toString());
	}

	public void testGlobalMappingFile() throws Exception {
		// reload reads global_mapping.properties from the directory named by global.mapping; a
		// missing key returns the given default.
		TestFiles.write("target/gm/global_mapping.properties", "com.fs.Some=com.fs.Other\n");
		System.setProperty("global.mapping", "target/gm");
		try {
			GlobalMapping.reload();
			assertEquals("com.fs.Other", GlobalMapping.getProperty("com.fs.Some"));
			assertEquals("dflt", GlobalMapping.getProperty("com.fs.None", "dflt"));
		} finally {
			System.getProperties().remove("global.mapping");
		}
	}

	public void testErrorConfig() throws Exception {
		// -2005 has a built-in message. An unknown code gives the bracketed code with "Error code
		// not found", unless a default is passed.
		assertEquals("Cannot create database connection", ErrorConfig.getError("-2005"));
		assertEquals("[-1] Error code not found", ErrorConfig.getError("-1"));
		assertEquals("given", ErrorConfig.getError("-1", "given"));

		TestFiles.write("target/ec/error_config.xml", "<errors reload=\"true\"><error code=\"E1\">first</error></errors>");
		System.setProperty("error.config", "target/ec");
		try {
			ErrorConfig.reload();
			// Codes match without case, so E1 in the file is found as "e1". With reload="true",
			// the file is read again on lookup, so the rewritten text shows without calling
			// reload.
			assertEquals("first", ErrorConfig.getError("e1"));
			TestFiles.write("target/ec/error_config.xml", "<errors reload=\"false\"><error code=\"E1\">second</error></errors>");
			assertEquals("reload=\"true\" reads the file again", "second", ErrorConfig.getError("E1"));
		} finally {
			System.getProperties().remove("error.config");
		}
	}
}
