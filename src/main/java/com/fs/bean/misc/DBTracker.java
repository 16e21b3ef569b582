package com.fs.bean.misc;

import com.fs.bean.util.GlobalVariable;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * <p>Description: Alat traking SQL statement yang disampaikan ke database untuk keperluan debug</p>
 * <p>Fitur-fitur yang tersedia:
 *    <li>dapat dimatikan secara global dengan variabel konfigurasi "DBTRACE=false"</li>
 *    <li>Satu file hasil untuk system yang berbeda berdasarkan variabel konfigurasi
 *    	"DBTRACE_FILE", dan default-nya "dbtrace.log"</li>
 *    <li>Hasilnya disimpan di direktori tertentu berdasarkan variabel konfigurasi
 *    	"DBTRACE_PATH", dan default-nya sama dengan working directory</li>
 * </p>
 * <p>Contoh konfigurasi:
 *    <pre>
 *			DBTRACE=true
 *			DBTRACE_PATH=D:/Tracking/
 *			DBTRACE_FILE=dbtracker.sys
 *		  </pre>
 * </p>
 */

public class DBTracker implements Serializable{
    private static String filename = "dbtrace.log";
    private static PrintStream ps = null;
    private static SimpleDateFormat dateform = 
	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private DBTracker() {}

    public static void open() {
	String tracepath = (String)GlobalVariable.getVariable("DBTRACE_PATH");
	if (tracepath == null) tracepath = "";

	String tracefile = (String)GlobalVariable.getVariable("DBTRACE_FILE");
	// A blank or missing DBTRACE_FILE keeps the previous filename, which starts as "dbtrace.log".
	if (tracefile!=null && !(tracefile.trim().equals(""))) filename = tracefile;
	
	// DBTRACE_PATH is joined to the name with no separator added, so the path must end with one.
	open(tracepath+filename);
    }

    public static synchronized void open(String filename) {
	// The first successful open wins; later calls with another name are ignored while the stream
	// stays open. Opening and tracking are synchronized, so threads share one stream and one
	// date format.
	if (ps == null) {

	    FileOutputStream fileoutput = null;
	    
	    try {

		// Append mode, so traces from earlier runs are kept.
		fileoutput = new FileOutputStream(filename, true);
		
		ps = new PrintStream(fileoutput);
		
		System.out.println(filename+" opened ...");
	    } catch (FileNotFoundException ex) {
		ex.printStackTrace();
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	    
	}

    }

    public static void track(String sql) {
	track(sql, null);
    }

    public static synchronized void track(String sql, Properties props) {

	if (sql == null) return;
	
	String trace = (String)GlobalVariable.getVariable("DBTRACE");
	// Tracing stays on unless DBTRACE is exactly "false", ignoring case; a missing variable means
	// on.
	if (trace!=null && trace.equalsIgnoreCase("false")) return;

	// If opening failed, ps stays null and the line is dropped quietly, with another open attempt
	// on the next call.
	if (ps == null) open();

	long curtime = System.currentTimeMillis();
	// Each line is epoch millis, readable time, properties and SQL, separated by "|".
	if (ps != null) ps.println(curtime+"|"+dateform.format(new Date(curtime))+
				   "|"+props+"|"+sql);

	
    }

}
