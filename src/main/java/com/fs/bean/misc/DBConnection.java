/*
 * Keeps a static pool of JDBC connections in dblist, each built here wrapped in a
 * ConnectionAdapter, with settings read from GlobalVariable under keys a named section prefixes
 * (as in db2_URL), bare keys for the default section, and built-in defaults for any key not set.
 * The static block fills the pool once at class load; getConnection takes the head entry, checks
 * it, optionally probes it, and replaces it if it is closed or older than DB_TIMEOUT. release puts
 * the connection or a fresh one back while the pool is below MAXCONNECTION and closes the rest.
 * expire ages every idle entry so later getConnection calls replace them, and reset closes all
 * entries and reopens the pool. A MAXCONNECTION of 0 or less turns pooling off, and getConnection
 * then opens a new connection on each call.
 */
package com.fs.bean.misc;

import com.fs.bean.util.GlobalVariable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * All state is static and shared by every caller in the JVM; dblist is the only list of idle
 * connections, and an entry leaves it while it is handed out.
 */
public class DBConnection
{
    /**
     * Built-in defaults, used whenever the matching GlobalVariable key is absent; a named section
     * must define DRIVER and URL itself but falls back to these for USER and PASSWORD.
     */
    private static String DRIVER = "com.mysql.jdbc.Driver";
    private static String IP = "127.0.0.1";
    private static String PORT = "3306";
    private static String DATABASE = "develop";
    /**
     * Built once at class load from IP, PORT and DATABASE; a URL key in GlobalVariable replaces
     * the whole string, not these parts.
     */
    private static String URL = new StringBuffer("jdbc:mysql://")
                                                .append(IP)
                                                .append(":")
                                                .append(PORT)
                                                .append("/")
                                                .append(DATABASE)
                                                .toString();

    private static String USER = "root";
    private static String PASSWORD = "";
    /**
     * Idle connections; getConnection takes from index 0 and release appends at the end, so
     * entries cycle first in, first out. Entries opened here are ConnectionAdapter instances,
     * while release with REUSECONNECTION appends the caller's connection as given. Its own monitor
     * is the lock that expire, release and reset take.
     */
    public static Vector dblist = new Vector();
    private static Connection connection = null;
    /**
     * Milliseconds to sleep while the pool is empty, and the number of checks; with these defaults
     * getConnection waits 10 × 3000 ms, 30 seconds, before returning null.
     */
    private static int TIMEOUT = 3000;
    private static int MAXROUND = 10;
    /**
     * The default pool size of 0 means no pool: without a MAXCONNECTION key the static block opens
     * nothing and getConnection opens a fresh connection per call.
     */
    private static int MAXCONNECTION = 0;
    /**
     * Maximum age of a pooled entry in milliseconds: 8 × 60 × 60 × 1000 = 28,800,000, eight hours.
     * A DB_TIMEOUT key overrides it and must hold a Long.
     */
    private static int DB_TIMEOUT = 8 * 60 * 60 * 1000;
    /**
     * High-water mark of connections out of the pool at once; only getConnection raises it, and
     * nothing lowers it.
     */
    private static int maxrequest = 0;
    /**
     * Level from the DEBUG key; at 1 or more, getConnection, getNewConnection and release print
     * progress to standard output.
     */
    private static int debug = 0;

