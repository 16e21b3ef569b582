/*
 * A RemoteException that also carries a description, an integer error code and an arbitrary
 * object. Each of these is set only by the constructors that take it and is read back through a
 * getter.
 */
package com.fs.bean.rmi;

import java.rmi.RemoteException;

/**
 * <p>Title: Remote Exception Handler </p>
 * <p>Description: 通過BeanRemoteException屏蔽其他數据库的异常 </p>
 */
public class BeanRemoteException extends RemoteException {
    private String description = null;
    /**
     * Stays 0 when a constructor without an error code is used; description and errorObject
     * likewise stay null unless given.
     */
    private int code = 0;
    private Object errorObject = null;

    public BeanRemoteException(String message) {
        super(message);
    }

    public BeanRemoteException(String message, int errcode) {
        super(message);
        code = errcode;
    }

    public BeanRemoteException(String message, String desc) {
        super(message);
        description = desc;
    }

    public BeanRemoteException(String message, String desc, int errcode) {
        super(message);
        description = desc;
        code = errcode;
    }

    public BeanRemoteException(String message, String desc, int errcode,
                               Object object) {
        super(message);
        description = desc;
        code = errcode;
        errorObject = object;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Object getErrorObject() {
        return errorObject;
    }
}
