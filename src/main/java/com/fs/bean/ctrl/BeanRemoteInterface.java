package com.fs.bean.ctrl;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <p> The remote bean service: runs the data beans mapped to the schema bean of a transport and
 * sends the transport back. </p>
 */
public interface BeanRemoteInterface extends Remote {
	/**
	 * Over RMI the transport is copied both ways, so callers must use the returned one.
	 */
	public BeanTransport invoke(BeanTransport transportor) throws RemoteException;
}
