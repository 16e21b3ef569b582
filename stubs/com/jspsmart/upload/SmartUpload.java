package com.jspsmart.upload;

/**
 * Stand-in for jspSmartUpload's SmartUpload, which the package registry does not serve. The real
 * class parses a multipart web request; this one only holds the Request of form fields that
 * GlobalBean.obtain and AccessorBean.obtain read.
 */
public class SmartUpload {
	private Request request = new Request();

	public Request getRequest() {
		return request;
	}
}
