/*
 * Maps one row of table tus, keyed by userid, onto a bean whose seven string columns are stored
 * through the parent's getString and setMember. insert, update, delete and retrieve each build one
 * KnSQL statement whose ?name placeholders are bound from the getters, so the fields must be set
 * before the call. retrieve fills the bean back in through fetchResult. obtain copies the same
 * fields from another bean under the names mapper returns. validateInsert rejects a blank userid,
 * while the delete and update hooks accept everything.
 */
package com.fs.bean;

import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.misc.KnSQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class UserInfoData extends com.fs.bean.ctrl.BeanData{

public UserInfoData(){
}

/**
 * Deletes by userid alone, so every other field is ignored, and returns the count executeUpdate
 * reports.
 */
public int delete(Connection cn) throws Exception{
	KnSQL sql = new KnSQL();	
	sql.append("delete from tus where ");
	sql.append("userid=?userid ");	
	sql.setParameter("userid", getUserid());
	return sql.executeUpdate(cn);
}

/**
 * Copies the current row of rset into the members; the caller must position the cursor first, as
 * retrieve does with next().
 */
public void fetchResult(ResultSet rset) throws SQLException{
	super.fetchResult(rset);
	setUserid(rset.getString("userid"));
	setUserbranch(rset.getString("userbranch"));
	setUserename(rset.getString("userename"));
	setUsertname(rset.getString("usertname"));
	setUseresurname(rset.getString("useresurname"));
	setUsertsurname(rset.getString("usertsurname"));
	setAuthlevel(rset.getString("authlevel"));
}

public String getAuthlevel(){
return getString("authlevel");
}

public String getUserbranch(){
return getString("userbranch");
}

public String getUserename(){
return getString("userename");
}

public String getUseresurname(){
return getString("useresurname");
}

public String getUserid(){
return getString("userid");
}

public String getUsertname(){
return getString("usertname");
}

public String getUsertsurname(){
return getString("usertsurname");
}
/**
 * Sets the table and registers VARCHAR types for four of the columns only. The map calls pair
 * userename with firstname and useresurname with lastname, while userid and userbranch keep their
 * own names.
 */
protected void initialize(){
	super.initialize();
	//nombre de tabla
	setTable("tus");	
	addSchema("userid",Types.VARCHAR);
	addSchema("userbranch",Types.VARCHAR);
	addSchema("userename",Types.VARCHAR);
	addSchema("useresurname",Types.VARCHAR);
	map("userename","firstname");
	map("useresurname","lastname");
	map("userid","userid");
	map("userbranch","userbranch");
}
/**
 * Binds all seven fields by placeholder name, so the column list and the values list must keep the
 * same names in the same order. insert does not call validateInsert itself, so a blank userid is
 * only rejected if the caller runs that check first.
 */
public int insert(Connection cn) throws Exception{
	KnSQL sql = new KnSQL();	
	sql.append("insert into tus(");
	sql.append("userid");
	sql.append(",");
	sql.append("userbranch");
	sql.append(",");
	sql.append("userename");
	sql.append(",");
	sql.append("usertname");
	sql.append(",");
	sql.append("useresurname");
	sql.append(",");
	sql.append("usertsurname");
	sql.append(",");
	sql.append("authlevel");	
	sql.append(") ");
	sql.append("values(");
	sql.append("?userid");
	sql.append(",");
	sql.append("?userbranch");
	sql.append(",");
	sql.append("?userename");
	sql.append(",");
	sql.append("?usertname");
	sql.append(",");
	sql.append("?useresurname");
	sql.append(",");
	sql.append("?usertsurname");
	sql.append(",");
	sql.append("?authlevel");
	sql.append(") ");	
	sql.setParameter("userid", getUserid());
	sql.setParameter("userbranch", getUserbranch());
	sql.setParameter("userename", getUserename());
	sql.setParameter("usertname", getUsertname());
	sql.setParameter("useresurname", getUseresurname());
	sql.setParameter("usertsurname", getUsertsurname());
	sql.setParameter("authlevel", getAuthlevel());
	return sql.executeUpdate(cn);
}

/**
 * A null bean skips the copy and goes straight to the parent. Otherwise each field is read from
 * bean under the name mapper gives for the column, and the parent's result is returned after all
 * seven are copied.
 */
public boolean obtain(BeanSchemaInterface bean) throws Exception{
	if(bean == null) return super.obtain(bean);
	setUserid(bean.getFieldByName(mapper("userid")).asString());
	setUserbranch(bean.getFieldByName(mapper("userbranch")).asString());
	setUserename(bean.getFieldByName(mapper("userename")).asString());
	setUsertname(bean.getFieldByName(mapper("usertname")).asString());
	setUseresurname(bean.getFieldByName(mapper("useresurname")).asString());
	setUsertsurname(bean.getFieldByName(mapper("usertsurname")).asString());
	setAuthlevel(bean.getFieldByName(mapper("authlevel")).asString());
	return super.obtain(bean);
}

/**
 * Loads at most one row matching userid and returns 1 if one is found or 0 if not; further
 * matching rows are ignored.
 */
public int retrieve(Connection cn) throws Exception{
	KnSQL sql = new KnSQL();	
	sql.append("select * from tus where ");
	sql.append("userid=?userid ");	
	sql.setParameter("userid", getUserid());

	int tot = 0;
	ResultSet rs = sql.executeQuery(cn);
	try {
	if(rs.next()){
		tot++;
		fetchResult(rs);		
	}
	} finally {
	// The statement is fetched before rs.close(), since JDBC result-set methods may throw once the
	// set is closed; the finally block runs even if fetchResult throws.
	Statement stm = rs.getStatement();
	rs.close();
	if(stm != null) stm.close();
	}
	return tot;
}

public void setAuthlevel(String y){
	setMember("authlevel", y);
}

public void setUserbranch(String y){
	setMember("userbranch", y);
}

public void setUserename(String y){
	setMember("userename", y);
}

public void setUseresurname(String y){
	setMember("useresurname", y);
}

public void setUserid(String y){
	setMember("userid", y);
}

public void setUsertname(String y){
	setMember("usertname", y);
}

public void setUsertsurname(String y){
	setMember("usertsurname", y);
}

/**
 * Sets every column except userid, which only selects the row, so the key cannot be changed here.
 */
public int update(Connection cn) throws Exception{
	KnSQL sql = new KnSQL();	
	sql.append("update tus set ");
	sql.append("userbranch=?userbranch ");
	sql.append(",");
	sql.append("userename=?userename ");
	sql.append(",");
	sql.append("usertname=?usertname ");
	sql.append(",");
	sql.append("useresurname=?useresurname ");
	sql.append(",");
	sql.append("usertsurname=?usertsurname ");
	sql.append(",");
	sql.append("authlevel=?authlevel ");
	sql.append("where ");
	sql.append("userid=?userid ");
	sql.setParameter("userbranch", getUserbranch());
	sql.setParameter("userename", getUserename());
	sql.setParameter("usertname", getUsertname());
	sql.setParameter("useresurname", getUseresurname());
	sql.setParameter("usertsurname", getUsertsurname());
	sql.setParameter("authlevel", getAuthlevel());
	sql.setParameter("userid", getUserid());
	return sql.executeUpdate(cn);
}
/**
 * Accepts every delete without any check.
 */
public boolean validateDelete(Connection cn) throws Exception{
	return true;	
}
public boolean validateInsert(Connection cn) throws Exception{
	// A null or whitespace-only userid, for example "  ", which trims to "", throws SQLException
	// with SQLState "userid" and vendor code -2008.
	if(getUserid() == null || getUserid().trim().equals("")) throw new SQLException("Userid is unspecified","userid",-2008);
	return true;
}
public boolean validateUpdate(Connection cn) throws Exception{
	return true;
}
}
