package com.fs.bean.menu;

import java.io.Serializable;
import java.sql.ResultSet;

/**
 * PermitItem.
 * class PermitItem
 */
public class PermitItem implements Serializable {
	
	/** groupid. */
	private String groupid = null;
	
	/** progId. */
	private String progid = null
	;
	/** insFlag. */
	private String insert = null;
	
	/** updFlag. */
	private String update = null;
	
	/** delFlag. */
	private String delete = null;
	
	/** retFlag. */
	private String retrieve = null;
	
	/** all. */
	private String alls = null;
	
	/**
	 * PermitItem()
	 *
	 */
	public PermitItem() {
	}
	
	/**
	 * fetchResult(ResultSet)
	 * @param rs the ResultSet
	 * @exception Exception the Exception
	 */
	public void fetchResult(ResultSet rs) throws Exception {
		// A null result set leaves the item unchanged.
		if(rs==null) return;
		groupid = rs.getString("groupid");
		progid = rs.getString("progid");
	 	insert = rs.getString("insertflag");
		update = rs.getString("updateflag");	
		delete = rs.getString("deleteflag");
		// The all-rights flag is not read here, so it stays null and isAlls reports true unless
		// setAlls is called.
		retrieve = rs.getString("retrieveflag");
	}
	
	/**
	 * getAlls()
	 * @return String
	 */
	public String getAlls() {
		return alls;
	}
	
	/**
	 * getDelete()
	 * @return String
	 */
	public String getDelete() {
		return delete;
	}
	
	/**
	 * getGroupid()
	 * @return String
	 */
	public String getGroupid() {
		return groupid;
	}
	
	/**
	 * getInsert()
	 * @return String
	 */
	public String getInsert() {
		return insert;
	}
	
	/**
	 * getProgid()
	 * @return String
	 */
	public String getProgid() {
		return progid;
	}
	
	/**
	 * getRetrieve()
	 * @return String
	 */
	public String getRetrieve() {
		return retrieve;
	}
	
	/**
	 * getUpdate()
	 * @return String
	 */
    public String getUpdate() {
        return update;
    }
    
		
	/**
	 * isAlls()
	 * @return boolean
	 */
	public boolean isAlls() {
		// Only the exact string "0" denies; null, "1", "N" or any other value grants the right.
		if(alls!=null && alls.equals("0")) return false;
		return true;
	}
	
	/**
	 * isDelete()
	 * @return boolean
	 */
	public boolean isDelete() {
		// A missing flag counts as granted; only "0" denies delete.
		if(delete!=null && delete.equals("0")) return false;
		return true;
	}
	
	/**
	 * isInsert()
	 * @return boolean
	 */
	public boolean isInsert() {
		// A missing flag counts as granted; only "0" denies insert.
		if(insert!=null && insert.equals("0")) return false;
		return true;
	}
	
	/**
	 * isRetrieve()
	 * @return boolean
	 */
	public boolean isRetrieve() {
		// A missing flag counts as granted; only "0" denies retrieve.
		if(retrieve!=null && retrieve.equals("0")) return false;
		return true;
	}
	
	/**
	 * isUpdate()
	 * @return boolean
	 */
	public boolean isUpdate() {
		// A missing flag counts as granted; only "0" denies update.
		if(update!=null && update.equals("0")) return false;
		return true;
	}
	
	/**
	 * setAlls(String)
	 * @param alls ALL permit
	 */
	public void setAlls(String alls) {
		this.alls = alls;
	}
	
	/**
	 * setDelete(String)
	 * @param delete DEL permit
	 */
	public void setDelete(String delete) {
		this.delete = delete;
	}
	
	/**
	 * setGroupid(String)
	 * @param groupid work groupid
	 */
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	
	/**
	 * setInsert(String)
	 * @param insert INS permit
	 */
	public void setInsert(String insert) {
		this.insert = insert;
	}
	
	/**
	 * setProgid(String)
	 * @param progid work progid
	 */
	public void setProgid(String progid) {
		this.progid = progid;
	}
	
	/**
	 * setRetrieve(String)
	 * @param retrieve ret permit
	 */
	public void setRetrieve(String retrieve) {
		this.retrieve = retrieve;
	}
	
	/**
	 * setUpdate(String)
	 * @param update UPD permit
	 */
	public void setUpdate(String update) {
		this.update = update;
	}
}
