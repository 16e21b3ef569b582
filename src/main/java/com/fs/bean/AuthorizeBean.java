package com.fs.bean;

import com.fs.bean.gener.BeanSchema;

import java.sql.Types;

import java.util.Enumeration;

/**
 * Login form bean. xml() writes every field except password.
 */
public class AuthorizeBean extends BeanSchema {
  protected void initialize() {
    super.initialize();
    this.addSchema("user", Types.VARCHAR, "User");
    this.addSchema("password", Types.VARCHAR, "Password");
    this.addSchema("authname", Types.VARCHAR, "authname");
    this.addSchema("authlevel", Types.VARCHAR, "authlevel");
    this.addSchema("requestlevel", Types.VARCHAR, "requestlevel");

  }

  /**
   * Getter for property user.
   * @return Value of property user.
   */
  public String getUser() {
    return (String) getMember("user");
  }

  /**
   * Setter for property user.
   * @param newUser New value of property user.
   */
  public void setUser(String newUser) {
    setMember("user", newUser);
  }

  /**
   * Getter for property password.
   * @return Value of property password.
   */
  public String getPassword() {
    return (String) getMember("password");
  }

  /**
   * Setter for property password.
   * @param newPassword New value of property password.
   */
  public void setPassword(String newPassword) {
    setMember("password", newPassword);
  }

  /**
   * Getter for property authname.
   * @return Value of property authname.
   */
  public String getAuthname() {
    return (String) getMember("authname");
  }

  /**
   * Setter for property authname.
   * @param newAuthname New value of property authname.
   */
  public void setAuthname(String newAuthname) {
    setMember("authname", newAuthname);
  }

  /**
   * Getter for property authlevel.
   * @return Value of property authlevel.
   */
  public String getAuthlevel() {
    return (String) getMember("authlevel");
  }

  /**
   * Setter for property authlevel.
   * @param newAuthlevel New value of property authlevel.
   */
  public void setAuthlevel(String newAuthlevel) {
    setMember("authlevel", newAuthlevel);
  }

  /**
   * Getter for property requestlevel.
   * @return Value of property requestlevel.
   */
  public String getRequestlevel() {
    return (String) getMember("requestlevel");
  }

  /**
   * Setter for property requestlevel.
   * @param newRequestlevel New value of property requestlevel.
   */
  public void setRequestlevel(String newRequestlevel) {
    setMember("requestlevel", newRequestlevel);
  }

  /**
   * Wraps xmlData() rather than this class's xml(), so the password skip in xml() is not on this
   * path.
   */
  public String getXML() {
    StringBuffer buf=new StringBuffer();
    buf.append("<root>");
    buf.append(this.xmlData());
    buf.append("</root>");
    return buf.toString();
  }

  /**
   * Writes one element per key in datas(), in whatever order datas() enumerates them. This need
   * not match the addSchema order. Values are inserted as asUnicode() returns them.
   */
  public String xml() {
    StringBuffer buf = new StringBuffer();
    Enumeration els = this.datas().keys();
    while (els.hasMoreElements()) {
      String key = (String) els.nextElement();
      // The password field is left out of this XML.
      if (key.equals("password"))
        continue;
      String value = this.getFieldByName(key).asUnicode();
      buf.append("<" + key + ">" + value + "</" + key + ">");
    }
    return buf.toString();
  }




}
