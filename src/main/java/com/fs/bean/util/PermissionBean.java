package com.fs.bean.util;

import java.io.Serializable;

/**
 * Permission flags held as strings. Each can* check denies only on "false" (any case) or "0";
 * null, empty or any other text grants access.
 */
public class PermissionBean implements Cloneable, Serializable {
	private String program=null;
	//can insert
	private String insert=null;
	//can update
	private String update=null;
	//can delete
	private String delete=null;
	//can retrieve
	private String retrieve=null;
	
	private String alls=null;

	public boolean canAlls() {
		if (getAlls() != null && (getAlls().equalsIgnoreCase("false") || getAlls().equals("0"))) { return(false); }
		return(true);
	}
	
	public boolean canDelete() {
		if (getDelete() != null && (getDelete().equalsIgnoreCase("false") || getDelete().equals("0"))) { return(false); }
		return(true);
	}
	
	public boolean canInsert() {
		if (getInsert() != null && (getInsert().equalsIgnoreCase("false") || getInsert().equals("0"))) { return(false); }
		return(true);
	}

	public boolean canRetrieve() {
		if (getRetrieve() != null && (getRetrieve().equalsIgnoreCase("false") || getRetrieve().equals("0"))) { return(false); }
		return(true);
	}

	public boolean canUpdate() {
		if (getUpdate() != null && (getUpdate().equalsIgnoreCase("false") || getUpdate().equals("0"))) { return(false); }
		return(true);
	}

	/**
	 * Returns the alls.
	 * @return String
	 */
	public String getAlls() {
		return alls;
	}

	/**
	 * Returns the delete.
	 * @return String
	 */
	public String getDelete() {
		return delete;
	}

	/**
	 * Returns the insert.
	 * @return String
	 */
	public String getInsert() {
		return insert;
	}

	/**
	 * Returns the program.
	 * @return String
	 */
	public String getProgram() {
		return program;
	}

	/**
	 * Returns the retrieve.
	 * @return String
	 */
	public String getRetrieve() {
		return retrieve;
	}

	/**
	 * Returns the update.
	 * @return String
	 */
	public String getUpdate() {
		return update;
	}

	/**
	 * Sets the alls.
	 * @param alls The alls to set
	 */
	public void setAlls(String alls) {
		this.alls = alls;
	}

	/**
	 * Sets the delete.
	 * @param delete The delete to set
	 */
	public void setDelete(String delete) {
		this.delete = delete;
	}

	/**
	 * Sets the insert.
	 * @param insert The insert to set
	 */
	public void setInsert(String insert) {
		this.insert = insert;
	}

	/**
	 * Sets the program.
	 * @param program The program to set
	 */
	public void setProgram(String program) {
		this.program = program;
	}

	/**
	 * Sets the retrieve.
	 * @param retrieve The retrieve to set
	 */
	public void setRetrieve(String retrieve) {
		this.retrieve = retrieve;
	}

	/**
	 * Sets the update.
	 * @param update The update to set
	 */
	public void setUpdate(String update) {
		this.update = update;
	}

	/**
	 * Lists all fields, including program, after the default object identity.
	 */
	public String toString() {
		return new StringBuffer(super.toString())
			.append("{program=").append(program)
			.append(",insert=").append(insert)
			.append(",update=").append(update)
			.append(",delete=").append(delete)
			.append(",retrieve=").append(retrieve)
			.append(",alls=").append(alls)
			.append("}")
			.toString();
	}

}
