/*
 * Single-method contract that fills two caller-supplied maps and may throw any Exception.
 */
package com.fs.bean.menu;

import java.util.Map;

public interface MenuInitializerInterface{
public void initialize(Map progMap,Map projMap) throws Exception;
}
