package com.fs.bean.ctrl;

import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.util.GlobalBean;

import java.io.Serializable;

/**
 * <p> What travels between a page and the bean service: the schema bean and its GlobalBean. </p>
 */
public class BeanTransport implements Serializable {
	/**
	 * Both travel with the transport, so their runtime classes must be Serializable.
	 */
	private BeanSchemaInterface bean;
	private GlobalBean global;

	public BeanTransport(BeanSchemaInterface bean, GlobalBean global) {
		this.bean = bean;
		this.global = global;
	}

	public BeanSchemaInterface getBean() {
		return bean;
	}

	public GlobalBean getGlobalBean() {
		return global;
	}

	/**
	 * Set the success of the GlobalBean, which isSuccess() reads.
	 */
	public void setSuccess(boolean ok) {
		// Needs the GlobalBean given to the constructor.
		global.setSuccess(ok);
	}

	public void success() {
		setSuccess(true);
	}
}
