package com.fs.bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Reads and writes the tests' own files.
 */
public class TestFiles {

	public static String read(String name) throws Exception {
		File file = new File(name);
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		in.read(bytes);
		in.close();
		return new String(bytes, "UTF-8");
	}

	public static void write(String name, String text) throws Exception {
		new File(name).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(name);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}
}
