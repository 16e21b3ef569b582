/*
 * Keeps one row of table tgr, a groupid with its xmltext, and reads, writes and removes it through
 * KnSQL statements whose parameters are bound by name. obtain copies the schema bean's fields in.
 * The BeanData base's validate and execute then pick insert, update, delete or retrieve by the
 * action. retrieve fills the columns back through fetchResult.
 */
package com.fs.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Data bean for table tgr: a group's XML text keyed by groupid.
 */
public class GroupData extends BeanData {
  public int delete(Connection connection) throws Exception {
    KnSQL sql=new KnSQL();
    sql.append("delete from tgr where ");
    sql.append("groupid=?groupid ");
    sql.setParameter("groupid",getGroupid());
    return sql.executeUpdate(connection);
  }
  public void fetchResult(ResultSet rs) throws SQLException {
    super.fetchResult(rs);
    setGroupid(rs.getString("groupid"));
    setXmltext(rs.getString("xmltext"));
  }
  public String getGroupid(){
    return this.getString("groupid");
  }
  public String getXmltext(){
    return this.getString("xmltext");
  }
  protected void initialize(){
    super.initialize();
    this.setTable("tgr");
    this.addSchema("groupid", Types.VARCHAR);
    this.addSchema("xmltext", Types.VARCHAR);
    // The groupid column is read from and handed back as the schema field "group", so obtain looks
    // up mapper("groupid") = "group"; xmltext keeps its own name.
    this.map("groupid" , "group");
    this.map("xmltext" , "xmltext");
  }
  public int insert(Connection connection) throws Exception {
    KnSQL sql=new KnSQL();
    sql.append("insert into tgr(");
    sql.append("groupid");
    sql.append(",");
    sql.append("xmltext");
    sql.append(") ");
    sql.append("values(?groupid,?xmltext) ");
    sql.setParameter("groupid",getGroupid());
    sql.setParameter("xmltext",getXmltext());
    return sql.executeUpdate(connection);
  }
  public boolean obtain(BeanSchemaInterface bean) throws Exception {
    // With no schema bean, the fields are left as they are and only the base obtain runs.
    if (bean == null)
        return super.obtain(bean);
    this.setGroupid(bean.getFieldByName(this.mapper("groupid")).asString());
    this.setXmltext(bean.getFieldByName(this.mapper("xmltext")).asString());
    return super.obtain(bean);
  }
  public int retrieve(Connection connection) throws Exception {
    KnSQL sql=new KnSQL();
    sql.append("select * from tgr where ");
    sql.append("groupid=?groupid ");
    sql.setParameter("groupid",getGroupid());
    int result = 0;
    ResultSet rs = sql.executeQuery(connection);
    try {
    // Only the first matching row is read, so the result is 0 when nothing matches and 1
    // otherwise.
    if (rs.next()) {
      result++;
      this.fetchResult(rs);
    }
    } finally {
      // Closing the statement that produced rs releases it even when fetchResult throws.
      rs.getStatement().close();
    }
    return result;
  }
  public void setGroupid(String newGroupid){
    setMember("groupid" , newGroupid);
  }
  public void setXmltext(String newXmltext){
    setMember("xmltext" , newXmltext);
  }
  public int update(Connection connection) throws Exception {
    KnSQL sql=new KnSQL();
    sql.append("update tgr set ");
    // Only xmltext is rewritten; groupid stays the key that picks the row.
    sql.append("xmltext=?xmltext ");
    sql.append("where ");
    sql.append("groupid=?groupid ");
    sql.setParameter("xmltext",getXmltext());
    sql.setParameter("groupid",getGroupid());
    return sql.executeUpdate(connection);
  }
  public boolean validateInsert(Connection connection) throws Exception {
    // A null or blank groupid, such as "  ", fails with vendor code -2008 before any insert is
    // run.
    if (getGroupid()==null || getGroupid().trim().equals(""))
      throw new SQLException("Groupid is unspecified","groupid",-2008);
    return true;
  }
}
