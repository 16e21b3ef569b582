/*
 * Reads and writes rows of the taf table, each holding a dealer, a field name and a level. collect
 * loads every row as child AuthorityData items, and retrieve fills this object from the first row
 * matching fldname and, optionally, dealer. insert writes the current values as a new row, and
 * obtain copies values from a bean through the column-to-field map built in initialize.
 */
package com.fs.bean;

import com.fs.bean.ctrl.BeanData;
import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class AuthorityData extends BeanData {
  public int collect(Connection connection) throws Exception {
    // Clears earlier children first, so repeated calls do not pile up duplicate rows.
    this.removeAlls();
    KnSQL sql=new KnSQL();
    sql.append("select * from taf");
    int result = 0;
    ResultSet rs=sql.executeQuery(connection);
    try {
    while (rs.next()) {
      result++;
      AuthorityData aAuthorityData = new AuthorityData();
      aAuthorityData.fetchResult(rs);
      add(aAuthorityData);
    }
    } finally {
      // Closing the statement in finally also runs when reading a row throws.
      rs.getStatement().close();
    }
    return result;
  }
  public void fetchResult(ResultSet rs) throws SQLException {
    super.fetchResult(rs);
    setDealer(rs.getString("dealer"));
    setFldname(rs.getString("fldname"));
    setAuthlevel(rs.getString("authlevel"));
  }
  public String getAuthlevel(){
    return this.getString("authlevel");
  }
  public String getDealer(){
    return this.getString("dealer");
  }
  public String getFldname(){
    return this.getString("fldname");
  }
  protected void initialize(){
    super.initialize();
    this.setTable("taf");
    this.addSchema("dealer", Types.VARCHAR);
    this.addSchema("fldname", Types.VARCHAR);
    this.addSchema("authlevel", Types.CHAR);
    // Pairs each column with a bean field: dealer with agent, fldname with authname, and authlevel
    // with authlevel; obtain looks these up through mapper.
    this.map("authlevel" , "authlevel");
    this.map("fldname" , "authname");
    this.map("dealer" , "agent");

  }
  public int insert(Connection connection) throws Exception {
    KnSQL sql=new KnSQL();
    sql.append("insert into taf(");
    sql.append("dealer");
    sql.append(",");
    sql.append("fldname");
    sql.append(",");
    sql.append("authlevel");
    sql.append(") ");
    sql.append("values(?dealer,?fldname,?authlevel) ");
    sql.setParameter("dealer",getDealer());
    sql.setParameter("fldname",getFldname());
    sql.setParameter("authlevel",getAuthlevel());
    return sql.executeUpdate(connection);
  }
  public boolean obtain(BeanSchemaInterface bean) throws Exception {
    if (bean == null)
        return super.obtain(bean);
    // mapper turns the column name into its bean field name, e.g. dealer into agent, before the
    // value is read from the bean.
    this.setDealer(bean.getFieldByName(this.mapper("dealer")).asString());
    this.setFldname(bean.getFieldByName(this.mapper("fldname")).asString());
    this.setAuthlevel(bean.getFieldByName(this.mapper("authlevel")).asString());
	return super.obtain(bean);
  }
  public int retrieve(Connection connection) throws Exception {
    KnSQL sql=new KnSQL();
    sql.append("select * from taf where ");
    sql.append("fldname=?fldname ");
    sql.setParameter("fldname",getFldname());
    // The dealer filter is added only for a non-blank dealer; a dealer of only spaces queries by
    // fldname alone.
    if (this.getDealer()!=null && !this.getDealer().trim().equals("")){
      sql.append("and dealer=?dealer");
      sql.setParameter("dealer",getDealer());
    }
    int result = 0;
    ResultSet rs = sql.executeQuery(connection);
    try {
    // Only the first matching row is read, so the result is 0 or 1.
    if (rs.next()) {
      result++;
	  this.fetchResult(rs);
    }
    } finally {
      rs.getStatement().close();
    }
	return result;
  }
  public void setAuthlevel(String newAuthlevel){
    setMember("authlevel" , newAuthlevel);
  }
  public void setDealer(String newDealer){
    setMember("dealer" , newDealer);
  }
  public void setFldname(String newFldname){
    setMember("fldname" , newFldname);
  }
}