    /**
     * Runs once when the class is first loaded. Any failure, such as a missing driver class, a
     * refused connection or a setting of the wrong type, is logged through Trace.error and leaves
     * the pool with whatever entries were added before it; the class still loads.
     */
    static
    {
        try
        {
            String adebug = (String)GlobalVariable.getVariable("DEBUG");

            if (adebug != null)
            {
                try
                {
                    // A DEBUG value that is not an integer is ignored, and debug stays 0.
                    debug = Integer.parseInt(adebug);
                }
                catch (Exception e)
                {}
            }

            // Each setting falls back to its built-in default only when its key is absent, not
            // when it is blank.
            String adriver = (String)GlobalVariable.getVariable("DRIVER");

            if (adriver == null)
            {
                adriver = DRIVER;
            }

            String aurl = (String)GlobalVariable.getVariable("URL");

            if (aurl == null)
            {
                aurl = URL;
            }

            String auser = (String)GlobalVariable.getVariable("USER");

            if (auser == null)
            {
                auser = USER;
            }

            String apassword = (String)GlobalVariable.getVariable("PASSWORD");

            if (apassword == null)
            {
                apassword = PASSWORD;
            }

            // MAXCONNECTION must be stored as an Integer; a value of another type throws a
            // ClassCastException here, which ends the static block through the outer catch.
            Integer amax = (Integer)GlobalVariable.getVariable("MAXCONNECTION");

            if (amax == null)
            {
                amax = new Integer(MAXCONNECTION);
            }
            

            String db_locale = (String)GlobalVariable.getVariable("DB_LOCALE");

            // DB_LOCALE is compared with each available locale's country code, such as US, and the
            // first match becomes the JVM default; a blank or absent value changes nothing.
            if (db_locale != null && !db_locale.trim().equals(""))
            {
                Locale[] locales = Locale.getAvailableLocales();

                for (int i = 0; i < locales.length; i++)
                {
                    if (db_locale.equals(locales[i].getCountry()))
                    {
                    	Locale.setDefault(locales[i]);
                    	break;
                    }
                }
            }

            if (amax.intValue() > 0)
            {
                Trace.debug(new StringBuffer("loading ").append(adriver)
                                                        .toString());
                // Loading the driver class by name lets older JDBC drivers register with
                // DriverManager before the first connection is asked for.
                Class.forName(adriver);
                Trace.debug(new StringBuffer(aurl).append(" ")
                                                  .append(auser)
                                                  .toString());

                long c1 = System.currentTimeMillis();

                // Opens amax connections one after another; if the third of five fails, the two
                // already added stay in dblist and the rest are never opened.
                for (int i = 0; i < amax.intValue(); ++i)
                {
                    // The default locale is set to US before each connection is opened, so once
                    // any connection has been opened the JVM default is US, whatever DB_LOCALE
                    // chose above.
                    Locale.setDefault(Locale.US); 
                    Connection conn = DriverManager.getConnection(aurl, auser,
                            apassword);
                    // Every connection this class opens gets read-committed isolation and
                    // auto-commit on; the probe in getConnection sets the same auto-commit state.
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                    conn.setAutoCommit(true);
                    // The driver, user and url travel with the adapter as properties; the password
                    // is not put among them.
                    Properties p = new Properties();
                    p.put("driver", adriver);
                    p.put("user", auser);
                    p.put("url", aurl);

                    // Entries built at class load carry a null section, whereas those built by
                    // getConnection, release and reset carry the section name as the caller passed
                    // it.
                    ConnectionAdapter cad = new ConnectionAdapter(conn, null, p);
                    dblist.addElement(cad);
                }

                long c2 = System.currentTimeMillis();
                Trace.debug(new StringBuffer("create time : ").append(c2 - c1)
                                                              .append(" (")
                                                              .append(dblist.size())
                                                              .append(")")
                                                              .toString());
            }
        }
        catch (Exception ex)
        {
            Trace.error(ex);
        }
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private DBConnection()
    {
    }

    /**
     * Closes a connection that is not (or no longer) kept in the pool; an adapter has its release
     * flag cleared first, so it closes its wrapped connection instead of coming back to release.
     * One that is already closed or broken is left as it is.
     */
    private static void discard(Connection conn)
    {
        try
        {
            if (conn instanceof ConnectionAdapter)
            {
                ((ConnectionAdapter)conn).setRelease(false);
            }

            conn.close();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Ages the idle entries using the default section's DB_TIMEOUT.
     */
    public static void expire()
    {
        expire(null);
    }

    /**
     * Marks the pool as stale by moving each idle entry's creation time back by DB_TIMEOUT; it
     * closes nothing itself. With the default 28,800,000 ms, an entry created one minute ago then
     * looks eight hours and one minute old, so getConnection replaces it when it next reaches the
     * head. Every entry in dblist is shifted, whichever section built it; a named section lacking
     * DRIVER or URL makes the call return without change.
     */
    public static void expire(String section)
    {
        if (section == null)
        {
            section = "";
        }

        if (!section.equals(""))
        {
            // A section name becomes a key prefix: section db2 reads db2_DRIVER, db2_URL and
            // db2_DB_TIMEOUT, while a null or empty section reads the bare keys.
            section = new StringBuffer(section).append("_").toString();

            if (GlobalVariable.getVariable(new StringBuffer(section)
                                                  .append("DRIVER")
                                                  .toString()) == null)
            {
                return;
            }

            if (GlobalVariable.getVariable(new StringBuffer(section)
                                                  .append("URL")
                                                  .toString()) == null)
            {
                return;
            }
        }

        synchronized (dblist)
        {
            // DB_TIMEOUT must hold a Long; this lookup sits outside the try, so a value of another
            // type throws a ClassCastException out of expire.
            Long timeout = (Long)GlobalVariable.getVariable(new StringBuffer(section)
                                                                     .append("DB_TIMEOUT")
                                                                     .toString());

            if (timeout == null)
            {
                timeout = new Long(DB_TIMEOUT);
            }

            try
            {
                int isz = dblist.size();

                // Connections out on loan are not in dblist at this moment, so only idle entries
                // are aged and those in use keep their creation time.
                for (int i = 0; i < isz; i++)
                {
                	ConnectionAdapter conn = (ConnectionAdapter)dblist.elementAt(i);

                    if (conn != null)
                    {
                        long createtime = conn.getCreateTime();
                        conn.setCreateTime(createtime - timeout.longValue());
                    }
                }
            }
            catch (Exception ex)
            {
                Trace.error(ex);
            }
        }
    }

    /**
     * Takes a connection for the default section.
     */
    public static synchronized Connection getConnection()
        throws Exception
    {
        return getConnection(null);
    }

    /**
     * Returns a pooled connection, checking the pool up to MAXROUND times with TIMEOUT ms sleeps
     * between, and null if it stays empty; with no pool it opens a new connection instead. The
     * class lock is held for the whole wait, so other getConnection callers queue behind it, while
     * release, which locks only dblist, can still refill the pool.
     */
    public static synchronized Connection getConnection(String section)
        throws Exception
    {
        // The raw name goes into error messages and onto new adapters, while section becomes the
        // key prefix.
        String keepSection = section;

        if (section == null)
        {
            section = "";
        }

        if (!section.equals(""))
        {
            section = new StringBuffer(section).append("_").toString();

            // A named section must define DRIVER and URL, or the call fails at once with an
            // SQLException naming it; the default section needs neither, since built-in values
            // stand in.
            if (GlobalVariable.getVariable(new StringBuffer(section)
                                                  .append("DRIVER")
                                                  .toString()) == null)
            {
                throw new SQLException(new StringBuffer("Undefined driver for \"").append(keepSection)
                                                                                  .append("\"")
                                                                                  .toString());
            }

            if (GlobalVariable.getVariable(new StringBuffer(section)
                                                  .append("URL")
                                                  .toString()) == null)
            {
                throw new SQLException(new StringBuffer("Undefined URL for \"").append(keepSection)
                                                                               .append("\"")
                                                                               .toString());
            }
        }

        Integer amax = null;

        try
        {
            // A missing or non-Integer MAXCONNECTION falls back to the default, because the empty
            // catch swallows the cast failure and amax stays null.
            amax = (Integer)GlobalVariable.getVariable(new StringBuffer(section)
                                                                    .append("MAXCONNECTION")
                                                                    .toString());
        }
        catch (Exception e)
        {}

        if (amax == null)
        {
            amax = new Integer(MAXCONNECTION);
        }

        // A size of 0 or less bypasses dblist entirely, and the caller gets a fresh connection for
        // the same section.
        if (amax.intValue() <= 0) //doesn't use pool
        {
            return getNewConnection(keepSection);
        }

        try
        {
            // counter starts at 1 and the loop runs while it is at most MAXROUND, so the pool is
            // checked MAXROUND times, and once when MAXROUND is below 1.
            int counter = 1;

            Long dbtimeout = null;

            try
            {
                // DB_TIMEOUT is read as a Long here, but TIMEOUT and MAXROUND as Integer; a value
                // of the wrong type is swallowed and the built-in default is used instead.
                dbtimeout = (Long)GlobalVariable.getVariable(new StringBuffer(section)
                                                                         .append("DB_TIMEOUT")
                                                                         .toString());
            }
            catch (Exception e)
            {}

            Integer atimeout = null;

            try
            {
                atimeout = (Integer)GlobalVariable.getVariable(new StringBuffer(section)
                                                                            .append("TIMEOUT")
                                                                            .toString());
            }
            catch (Exception e)
            {}

            Integer amaxround = null;

            try
            {
                amaxround = (Integer)GlobalVariable.getVariable(new StringBuffer(section)
                                                                             .append("MAXROUND")
                                                                             .toString());
            }
            catch (Exception e)
            {}

            if (dbtimeout == null)
            {
                dbtimeout = new Long(DB_TIMEOUT);
            }

            if (atimeout == null)
            {
                atimeout = new Integer(TIMEOUT);
            }

            if (amaxround == null)
            {
                amaxround = new Integer(MAXROUND);
            }

            do
            {
                // The entry is removed before it is checked, so no other caller can take the same
                // one.
                if (dblist.size() > 0)
                {
                    ConnectionAdapter conn = (ConnectionAdapter)dblist.elementAt(0);
                    dblist.removeElementAt(0);

                    // differ counts the connections now out of the pool. With MAXCONNECTION 10 and
                    // four idle entries, removing one leaves three, so differ is 7 and maxrequest
                    // rises to 7 if it was lower.
                    int differ = amax.intValue() - dblist.size();

                    if (differ > maxrequest)
                    {
                        maxrequest = differ;
                    }

                    boolean active = false;
                    boolean timeover = false;

                    try
                    {
                        // An exception from isClosed is logged and leaves active false, so the
                        // entry is replaced below.
                        active = !conn.isClosed();
                    }
                    catch (Exception ex)
                    {
                        Trace.error(ex);
                    }

                    boolean validateConnection = false;

                    // The probe is switched on only by VALIDATE_CONNECTION set to true or on in
                    // any case, or exactly 1; any other value, or none, skips it.
                    String valid = (String)GlobalVariable.getVariable(new StringBuffer(section).append("VALIDATE_CONNECTION")
                                                                                               .toString());

                    if (debug >= 1)
                        System.out.println(new StringBuffer("validate connection : ").append(valid)
                                                                                     .append(" ")
                                                                                     .append(conn)
                                                                                     .toString());

                    if (valid != null &&
                            (valid.equalsIgnoreCase("true") ||
                                valid.equalsIgnoreCase("on") ||
                                valid.equals("1")))
                    {
                        validateConnection = true;
                    }

                    if (validateConnection)
                    {
                        // probe the connection with a driver call; a failure leaves it marked inactive
                        try
                        {
                            // The probe runs setAutoCommit(true), as every connection is opened,
                            // between two setRelease calls. active becomes true only if every call
                            // returns. Any exception leaves active false, which forces the entry to
                            // be recreated below.
                            active = false;
                            conn.setRelease(false);
                            conn.setAutoCommit(true);
                            conn.setRelease(true);
                            active = true;
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                    if (debug >= 1)
                        System.out.println(new StringBuffer("active connection : ").append(active)
                                                                                     .toString());

                    long createtime = conn.getCreateTime();
                    long current = System.currentTimeMillis();

                    // Age is measured from the adapter's creation time, which expire can move
                    // back. With the default limit, an entry 28,800,001 ms old is replaced, while
                    // one exactly 28,800,000 ms old is still returned, since the test is strictly
                    // greater.
                    if ((current - createtime) > dbtimeout.longValue())
                    {
                        timeover = true;
                    }

                    // A closed, failed or over-age entry is not returned. It is closed, and a new
                    // connection is opened from the section's settings, or from the defaults, and
                    // handed out in its place. The pool never gets the replacement back here; it
                    // only returns through release. When none can be opened, the old entry goes
                    // back to the pool, to be replaced on a later call, and the error reaches the
                    // caller.
                    if (!active || timeover)
                    {
                        discard(conn);

                        Trace.debug(new StringBuffer("born time : ").append(createtime)
                                                                    .append(" current : ")
                                                                    .append(current)
                                                                    .append(" time diff : ")
                                                                    .append((current -
                                                                                createtime))
                                                                    .append(" time over : ")
                                                                    .append(dbtimeout.longValue())
                                                                    .toString());

                        long c1 = System.currentTimeMillis();
                        // The replacement reads the section's settings afresh, so a changed URL,
                        // user or password takes effect as old entries are recycled.
                        String adriver = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                         .append("DRIVER")
                                                                                         .toString());

                        if (adriver == null)
                        {
                            adriver = DRIVER;
                        }

                        String aurl = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                     .append("URL")
                                                                                     .toString());

                        if (aurl == null)
                        {
                            aurl = URL;
                        }

                        String auser = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                      .append("USER")
                                                                                      .toString());

                        if (auser == null)
                        {
                            auser = USER;
                        }

                        String apassword = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                          .append("PASSWORD")
                                                                                          .toString());

                        if (apassword == null)
                        {
                            apassword = PASSWORD;
                        }

                        Trace.debug(new StringBuffer("loading ").append(adriver)
                                                                .toString());
                        Class.forName(adriver);
                        Trace.debug(new StringBuffer("recreate ").append(aurl)
                                                                 .append(" ")
                                                                 .append(auser)
                                                                 .toString());

                        Connection connection = null;

                        try
                        {
                            connection = DriverManager.getConnection(aurl, auser, apassword);
                        }
                        catch (SQLException ex)
                        {
                            dblist.addElement(conn);
                            throw ex;
                        }

                        // The replacement gets the same isolation and auto-commit mode as the
                        // startup connections, so every handed-out connection starts in the same
                        // state.
                        connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                        connection.setAutoCommit(true);

                        if (debug >= 1)
                            System.out.println(new StringBuffer("recreate new connection in getConnection : ")
                                                                                                            .append(connection)
                                                                                                            .toString());

                        Properties p = new Properties();
                        p.put("driver", adriver);
                        p.put("user", auser);
                        p.put("url", aurl);

                        // The new adapter carries keepSection, not the section of the entry it
                        // replaces.
                        conn = new ConnectionAdapter(connection, keepSection, p);

                        long c2 = System.currentTimeMillis();
                        Trace.debug(new StringBuffer("recreate time : ").append(c2 -
                                c1).toString());
                    }

                    if (debug >= 1)
                        System.out.println(new StringBuffer("return connection : ").append(conn)
                                                                                    .toString());

                    return conn;
                }

                // Only an empty pool reaches here, and the sleep keeps the class lock. An
                // InterruptedException from the sleep passes to the caller.
                Thread.sleep(atimeout.intValue());
                ++counter;
            }
            while (counter <= amaxround.intValue());

            Trace.debug("get connection : null");

            // null means the pool stayed empty on every check; no exception is thrown, so callers
            // have to test for it.
            return null;
        }
        catch (Exception e)
        {
            // A failed replacement or an interrupted wait reaches the caller.
            throw e;
        }
    }

    public static int getMaxRequest()
    {
        return getMaxRequest(null);
    }

    /**
     * Returns the one shared high-water mark kept by getConnection, the same number whatever
     * section is named.
     */
    public static int getMaxRequest(String section)
    {
        return maxrequest;
    }

    /**
     * Opens an unpooled connection for the default section.
     */
    private static synchronized Connection getNewConnection()
        throws Exception
    {
        return getNewConnection(null);
    }

    /**
     * Opens one unpooled connection from the section's settings, or the built-in defaults for any
     * missing key, and wraps it in a ConnectionAdapter. Unlike getConnection it does not require a
     * named section to define DRIVER or URL; any driver or connection failure goes straight to the
     * caller.
     */
    private static synchronized Connection getNewConnection(String section)
        throws Exception
    {
        String keepSection = section;

        if (section == null)
        {
            section = "";
        }

        if (!section.equals(""))
        {
            section = new StringBuffer(section).append("_").toString();
        }

        String adriver = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                             .append("DRIVER")
                                                                             .toString());

        if (adriver == null)
        {
            adriver = DRIVER;
        }

        String aurl = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                         .append("URL")
                                                                         .toString());

