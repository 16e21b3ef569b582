/*
 * Maps login rows of the tus table, keyed by userid, to bean fields named user, password,
 * authlevel, authname and requestlevel. obtain copies all five from a bean, retrieve reloads this
 * object from the row with the same userid, and collect loads every row as child items.
 * fetchResult reads only userid, userpassword and authlevel from a row, so authname and
 * requestlevel keep the values set before.
 */
package com.fs.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class AuthorizeData extends BeanData {
  protected void initialize(){
    super.initialize();
    this.setTable("tus");
    this.addSchema("userid", Types.VARCHAR);
    this.addSchema("userpassword", Types.VARCHAR);
    this.addSchema("authlevel", Types.CHAR);
    // userid maps to user and userpassword to password, so obtain reads a bean's user and password
    // fields for these columns.
    this.map("userid" , "user");
    this.map("authlevel" , "authlevel");
    this.map("userpassword" , "password");
    this.addSchema("requestlevel", Types.VARCHAR);
    this.addSchema("authname", Types.VARCHAR);
    this.map("authname" , "authname");
    this.map("requestlevel" , "requestlevel");
  }
  public String getUserid(){
    return this.getString("userid");
  }
  public void setUserid(String newUserid){
    setMember("userid", newUserid);
  }
  public String getUserpassword(){
    return this.getString("userpassword");
  }
  public void setUserpassword(String newUserpassword){
    setMember("userpassword", newUserpassword);
  }
  public String getAuthlevel(){
    return this.getString("authlevel");
  }
  public void setAuthlevel(String newAuthlevel){
    setMember("authlevel", newAuthlevel);
  }
  public String getRequestlevel(){
    return this.getString("requestlevel");
  }
  public void setRequestlevel(String newRequestlevel){
    setMember("requestlevel", newRequestlevel);
  }
  public String getAuthname(){
    return this.getString("authname");
  }
  public void setAuthname(String newAuthname){
    setMember("authname", newAuthname);
  }
  
  public boolean obtain(BeanSchemaInterface bean) throws Exception {
        // A null bean skips the field copy and goes straight to the parent.
        if (bean == null)
            return super.obtain(bean);
        this.setUserid(bean.getFieldByName(this.mapper("userid")).asString());
        this.setUserpassword(bean.getFieldByName(this.mapper("userpassword")).asString());
        this.setAuthlevel(bean.getFieldByName(this.mapper("authlevel")).asString());
        this.setAuthname(bean.getFieldByName(this.mapper("authname")).asString());
        this.setRequestlevel(bean.getFieldByName(this.mapper("requestlevel")).asString());


        return super.obtain(bean);
 }
public void fetchResult(ResultSet rs) throws SQLException {
    super.fetchResult(rs);
    this.setUserid(rs.getString("userid"));
    this.setUserpassword(rs.getString("userpassword"));
    this.setAuthlevel(rs.getString("authlevel"));
}
public int retrieve(Connection connection) throws Exception {
    KnSQL sql=new KnSQL();
    sql.append("select * from tus where ");
    sql.append("userid=?userid ");
    // Only the first row matching userid is read, giving a result of 0 or 1 and overwriting
    // userid, userpassword and authlevel.
    sql.setParameter("userid",getUserid());
    int result = 0;
    ResultSet rs = sql.executeQuery(connection);
    try {
    if (rs.next()) {
      result++;
      this.fetchResult(rs);
    }
    } finally {
      rs.getStatement().close();
    }
    return result;
}
public int collect(Connection connection) throws Exception {
    // Clears earlier children so each call lists the table afresh; each row becomes a new
    // AuthorizeData child and the row count is returned.
    this.removeAlls();
    KnSQL sql=new KnSQL();
    sql.append("select * from tus");
    int result = 0;
    ResultSet rs=sql.executeQuery(connection);
    try {
    while (rs.next()) {
      result++;
      AuthorizeData aAuthorizeData = new AuthorizeData();
      aAuthorizeData.fetchResult(rs);
      add(aAuthorizeData);
    }
    } finally {
      // The statement is closed in finally so it is released even if reading a row throws.
      rs.getStatement().close();
    }
    return result;
}




}
