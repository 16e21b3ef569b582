/*
 * Runs an RMI service whose invoke call drives an ordered list of data beans through one database
 * transaction for a request bean carried in a BeanTransport. BeanMapping supplies the class names
 * and DBConnection supplies a connection for the request's section. Each data bean is first
 * initialized and fed from the request bean, then validated and executed against the connection
 * while its results are copied back into the request bean. The beans commit together or roll back
 * together, and failures reach the caller as BeanRemoteException. main parses options, creates a
 * registry and binds the service, and a daemon thread requests garbage collection every minute.
 */
package com.fs.bean.rmi;

import com.fs.bean.ctrl.BeanDataInterface;
import com.fs.bean.ctrl.BeanRemoteInterface;
import com.fs.bean.ctrl.BeanTransport;
import com.fs.bean.gener.BeanHandlerInterface;
import com.fs.bean.gener.BeanMapping;
import com.fs.bean.misc.ConnectionAdapter;
import com.fs.bean.misc.DBConnection;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.GlobalVariable;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: The kenel of Bean Framework </p>
 * <p>caching : true|false</p>
 */
public class BeanService extends UnicastRemoteObject implements BeanRemoteInterface, Runnable {
    /**
     * Data bean instances keyed by class name. Instances are stored only while caching is on, and
     * in that mode its monitor also serializes invoke calls.
     */
    private Hashtable proghat = new Hashtable();
    private boolean caching = false;

    /**
     * Reaper sleep between garbage collections: 60 * 1000 ms, one minute.
     */
    protected final static int TIMEINTERVAL = 60 * 1000;
    /**
     * Static and shared by all instances, so only the first BeanService created starts a reaper.
     */
    private static Thread reaper;

    public BeanService() throws java.rmi.RemoteException {
        super();
        initialize();
    }

    /**
     * The reaper runs one priority step below the creating thread but never below MIN_PRIORITY: a
     * caller at priority 5 gives 4, and a caller at MIN_PRIORITY keeps MIN_PRIORITY. As a daemon
     * it does not keep the JVM alive.
     */
    protected void initialize() {
        int newpriority = 0;
        if (reaper == null) {
            newpriority = Thread.currentThread().getPriority();
            if (newpriority == Thread.MIN_PRIORITY) {
                newpriority = Thread.MIN_PRIORITY;
            } else {
                newpriority = newpriority - 1;
            }
            reaper = new Thread(this, "BeanService-Reaper");
            reaper.setDaemon(true);
            reaper.setPriority(newpriority);
            reaper.start();
        }
    }