        if (aurl == null)
        {
            aurl = URL;
        }

        String auser = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                          .append("USER")
                                                                          .toString());

        if (auser == null)
        {
            auser = USER;
        }

        String apassword = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                              .append("PASSWORD")
                                                                              .toString());

        if (apassword == null)
        {
            apassword = PASSWORD;
        }

        Class.forName(adriver);

        Connection connection = DriverManager.getConnection(aurl, auser,
                apassword);
        connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        connection.setAutoCommit(true);

        if (debug >= 1)
            System.out.println(new StringBuffer("create new connection in getNewConnection : ").append(connection)
                                                                                                .toString());

        Properties p = new Properties();
        p.put("driver", adriver);
        p.put("user", auser);
        p.put("url", aurl);

        // The adapter is what the caller gets, carrying the section name as passed in.
        connection = new ConnectionAdapter(connection, keepSection, p);

        return connection;
    }

    /**
     * Returns a connection under the default section's settings.
     */
    public static void release(Connection connection)
    {
        release(connection, null);
    }

    /**
     * Gives a borrowed connection back. While dblist holds fewer than MAXCONNECTION entries, it
     * either appends the connection itself when REUSECONNECTION is true or opens a brand-new
     * connection for the pool; in every other case the connection passed in is closed through
     * discard. For a named section lacking DRIVER or URL it returns at once, leaving the
     * connection neither pooled nor closed.
     */
    public static void release(Connection connection, String section)
    {
        String keepSection = section;

        if (section == null)
        {
            section = "";
        }

        if (!section.equals("")) //filter nonexistent section
        {
            section = new StringBuffer(section).append("_").toString();

            if (GlobalVariable.getVariable(new StringBuffer(section)
                                                  .append("DRIVER")
                                                  .toString()) == null)
            {
                return;
            }

            if (GlobalVariable.getVariable(new StringBuffer(section)
                                                  .append("URL")
                                                  .toString()) == null)
            {
                return;
            }
        }

        // Only the word true, in any case, enables reuse; unlike VALIDATE_CONNECTION, on and 1 do
        // not.
        String reuse = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                      .append("REUSECONNECTION")
                                                                      .toString());

        boolean pooled = false;

        synchronized (dblist)
        {
            Integer amax = null;

            try
            {
                amax = (Integer)GlobalVariable.getVariable(new StringBuffer(section)
                                                                        .append("MAXCONNECTION")
                                                                        .toString());
            }
            catch (Exception e)
            {}

            if (amax == null)
            {
                amax = new Integer(MAXCONNECTION);
            }

            // The pool is refilled only while it holds fewer entries than MAXCONNECTION. When it
            // is full, or MAXCONNECTION is 0, nothing is added, and the connection passed in is
            // simply closed below, whatever REUSECONNECTION says.
            if (dblist.size() < amax.intValue())
            {
                if (reuse != null && reuse.equalsIgnoreCase("true"))
                {
                    dblist.addElement(connection);
                    pooled = true;
                }
                else
                {
                    // Without reuse the pool is topped up with a fresh connection from the current
                    // settings, and the returned one is closed further down. A failure to open is
                    // printed and swallowed, so the pool stays one short until a later release.
                    long c1 = System.currentTimeMillis();

                    try
                    {
                        String adriver = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                         .append("DRIVER")
                                                                                         .toString());

                        if (adriver == null)
                        {
                            adriver = DRIVER;
                        }

                        String aurl = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                     .append("URL")
                                                                                     .toString());

                        if (aurl == null)
                        {
                            aurl = URL;
                        }

                        String auser = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                      .append("USER")
                                                                                      .toString());

                        if (auser == null)
                        {
                            auser = USER;
                        }

                        String apassword = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                          .append("PASSWORD")
                                                                                          .toString());

                        if (apassword == null)
                        {
                            apassword = PASSWORD;
                        }

                        Trace.debug(new StringBuffer("loading ").append(adriver)
                                                                .toString());
                        Class.forName(adriver);
                        Trace.debug(new StringBuffer("release ").append(aurl)
                                                                .append(" ")
                                                                .append(auser)
                                                                .toString());

                        if (debug >= 1)
                            System.out.println("try to get new connection ....");

                        Connection conn = DriverManager.getConnection(aurl,
                                auser, apassword);

                        if (debug >= 1)
                            System.out.println(new StringBuffer("get new connection in release method : ").append(conn)
                                                                                                             .toString());

                        conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                        conn.setAutoCommit(true);

                        Properties p = new Properties();
                        p.put("driver", adriver);
                        p.put("user", auser);
                        p.put("url", aurl);

                        ConnectionAdapter cad = new ConnectionAdapter(conn, keepSection, p);

                        dblist.addElement(cad);

                        if (debug >= 1)
                            System.out.println(new StringBuffer("pool connection : ").append(cad)
                                                                                      .toString());
                    }
                    catch (Exception ex)
                    {
                        System.out.println(ex.getMessage());
                    }

                    long c2 = System.currentTimeMillis();
                    Trace.debug(new StringBuffer("release create time : ").append(c2 -
                            c1).toString());
                }
            }
        }

        // A null connection has nothing to close.
        if (connection == null)
        {
            return;
        }

        // A connection appended to dblist has to stay open, so it skips the close.
        if (pooled)
        {
            return;
        }

        // The close runs after the dblist lock is released, so a slow close does not hold up other
        // pool operations.
        discard(connection);

        System.gc();
    }

    /**
     * Rebuilds the pool from the default section's settings.
     */
    public static void reset()
    {
        reset(null);
    }

    /**
     * Rebuilds the pool from scratch. All current entries are closed and dropped from the list
     * first, and then MAXCONNECTION new ones are opened for the given section.
     */
    public static void reset(String section)
    {
        String keepSection = section;

        if (section == null)
        {
            section = "";
        }

        // A named section without DRIVER or URL leaves the pool as it is.
        if (!section.equals("")) //filter nonexistent section
        {
            section = new StringBuffer(section).append("_").toString();

            if (GlobalVariable.getVariable(new StringBuffer(section)
                                                  .append("DRIVER")
                                                  .toString()) == null)
            {
                return;
            }

            if (GlobalVariable.getVariable(new StringBuffer(section)
                                                  .append("URL")
                                                  .toString()) == null)
            {
                return;
            }
        }

        synchronized (dblist)
        {
            // Only idle entries are closed; connections out on loan are not in the list and stay
            // open, and release later treats them like any other returned connection.
            for (int i = 0; i < dblist.size(); i++)
            {
                discard((Connection)dblist.elementAt(i));
            }

            // The list is emptied before any new connection is opened, so a failure part way
            // leaves a smaller pool rather than a mix of old and new entries.
            dblist.removeAllElements();

            try
            {
                String adriver = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                 .append("DRIVER")
                                                                                 .toString());

                if (adriver == null)
                {
                    adriver = DRIVER;
                }

                String aurl = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                             .append("URL")
                                                                             .toString());

                if (aurl == null)
                {
                    aurl = URL;
                }

                String auser = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                              .append("USER")
                                                                              .toString());

                if (auser == null)
                {
                    auser = USER;
                }

                String apassword = (String)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                  .append("PASSWORD")
                                                                                  .toString());

                if (apassword == null)
                {
                    apassword = PASSWORD;
                }

                // MAXCONNECTION must be an Integer here; unlike in getConnection, a wrong type is
                // not defaulted but ends the rebuild through the catch below, leaving the pool
                // empty.
                Integer amax = (Integer)GlobalVariable.getVariable(new StringBuffer(section)
                                                                                .append("MAXCONNECTION")
                                                                                .toString());

                if (amax == null)
                {
                    amax = new Integer(MAXCONNECTION);
                }

                if (amax.intValue() > 0)
                {
                    Trace.debug(new StringBuffer("loading ").append(adriver)
                                                            .toString());
                    Class.forName(adriver);
                    Trace.debug(new StringBuffer(aurl).append(" ")
                                                      .append(auser)
                                                      .toString());

                    long c1 = System.currentTimeMillis();

                    // Each new adapter carries keepSection; a failure on any connection stops the
                    // loop and keeps those already added.
                    for (int i = 0; i < amax.intValue(); ++i)
                    {
                        Connection conn = DriverManager.getConnection(aurl,
                                auser, apassword);
                        conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                        conn.setAutoCommit(true);

                        Properties p = new Properties();
                        p.put("driver", adriver);
                        p.put("user", auser);
                        p.put("url", aurl);

                        ConnectionAdapter cad = new ConnectionAdapter(conn, keepSection, p);

                        dblist.addElement(cad);
                    }

                    long c2 = System.currentTimeMillis();
                    Trace.debug(new StringBuffer("create time : ").append(c2 -
                            c1).append(" (").append(dblist.size())
                                .append(")")
                                .toString());
                }
            }
            catch (Exception ex)
            {
                // Errors are logged, not thrown, so a caller can tell a partial rebuild from a
                // full one only by the size of dblist.
                Trace.error(ex);
            }
        }
    }
}
