/*
 * Changes a user's password in the tus table. obtain takes user and password from a bean, replaces
 * the password with its PasswordEncrypt form and raises updateflag. update then runs a
 * UserInfoBean with the global project setting, once per raised flag, before writing the password
 * for the userid.
 */
package com.fs.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.PasswordEncrypt;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ChangePasswordData extends BeanData{
  
  /**
   * Set by obtain and cleared by update, so the UserInfoBean step runs only for an update that
   * follows an obtain.
   */
  private  boolean updateflag=false;
public void fetchResult(ResultSet rs) throws SQLException {
    super.fetchResult(rs);
    this.setUserid(rs.getString("userid"));
    this.setUserpassword(rs.getString("userpassword"));
}
  public String getUserid(){
    return this.getString("userid");
  }
public String getUserpassword(){
    return this.getString("userpassword");
  }
protected void initialize(){
    super.initialize();
    this.setTable("tus");
    this.addSchema("userid", Types.VARCHAR);
    this.addSchema("userpassword", Types.VARCHAR);
    this.map("userid" , "user");
    this.map("userpassword" , "password");
  }
  
  public boolean isUpdateflag() {
	  return updateflag;
  }

  
  public boolean obtain(BeanSchemaInterface bean) throws Exception {
        if (bean == null)
            return super.obtain(bean);
        this.setUserid(bean.getFieldByName(this.mapper("userid")).asString());
        this.setUserpassword(bean.getFieldByName(this.mapper("userpassword")).asString());
        // The stored password becomes the encrypted text, so update writes PasswordEncrypt's
        // output rather than the bean's plain value.
        PasswordEncrypt encp=new PasswordEncrypt();
        String password=encp.encrypt(this.getUserpassword());
          setUserpassword(password);
          setUpdateflag(true);
          return super.obtain(bean);
 }
public int retrieve(Connection connection) throws Exception {
    KnSQL sql=new KnSQL();
    sql.append("select * from tus where ");
    sql.append("userid=?userid ");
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
  
  public void setUpdateflag(boolean flag) {
	  updateflag = flag;
  }

  
  public void setUserid(String newUserid){
    setMember("userid", newUserid);
  }
public void setUserpassword(String newUserpassword){
    setMember("userpassword", newUserpassword);
  }
  public int update(Connection connection) throws Exception {
    if (isUpdateflag()){
         // The flag is cleared before UserInfoBean runs, so a repeated update without a new obtain
         // skips that step even if execute threw.
         setUpdateflag(false);
         UserInfoBean userinfo=new UserInfoBean(this,"BLUE100");
        userinfo.init(super.global);
        userinfo.setProjects(super.global.getFsVar("fsUserProject"));
        userinfo.execute();
     }
    KnSQL sql=new KnSQL();
    sql.append("update tus set ");
    sql.append("userpassword=?userpassword ");
    sql.append("where ");
    sql.append("userid=?userid ");
    // userid in the where clause limits the change to that user's row; the returned count is the
    // number of rows updated.
    sql.setParameter("userpassword",getUserpassword());
    sql.setParameter("userid",getUserid());
    return sql.executeUpdate(connection);
  }

  public boolean validateUpdate(Connection connection) throws Exception {
    // A null or blank userid is rejected with SQLState "userid" and vendor code -2008.
    if (getUserid()==null || getUserid().trim().equals(""))
      throw new SQLException("Userid is unspecified","userid",-2008);
    return true;
  }



}