    /**
     * A null transport yields null. A transport with no bean, or a bean whose mapping is null,
     * skips all database work and is still marked successful.
     */
    public BeanTransport invoke(BeanTransport transportor) throws
            RemoteException {
        BeanHandlerInterface bs = null;

        if (transportor == null) {
            return null;
        }
        bs = (BeanHandlerInterface) transportor.getBean();
        long time1 = System.currentTimeMillis();
        Trace.debug(new StringBuffer("invoke bean ").append(bs == null ? "" :
                bs.getClass().getName()).append(" response time start at ").append(
                time1).toString());

        // invoke interface
        if (bs != null) {
            try {
                Vector mlist = null;
                Object object = null;
                long rtime1 = System.currentTimeMillis();
                mlist = BeanMapping.requestMapElements(bs);
                long rtime2 = System.currentTimeMillis();
                Trace.debug(new StringBuffer(
                        "find mapping response time ").append(
                        rtime2 - rtime1).append(" : ").append(mlist).toString());
                if (mlist != null) {
                    Connection conn = null;
                    long rt1 = System.currentTimeMillis();
                    // One connection is taken per call for the section named in the global bean.
                    // The finally block below closes it on every path, including the early return
                    // after a failed validation.
                    conn = DBConnection.getConnection(transportor.getGlobalBean().getFsSection());
                    long rt2 = System.currentTimeMillis();
                    Trace.debug(new StringBuffer("get connection response time ").append(
                            rt2 - rt1).append(" : ").append(conn).toString());
                    // The transport is marked failed before the throw. The exception, with code
                    // -2005, then passes unchanged through the outer catch for
                    // BeanRemoteException.
                    if (conn == null) {
                        transportor.setSuccess(false);
                        // DB 連接失败 ...
                        throw new BeanRemoteException(
                                "Cannot create database connection", "EXCEPTION",
                                -2005);
                    }

                    // With caching on, every call shares the cached data beans, so the calls take
                    // turns; without it each call has its own data beans.
                    Object lock = isCaching() ? proghat : new Object();
                    synchronized (lock) {
                    try {
                        long time11 = System.currentTimeMillis();
                        Trace.debug(new StringBuffer("start launch response time at ").append(time11).toString());
                        String ti = (String) GlobalVariable.
                                    getVariable("TRANSACTION_ISOLATION");
                        // A numeric TRANSACTION_ISOLATION such as "2" is handed to the connection
                        // as the JDBC isolation level. Text that does not parse, or a level the
                        // driver rejects, is ignored and the driver default stays.
                        if (ti != null && !ti.trim().equals("")) {
                            try {
                                int til = Integer.parseInt(ti);
                                conn.setTransactionIsolation(til);
                            }
                            catch (Exception nume) {
                                // Not an int, ignore it
                            }
                        }
                        // Auto-commit is off so that the statements of every bean form one
                        // transaction, which is committed once after the last bean or rolled back
                        // as a whole.
                        conn.setAutoCommit(false);
                        // For a ConnectionAdapter, the request's user and program are stored in
                        // its properties; null values are skipped.
                        if (conn instanceof ConnectionAdapter) {
                            if (transportor.getGlobalBean().getFsUser() != null)
                                ( (ConnectionAdapter) conn).getProperties().put("accessor", transportor.getGlobalBean().getFsUser());
                            if (transportor.getGlobalBean().getFsProg() != null)
                                ( (ConnectionAdapter) conn).getProperties().put("program", transportor.getGlobalBean().getFsProg());
                        }

                        BeanDataInterface beanDataInterface = null;
                        BeanDataInterface previous = null;
                        // Holds the instances created during this call, so the second pass finds
                        // them when they are not cached in proghat.
                        Hashtable trxhat = new Hashtable();
                        // First pass, in mapping order: a cached instance is reused, otherwise a
                        // new one is created by reflection. Only newly created instances go into
                        // trxhat, and into proghat as well when caching is on.
                        int jsz = mlist.size();
                        // instantiate beans object ...
                        for (int j = 0; j < jsz; j++) {
                            String ele = (String) mlist.elementAt(j);
                            if (ele != null) {
                                object = proghat.get(ele);
                                if (object == null) {
                                    Class cls = Class.forName(ele);
                                    if (cls != null) {
                                        object = cls.newInstance();
                                        Trace.debug(new StringBuffer(
                                                "instantiate ").append(object).
                                                toString());
                                        if (isCaching()) {
                                            proghat.put(ele, object);
                                        }
                                        trxhat.put(ele, object);
                                    }
                                }
                                // Classes that are not BeanDataInterface are instantiated but
                                // otherwise skipped, and they do not become the previous neighbor.
                                if (object != null &&
                                    object instanceof BeanDataInterface) {
                                    Trace.debug(
                                            new StringBuffer("bean interface ").
                                            append(object).toString());
                                    // Each data bean is linked to the data bean before it (null
                                    // for the first one) and initialized with the request's global
                                    // bean. The request bean is then told the data bean's
                                    // identifier before the data bean obtains its input from it.
                                    beanDataInterface = (BeanDataInterface)
                                            object;
                                    // set neighbors relation
                                    beanDataInterface.neighbors(previous);
                                    Trace.debug("init ...");
                                    beanDataInterface.init(
                                            transportor.getGlobalBean());
                                    Trace.debug("obtain ...");
                                    // obtain
                                    bs.identify(beanDataInterface.
                                                getIdentifier());
                                    beanDataInterface.obtain(bs);
                                    previous = beanDataInterface;
                                }
                            }
                        } // end for instantiate
                        long time12 = System.currentTimeMillis();
                        Trace.debug(new StringBuffer(
                                bs.getClass().getName()).append(" obtain usage response time ").
                                          append(time12 - time11).toString());
                        // process data
                        long time13 = System.currentTimeMillis();
                        jsz = mlist.size();
                        // Second pass, in the same order: each data bean is validated, executed
                        // and has its results copied back. Instances come from proghat, then
                        // trxhat, and from reflection only as a last resort.
                        for (int j = 0; j < jsz; j++) {
                            String ele = (String) mlist.elementAt(j);
                            if (ele != null) {
                                object = proghat.get(ele);
                                if (object == null) {
                                    object = trxhat.get(ele);
                                        // fall back to local trxhat
                                }
                                if (object == null) {
                                    Class cls = Class.forName(ele);
                                    if (cls != null) {
                                        object = cls.newInstance();
                                        Trace.debug(new StringBuffer(
                                                "instantiate ").append(object).
                                                toString());
                                        if (isCaching()) {
                                            proghat.put(ele, object);
                                        }
                                    }
                                }
                                if (object != null &&
                                    object instanceof BeanDataInterface) {
                                    beanDataInterface = (BeanDataInterface)
                                            object;
                                    // validate transaction
                                    long tm1 = System.currentTimeMillis();
                                    Trace.debug("validate transaction ...");
                                    // A failed validation rolls back everything executed so far,
                                    // flags the transport as failed and the global bean as
                                    // throwable, and returns at once. The finally block still
                                    // closes the connection, but commit and transportor.success()
                                    // are skipped.
                                    if (!beanDataInterface.validate(conn)) {
                                        try {
                                            conn.rollback();
                                        }
                                        catch (Exception ex) {}
                                        transportor.setSuccess(false);
                                        transportor.getGlobalBean().setThrowable(true);
                                        return transportor;
                                    }
                                    long tm2 = System.currentTimeMillis();
                                    Trace.debug(new StringBuffer(
                                            beanDataInterface.getClass().
                                            getName()).append(
                                            " validate response time ").append(
                                            tm2 - tm1).toString());
                                    // executing process
                                    Trace.debug("execute ...");
                                    tm1 = System.currentTimeMillis();
                                    // The count returned by execute is passed to the request bean
                                    // as affected transactions once all four collections have been
                                    // copied.
                                    int tx = beanDataInterface.execute(conn);
                                    // Reset is true only at list position 0, so the first entry's
                                    // results replace what the request bean held and later entries
                                    // add to them. For a list [A, B, C], A retains with reset
                                    // true, while B and C use false. If position 0 is not a data
                                    // bean, no call in this request resets.
                                    boolean reset = true;
                                    if (j > 0) {
                                        reset = false;
                                    }
                                    tm2 = System.currentTimeMillis();
                                    Trace.debug(new StringBuffer(beanDataInterface.getClass().
                                            getName()).append(" execute(").append(transportor.
                                            getGlobalBean().getFsAction()).
                                            append(") response time ").append(
                                            tm2 - tm1).toString());
                                    // return members collection
                                    Trace.debug("retain members ...");
                                    tm1 = System.currentTimeMillis();
                                    bs.retain(beanDataInterface.members(), reset);
                                    tm2 = System.currentTimeMillis();
                                    Trace.debug(new StringBuffer(
                                            beanDataInterface.getClass().
                                            getName()).append(
                                            " retain members response time ").
                                            append(
                                            tm2 - tm1).toString());
                                    // elements collection
                                    Trace.debug("collect elements ...");
                                    tm1 = System.currentTimeMillis();
                                    bs.collect(beanDataInterface.elements(),
                                               reset);
                                    tm2 = System.currentTimeMillis();
                                    Trace.debug(new StringBuffer(
                                            beanDataInterface.getClass().
                                            getName()).append(
                                            " collect elements response time ").
                                            append(
                                            tm2 - tm1).toString());
                                    // mastery collection
                                    Trace.debug("contain mastery ...");
                                    tm1 = System.currentTimeMillis();
                                    bs.contain(beanDataInterface.masters(),
                                               reset);
                                    tm2 = System.currentTimeMillis();
                                    Trace.debug(new StringBuffer(
                                            beanDataInterface.getClass().
                                            getName()).append(
                                            " contain mastery response time ").
                                            append(
                                            tm2 - tm1).toString());
                                    // iterator
                                    Trace.debug("iterate iterators ...");
                                    tm1 = System.currentTimeMillis();
                                    bs.iterate(beanDataInterface.iterator(),
                                               reset);
                                    tm2 = System.currentTimeMillis();
                                    Trace.debug(new StringBuffer(
                                            beanDataInterface.getClass().
                                            getName()).append(
                                            " iterate iterators response time ").
                                            append(
                                            tm2 - tm1).toString());
                                    // transaction entities
                                    bs.affectTransactions(tx);
                                    Trace.debug(new StringBuffer(
                                            "affect ").append(tx).append(
                                            " transactions.").toString());

                                } // end if object is not null
                            }
                        } // end for
                        // The per-call instances are dropped before commit; cached ones remain in
                        // proghat.
                        trxhat.clear();
                        trxhat = null;
                        long time21 = System.currentTimeMillis();
                        Trace.debug(new StringBuffer(bs.getClass().getName()).append(" process usage response time ").append(time21 - time13).toString());
                        // end data process ...
                        // commit transaction
                        conn.commit();

                        long time22 = System.currentTimeMillis();
                        Trace.debug(new StringBuffer(bs.getClass().getName()).append(" commit work response time ").append(time22 - time21).toString());
                        Trace.debug(new StringBuffer(bs.getClass().getName()).append(" total commit work usage response time ").append(time22 - time11).toString());
                    }
                    catch (SQLException ex) {
                        // SQL errors roll back and are rethrown with the SQLState as description
                        // and the vendor error code as code.
                        ex.printStackTrace();
                        try {
                            // rollback
                            conn.rollback();
                            Trace.debug("roll back work");
                        }
                        catch (Exception ex1) {}
                        throw new BeanRemoteException(ex.getMessage(),
                                ex.getSQLState(),
                                ex.getErrorCode());
                    }
                    catch (BeanRemoteException ex) {
                        // A BeanRemoteException raised inside the transaction is logged and
                        // rethrown as is, without a rollback at this point.
                        Trace.error(ex);
                        throw ex;
                    }
                    catch (Exception ex) {
                        // Any other failure, such as a class that cannot be found or instantiated,
                        // rolls back and becomes code -2006.
                        Trace.error(ex);
                        try {
                            // rollback
                            conn.rollback();
                            Trace.debug("roll back work");
                        }
                        catch (Exception ex1) {}
                        throw new BeanRemoteException(ex.getMessage(), "EXCEPTION",
                                -2006);
                    }
                    finally {
                        // close connection
                        long time11 = System.currentTimeMillis();
                        try {
                            // Close failures are ignored so that they cannot replace an exception
                            // already in flight.
                            conn.close();
                        }
                        catch (Exception ex) {}
                        long time21 = System.currentTimeMillis();
                        Trace.debug(new StringBuffer(
                                bs.getClass().getName()).append(" close connection response time ").
                                          append(time21 - time11).toString());
                        conn = null;
                    }
                    }
                }
                rtime2 = System.currentTimeMillis();
                Trace.debug(new StringBuffer(
                        "launch entity classes response time ").append(
                        rtime2 - rtime1).toString());
            }
            catch (SQLException ex) {
                // Wraps failures from before the transaction block, such as during mapping lookup
                // or while getting the connection. An unexpected non-SQL failure gets code -2007,
                // while BeanRemoteExceptions from the inner block pass through unchanged.
                throw new BeanRemoteException(ex.getMessage(), ex.getSQLState(),
                        ex.getErrorCode());
            }
            catch (BeanRemoteException ex) {
                throw ex;
            }
            catch (Exception ex) {
                throw new BeanRemoteException(ex.getMessage(), "EXCEPTION",
                        -2007);
            }
        } // end if
        // Reached after a commit, or when there was no bean or no mapping; a failed validation has
        // already returned without this.
        transportor.success();
        long time2 = System.currentTimeMillis();
        Trace.debug(new StringBuffer(bs == null ? "" :
                bs.getClass().getName()).append(" finished at ").append(time2).append(
                " response time ").append(time2 - time1).append(" msecs.").toString());
        return transportor;
    }

