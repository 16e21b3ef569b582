package com.jspsmart.upload;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stand-in for jspSmartUpload's Request, which the package registry does not serve: the form
 * fields of an uploaded request, by name. putParameter is how a caller fills it.
 */
public class Request {
	private Hashtable parameters = new Hashtable();

	public void putParameter(String name, String value) {
		parameters.put(name, value);
	}

	public String getParameter(String name) {
		return (String) parameters.get(name);
	}

	public Enumeration getParameterNames() {
		return parameters.keys();
	}
}
