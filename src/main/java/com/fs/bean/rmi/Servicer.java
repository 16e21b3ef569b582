/*
 * Runs a Java RMI service whose single remote method, invoke, takes a transport object carrying a
 * handler bean and runs the data beans mapped to that handler inside one database transaction.
 * Each call gets a connection for the caller's section, turns off auto-commit and creates or
 * reuses each mapped bean. The beans are chained and initialised in list order, then validated and
 * executed with their results passed back to the handler, and the work is committed. Any failure
 * rolls the work back, and the connection is closed in every case. main creates a registry on the
 * given port and binds one instance under a service name, optionally with bean caching and
 * trace-file output.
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

public class Servicer extends UnicastRemoteObject implements BeanRemoteInterface {
	
	
	/**
	 * Maps a bean class name to its instance; filled only when caching is on, and then also used
	 * as the lock that makes calls take turns.
	 */
	private Hashtable proghat = new Hashtable();
	private boolean caching = false; //default
	
	/**
	 * The UnicastRemoteObject constructor exports this object on an anonymous port, which is why
	 * it can throw RemoteException.
	 */
	public Servicer() throws RemoteException
	{
		super();
	}
	
	public BeanTransport invoke(BeanTransport transportor) throws RemoteException	{
		
		// A null handler or a null mapping list skips all database work, and the transport is
		// still marked successful below.
		if(transportor==null) return null;
		
		BeanHandlerInterface handler = (BeanHandlerInterface) transportor.getBean();
		
		Trace.debug("invoke bean " +handler);
		
		long start_ctm=System.currentTimeMillis();
		
		if(handler!=null) {
			
			try	{
				Vector mlist = BeanMapping.requestMapElements(handler);
				Trace.debug("mapping : " +mlist);
				if(mlist!=null) {
				
					Connection conn=DBConnection.getConnection(transportor.getGlobalBean().getFsSection());
					
					Trace.debug("connection : " + conn);
					
					// This throw comes before the inner try, so the outer catch rethrows it and no
					// close or rollback is attempted on the missing connection.
					if(conn==null) {
						transportor.setSuccess(false);
						throw new BeanRemoteException("Cannot create database connection","EXCEPTION",-2005);
					} 
					
					//with caching on, every call shares the cached data beans, so the calls take turns
					Object lock = isCaching() ? proghat : new Object();
					synchronized(lock) {
					try {
						//try ... finally connection close
						
						//set default or custom transaction isolation
						String isolev = (String) GlobalVariable.getVariable("TRANSACTION_ISOLATION");
						// A blank or missing variable keeps the driver default; a non-numeric
						// value or a level the driver rejects is silently ignored.
						if(isolev!=null && !isolev.trim().equals("")) {
							
							try {
								int level=Integer.parseInt(isolev);
								conn.setTransactionIsolation(level);
							}catch(Exception ex) {
							}
						}
						// Auto-commit is turned off so that all beans share one transaction, ended
						// only by the commit or rollback calls below.
						conn.setAutoCommit(false);
						
						
						//inject accessor id & program name
						if(conn instanceof ConnectionAdapter) {
							if(transportor.getGlobalBean().getFsUser()!=null) {
								((ConnectionAdapter)conn).getProperties().put("accessor", transportor.getGlobalBean().getFsUser());
							}
							if(transportor.getGlobalBean().getFsProg()!=null) {
								((ConnectionAdapter)conn).getProperties().put("program", transportor.getGlobalBean().getFsProg());
							}
						}
							
						BeanDataInterface previous = null;
						
						// Holds the beans created in this call so the second pass reuses the same
						// initialised instances even when caching is off.
						Hashtable trxhat = new Hashtable();
						
						//instantiate and initialize the mapped beans
						int count = mlist.size();
						for(int j=0; j<count; j++) {

							String clsName = (String) mlist.elementAt(j);
							if(clsName==null) continue;
							
							Object object = proghat.get(clsName);
							if(object==null) {

								Class thatClass = Class.forName(clsName);
								if(thatClass!=null) {
									object = thatClass.newInstance();
									Trace.debug("instantiate "+object);
									
									if(isCaching())
										proghat.put(clsName,object);
									
									//keep for the duration of this transaction
									trxhat.put(clsName,object);
								}
								
							}
							
							if(object!=null && object instanceof BeanDataInterface) {
								
								Trace.debug("bean interface " +object);
								
								BeanDataInterface bean = (BeanDataInterface) object;
								
								// Each bean receives the bean before it, and the first bean
								// receives null.
								bean.neighbors(previous);
								
								Trace.debug("init ...");
								
								bean.init(transportor.getGlobalBean());
								
								Trace.debug("obtain ...");
								//copy identified feature to down stream
								handler.identify(bean.getIdentifier());
								// The bean's identifier is pushed into the handler before obtain,
								// so each bean reads handler state that already carries its own
								// identifier.
								bean.obtain(handler);
								
								previous = bean;
								
							}
								
							
						}
						
						//validate and execute each bean, collecting its results
						count = mlist.size();
						for(int j=0; j<count; j++) {

							String clsName = (String) mlist.elementAt(j);
							if(clsName==null) continue;
							
							Object object = proghat.get(clsName);
							// Lookup order is the shared cache first, then this call's instances;
							// a fresh instance made here would skip init and obtain.
							if(object==null) {
								object = trxhat.get(clsName);
							}
							
							if(object==null) {

								Class thatClass = Class.forName(clsName);
								if(thatClass!=null) {
									object = thatClass.newInstance();
									Trace.debug("instantiate "+object);
									
									if(isCaching())
										proghat.put(clsName,object);
								}
								
							}
							
							if(object!=null && object instanceof BeanDataInterface) {
								
								BeanDataInterface bean = (BeanDataInterface) object;
								
								//validation need to happen prior to execution
								Trace.debug("validate transaction ...");
								
								
								boolean success = bean.validate(conn);
								
								// On a failed validation, work done by earlier beans in this call
								// is rolled back and the call returns normally with success false;
								// the finally block still closes the connection.
								if(!success) {
									
									//roll back transaction work
									try {
										conn.rollback();
									}catch(Exception ex) {
									}
									
									//return to caller with error message
									//false will trigger for message processing
									transportor.setSuccess(false);
									
									//need to set exception thrown on server side
									transportor.getGlobalBean().setThrowable(true);
									
									return transportor;
								}
							
							
								Trace.debug("execute ...");
								int update = bean.execute(conn);
								
								boolean free = true;
								
								// free is true only at index 0, and null entries still count. For
								// the list [A, B, C] only A passes true; for [null, B] no bean
								// passes true.
								if(j>0) free=false;
								
								
								Trace.debug("retain members ...");
								//collect data members into mastery
								handler.retain(bean.members(),free);
								
								Trace.debug("collect elements ...");
								handler.collect(bean.elements(),free);
								
								Trace.debug("contain mastery ...");
								handler.contain(bean.masters(),free);
								
								Trace.debug("iterate iterators ...");
								handler.iterate(bean.iterator(),free);
								
								handler.affectTransactions(update);
								
								Trace.debug("affect " + update + " transactions.");
							}
								
							
						}
						
						// Reached only after every mapped bean has validated and executed.
						conn.commit();
						
						Trace.debug("commit work ...");
						
					}catch(SQLException sqlex) {
						
						sqlex.printStackTrace();
						
						try {
							conn.rollback();
							Trace.debug("roll back work");
						}catch(Exception exec) {
						}
						
						// The SQL state and vendor error code are carried into the remote
						// exception so the caller can see them.
						throw new BeanRemoteException(sqlex.getMessage(),sqlex.getSQLState(),sqlex.getErrorCode());
					
					}catch(BeanRemoteException berex) {
						
						Trace.error(berex);
						throw berex;
						
					}catch(Exception ex) {
						
						Trace.error(ex);
						
						try {
							conn.rollback();
							Trace.debug("roll back work");
						}catch(Exception exec) {
						}
						
						// Covers reflection failures such as an unknown class name, as well as
						// bean runtime errors.
						throw new BeanRemoteException(ex.getMessage(),"EXCEPTION",-2006);
						
					}finally {
						
						try{
							conn.close();
						}catch(Exception exxx) {
						}
					
						// Clearing the local drops this method's reference to the closed
						// connection before the collection request.
						conn=null;
						
						System.gc();
						
					}
					}
				}
				
			}catch(SQLException ex) {
				throw new BeanRemoteException(ex.getMessage(),ex.getSQLState(),ex.getErrorCode());
			}catch(BeanRemoteException ex) {
				throw ex;
			}catch(Exception ex) {
				// Reached by failures outside the transaction block, such as mapping lookup or
				// getting the connection.
				throw new BeanRemoteException(ex.getMessage(),"EXCEPTION",-2007);
			}
		}
		
		// Failures never reach this point, because they exit by exception or by the early return
		// after a failed validation.
		transportor.success();
		
		System.gc();
		
		long end_ctm = System.currentTimeMillis();
		
		Trace.info((handler==null?"":handler.getClass().getName()) + " response time " + (end_ctm - start_ctm) + " msecs.");
		
		return transportor;
	}
	
	public boolean isCaching() {
		return caching;
	}
	
	public static void main(String[] args) {
		
		String port="5555";
		String servicename = "beanservice";
		
		//default
		boolean caching = false;
		boolean trace = false;
		String tracefile="trace.log";
		
		PrintStream cons=System.out;
		
		cons.println("USAGE : " + Servicer.class + " -p port-number -s service-name -t trace-file -cache");
		
		try {
			
			int argCount = args.length;
			// A flag's value is also visited later as its own argument, but it is only acted on if
			// it matches a flag name. A flag given as the last argument keeps its default value.
			for(int i=0; i<argCount; i++) {
				
				String para=args[i];
				if(para.equalsIgnoreCase("-p")) {
					
					if(args.length>i+1)
						port = args[i+1];
					
				}else if(para.equalsIgnoreCase("-s")) {
					
					if(args.length>i+1)
						servicename = args[i+1];
					
				}else if(para.equalsIgnoreCase("-cache")) {
					
					caching = true;
					
				}else if(para.equalsIgnoreCase("-t")) {
					
					trace = true;
					
					if(args.length>i+1)
						tracefile = args[i+1];
				}
				
			}
		
            // A non-numeric port throws NumberFormatException here, which the last catch turns
            // into exit code 1.
            Registry reg = LocateRegistry.createRegistry(Integer.parseInt(port));
            
            Servicer servicer = new Servicer();
            
            // Caching is set before binding, so every client call sees the final mode.
            if(caching)
            	servicer.setCaching(caching);
            
            reg.rebind(servicename, servicer);
            
            System.out.println(servicename+" start a port "+port);
        
            if(trace){
    			
    			FileOutputStream fileoutput = null;
    			
    			try{
    				
					// The file is opened in append mode, and the startup lines printed above stay
					// on the original console.
					fileoutput = new FileOutputStream(tracefile,true);
					
					PrintStream ps = new PrintStream(fileoutput);
					
					System.out.println(tracefile + " opened ...");
					
					//redirect console output into the trace file
					System.setOut(ps);
					System.setErr(ps);
					
				}catch(FileNotFoundException ex){
					
					ex.printStackTrace();
					
				}catch(Exception ex) {
					
					ex.printStackTrace();
				}
    		}
		
		}catch (RemoteException ex) {
            System.err.println(ex);
            ex.printStackTrace();
            System.exit(1);
        }catch (Exception ex) {
            System.err.println(ex);
            ex.printStackTrace();
            System.exit(1);
		}
	}
	
	public void setCaching(boolean caching) {
		this.caching = caching;
	}
}