    public boolean isCaching() {
        return caching;
    }

    public static void main(String[] args) {
        // Defaults: port 5555, name beanservice, no caching and no trace file.
        String port = "5555";
        String servicename = "beanservice";
        boolean caching = false;
        boolean trace = false;
        String tracefile = "trace.log";
        System.out.println(new StringBuffer("USAGE : ").append(BeanService.class).
                           append(
                                   " -p port-number -s service-name -t trace-file -cache").toString());
        try {
            int isz = args.length;
            // Options match in any case, and a value is read from the next argument when there is
            // one. That argument is then checked as an option too. A "-t" given as the last
            // argument traces to trace.log.
            for (int i = 0; i < isz; i++) {
                String para = args[i];
                if (para.equalsIgnoreCase("-p")) {
                    if (args.length > (i + 1)) {
                        port = args[i + 1];
                    }
                }
                else if (para.equalsIgnoreCase("-s")) {
                    if (args.length > (i + 1)) {
                        servicename = args[i + 1];
                    }
                }
                else if (para.equalsIgnoreCase("-cache")) {
                    caching = true;
                }
                else if (para.equalsIgnoreCase("-t")) {
                    trace = true;
                    if (args.length > (i + 1)) {
                        tracefile = args[i + 1];
                    }
                }
            }
            // The registry is created inside this JVM on the given port. A non-numeric port throws
            // NumberFormatException and, like a failed bind, ends the process with exit status 1.
            Registry reg = LocateRegistry.createRegistry(Integer.parseInt(port));
            BeanService beanservice = new BeanService();
            if (caching) {
                beanservice.setCaching(caching);
            }
            // rebind replaces any object already bound under the same name.
            reg.rebind(servicename, beanservice);
            System.out.println(new StringBuffer(servicename).append(" start a port ").append(port).toString());
            // Redirection happens after binding, so the start message and the "opened ..." line
            // still reach the console, while later output, Trace output included, goes to the
            // file. If the file cannot be opened, the error is printed and the service keeps
            // running on the console.
            if (trace) {
                FileOutputStream fileoutput = null;
                try {
                    fileoutput = new FileOutputStream(tracefile, true);
                    PrintStream ps = new PrintStream(fileoutput);
                System.out.println(new StringBuffer(tracefile).append(" opened ...").toString());
                    System.setOut(ps);
                    System.setErr(ps);
                }
                catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (RemoteException ex) {
            System.err.println(ex);
            ex.printStackTrace();
            System.exit(1);
        }
        catch (Exception ex) {
            System.err.println(ex);
            ex.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Reaper loop: it requests a garbage collection and then sleeps one TIMEINTERVAL. An exception
     * from sleep is ignored and the loop checks the interrupt flag again.
     */
    public void run() {
        while (!Thread.interrupted()) {
            System.gc();
            try {
                Thread.sleep(TIMEINTERVAL);
            }
            catch (Exception ex) {}
        }
    }

    /**
     * With caching on, later invoke calls store and share instances in proghat and lock on it.
     * Instances already stored stay there after caching is switched off, and they are still looked
     * up first.
     */
    public void setCaching(boolean caching) {
        this.caching = caching;
    }
}
