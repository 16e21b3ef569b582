package com.fs.bean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Reads and writes the tests' own files, and catches what a program's main prints.
 */
public class TestFiles {

	public static String read(String name) throws Exception {
		File file = new File(name);
		// The whole file goes into one array sized by its length, so the file must fit in an int.
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		in.read(bytes);
		in.close();
		return new String(bytes, "UTF-8");
	}

	public static void write(String name, String text) throws Exception {
		// The name must include a directory, as in target/..., because getParentFile is used on
		// it.
		new File(name).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(name);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Run the main of the class with the arguments and give back what it printed.
	 */
	public static String printedBy(final Class program, final String[] args) {
		return printed(new Runnable() {
			public void run() {
				try {
					// Reflection wraps any exception that main throws. It goes on inside a
					// RuntimeException.
					program.getMethod("main", new Class[] { String[].class }).invoke(null, new Object[] { args });
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		});
	}

	/**
	 * Give back what the run printed.
	 */
	public static String printed(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for the whole JVM, so output from other threads during the run is
		// caught too. The finally block puts the old stream back even when the run throws.
		System.setOut(new PrintStream(buf));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}
}
