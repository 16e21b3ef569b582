/*
 * Fills two caller-supplied maps over one connection. progMap gets entries from table tprg,
 * pairing each progid with its product. projMap gets entries from table tpr, pairing each product
 * with an OptionItem that holds url and capital. Null text becomes "", and rows with a null key
 * are skipped.
 */
package com.fs.bean.menu;

import com.fs.bean.misc.DBConnection;
import com.fs.bean.misc.KnSQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;

public class MenuInitialLoader implements MenuInitializerInterface{

public void initialize(Map progMap,Map projMap) throws Exception {
	// The connection, each result set and its statement are closed after loading.
	Connection cn = DBConnection.getConnection();
	try {
	KnSQL sql = new KnSQL();
	sql.append("select progid,product from tprg");
	ResultSet rs = sql.executeQuery(cn);
	while(rs.next()){
		String progid = rs.getString("progid");
		String product = rs.getString("product");
		if(product == null) product = "";
		// With duplicate progid values, Map.put keeps the product of the last row read.
		if(progid != null) progMap.put(progid,product);
	}
	// Closes the first query's statement before sql and rs are reused for the second query.
	rs.getStatement().close();
	sql = new KnSQL();
	sql.append("select product,url,capital from tpr");
	rs = sql.executeQuery(cn);
	while(rs.next()){
		OptionItem proj = new OptionItem();
		proj.setKey(rs.getString("product"));
		proj.setValue(rs.getString("url"));
		proj.setFlag(rs.getString("capital"));
		if(proj.getValue() == null) proj.setValue("");
		if(proj.getFlag() == null) proj.setFlag("");
		if(proj.getKey() != null) projMap.put(proj.getKey(),proj);
	}
	rs.getStatement().close();
	} finally {
		cn.close();
	}
}
}
