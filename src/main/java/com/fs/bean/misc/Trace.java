/*
 * Writes leveled messages (debug, info, warning, error) to the standard streams and can redirect
 * System.out and System.err into one append-mode trace file. Static flags decide which levels
 * print and whether a level prefix is added. These flags are seeded from GlobalVariable when the
 * class loads and can be changed later through the setters. traceOn opens the file at most once,
 * saves the console streams and swaps the file in. traceOff puts the saved console streams back,
 * while the file stream stays open for the next traceOn.
 */
package com.fs.bean.misc;

import com.fs.bean.util.GlobalVariable;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class Trace {

    /**
     * Default name used by traceOn(); a non-blank TRACE_FILE replaces it, and the replacement
     * stays for later calls.
     */
    private static String filename = "trace.log";

    /**
     * The single trace stream: it is opened by the first successful traceOn and reused after that,
     * even when a different file name is passed.
     */
    private static PrintStream ps = null;

    /**
     * Console streams saved by traceOn so that traceOff can restore them; both stay null until
     * traceOn has run.
     */
    private static PrintStream consoleOut = null;
    private static PrintStream consoleErr = null;
    private static boolean debugMode = true;
    private static boolean warningMode = true;
    private static boolean errorMode = true;
    private static boolean infoMode = true;
    private static boolean headerMode = false;

    private Trace() {
    }

    static {
        // Each setting turns its flag on for "1", or for "on" or "true" in any case. Any other
        // non-blank text turns it off, so DEBUG_MODE="yes" disables debug output. A null or blank
        // value keeps the default.
        String mode = (String) GlobalVariable.getVariable("DEBUG_MODE");
        if (mode != null && !mode.trim().equals("")) {
            if (mode.equals("1") || mode.equalsIgnoreCase("on") || mode.equalsIgnoreCase("true")) {
                debugMode = true;
            } else {
                debugMode = false;
            }
        }
        mode = (String) GlobalVariable.getVariable("WARNING_MODE");
        if (mode != null && !mode.trim().equals("")) {
            if (mode.equals("1") || mode.equalsIgnoreCase("on") || mode.equalsIgnoreCase("true")) {
                warningMode = true;
            } else {
                warningMode = false;
            }
        }
        mode = (String) GlobalVariable.getVariable("ERROR_MODE");
        if (mode != null && !mode.trim().equals("")) {
            if (mode.equals("1") || mode.equalsIgnoreCase("on") || mode.equalsIgnoreCase("true")) {
                errorMode = true;
            } else {
                errorMode = false;
            }
        }
        mode = (String) GlobalVariable.getVariable("INFO_MODE");
        if (mode != null && !mode.trim().equals("")) {
            if (mode.equals("1") || mode.equalsIgnoreCase("on") || mode.equalsIgnoreCase("true")) {
                infoMode = true;
            } else {
                infoMode = false;
            }
        }
        mode = (String) GlobalVariable.getVariable("HEADER_MODE");
        if (mode != null && !mode.trim().equals("")) {
            if (mode.equals("1") || mode.equalsIgnoreCase("on") || mode.equalsIgnoreCase("true")) {
                headerMode = true;
            } else {
                headerMode = false;
            }
        }
    }

    /**
     * A Throwable prints its stack trace on System.err; anything else goes to System.out, with
     * "DEBUG: " in front only in header mode.
     */
    public static void debug(Object object) {
        if (debugMode) {
            if (object instanceof Throwable) {
                ((Throwable) object).printStackTrace();
            } else {
                System.out.println(new StringBuffer(headerMode ? "DEBUG: " : "").append(object).toString());
            }
        }
    }

    /**
     * Non-Throwable errors go to System.out like the other levels, not to System.err.
     */
    public static void error(Object object) {
        if (errorMode) {
            if (object instanceof Throwable) {
                ((Throwable) object).printStackTrace();
            } else {
                System.out.println(new StringBuffer(headerMode ? "ERROR: " : "").append(object).toString());
            }
        }
    }

    public static void info(Object object) {
        if (infoMode) {
            if (object instanceof Throwable) {
                ((Throwable) object).printStackTrace();
            } else {
                System.out.println(new StringBuffer(headerMode ? "INFO: " : "").append(object).toString());
            }
        }
    }

    public static void setDebugMode(boolean b) {
        debugMode = b;
    }

    public static void setErrorMode(boolean b) {
        errorMode = b;
    }

    public static void setHeaderMode(boolean b) {
        headerMode = b;
    }

    public static void setInfoMode(boolean b) {
        infoMode = b;
    }

    public static void setWarningMode(boolean b) {
        warningMode = b;
    }

    /**
     * Console streams are restored only if traceOn saved them. "trace off" is printed after the
     * restore, so it reaches the console.
     */
    public static void traceOff() {
        if (consoleOut != null) {
            System.setOut(consoleOut);
            System.setErr(consoleErr);
        }
        System.out.println("trace off");
    }

    public static void traceOn() {
        // Path and name are joined with no separator, so TRACE_PATH must end with one: "logs/" and
        // "trace.log" give "logs/trace.log".
        String tracepath = (String) GlobalVariable.getVariable("TRACE_PATH");
        if (tracepath == null) {
            tracepath = "";
        }
        String tracefile = (String) GlobalVariable.getVariable("TRACE_FILE");
        if (tracefile != null && !tracefile.trim().equals("")) {
            filename = tracefile;
        }
        traceOn(new StringBuffer(tracepath).append(filename).toString());
    }

    public static void traceOn(String filename) {
        System.out.println("trace on");
        // The console streams are kept only while they are not the trace file already.
        if (ps == null || System.out != ps) {
            consoleOut = System.out;
            consoleErr = System.err;
        }
        // The file is opened only when no stream exists yet. If opening fails, ps stays null and
        // the streams below are left as they were.
        if (ps == null) {
            FileOutputStream fileoutput = null;
            try {
                fileoutput = new FileOutputStream(filename, true);
                ps = new PrintStream(fileoutput);
                System.out.println(new StringBuffer(filename).append(" opened ...").toString());
            }
            catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (ps != null) {
            System.setOut(ps);
            System.setErr(ps);
        }
    }

    public static void warning(Object object) {
        if (warningMode) {
            if (object instanceof Throwable) {
                ((Throwable) object).printStackTrace();
            } else {
                System.out.println(new StringBuffer(headerMode ? "WARNING: " : "").append(object).toString());
            }
        }
    }
}
