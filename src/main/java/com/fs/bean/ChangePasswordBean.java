package com.fs.bean;

import com.fs.bean.gener.BeanSchema;

import java.sql.Types;

/**
 * Form bean for a password change: user, old password, new password, confirmation and expiry date.
 */
public class ChangePasswordBean extends BeanSchema {
  protected void initialize(){
    super.initialize();
    this.addSchema("user", Types.VARCHAR, "User");
    // ChangePasswordData maps only user and password. oldpassword, repassword and expiredate are
    // not carried to the tus row by that mapping.
    this.addSchema("oldpassword", Types.VARCHAR, "Password");
    this.addSchema("password", Types.VARCHAR, "New Password");
    this.addSchema("repassword", Types.VARCHAR, "Confirm Password");
    // expiredate is declared as a DATE type, but its accessors below read and write it as a
    // String.
    this.addSchema("expiredate", Types.DATE, "Expire Date");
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
   * Getter for property oldpassword.
   * @return Value of property oldpassword.
   */
  public String getOldpassword() {
    return (String) getMember("oldpassword");
  }

  /**
   * Setter for property oldpassword.
   * @param newOldpassword New value of property oldpassword.
   */
  public void setOldpassword(String newOldpassword) {
    setMember("oldpassword", newOldpassword);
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
   * Getter for property repassword.
   * @return Value of property repassword.
   */
  public String getRepassword() {
    return (String) getMember("repassword");
  }

  /**
   * Setter for property repassword.
   * @param newRepassword New value of property repassword.
   */
  public void setRepassword(String newRepassword) {
    setMember("repassword", newRepassword);
  }

  /**
   * Getter for property expiredate.
   * @return Value of property expiredate.
   */
  public String getExpiredate() {
    return (String) getMember("expiredate");
  }

  /**
   * Setter for property expiredate.
   * @param newExpiredate New value of property expiredate.
   */
  public void setExpiredate(String newExpiredate) {
    setMember("expiredate", newExpiredate);
  }

}
