/*
 * Holds one signed-on user as named members in the inherited schema store. initialize registers
 * each member with a SQL type, and every getter and setter reads or writes the member under the
 * same string key. assign then copies the record into an AccessorBean. The member names match the
 * targets of SignonData's map calls ("user", "name", "password", "branch", "logondate", "groups"
 * and so on), so renaming a key here breaks that mapping.
 */
package com.fs.bean;

import com.fs.bean.gener.BeanSchema;
import com.fs.bean.util.AccessorBean;

import java.sql.Types;

public class SignonBean extends BeanSchema {
	public SignonBean() {
		super();
	}

	/**
	 * A null target is ignored. Otherwise branch, logon date and user go to dedicated setters, and
	 * every other value goes into a named variable. Each value is passed on as the getter returns
	 * it, including null.
	 */
	public void assign(AccessorBean bean) {
		if( bean == null ) return;
		bean.setFsBranch(getBranch());
		bean.setFsDate(getLogondate());
		bean.setFsUser(getUser());
		// Other code reads these values back from the AccessorBean by the "fs..." keys, so those
		// strings must stay as they are.
		bean.setFsVar("fsPassword",getPassword());
		bean.setFsVar("fsUserName",getName());
		bean.setFsVar("fsAuthlevel",getAuthlevel());
		bean.setFsVar("fsEmail",getEmail());
		bean.setFsVar("fsUserGroup",getGroups());
		bean.setFsVar("fsUserProduct",getProducts());
		bean.setFsVar("fsUserProject",getProjects());
		bean.setFsVar("fsDepartment",getDeptcode());
		bean.setFsVar("fsDivision",getDivcode());
		bean.setFsVar("fsImage",getPhotoimage());
		bean.setFsVar("fsSupervisor",getSupervisor());
		// Several variable keys differ from their member names: rolename becomes fsRoles, theme
		// becomes fsStyles and status becomes fsUserStatus.
		bean.setFsVar("fsRoles",getRolename());
		bean.setFsVar("fsUserStatus",getStatus());
		bean.setFsVar("fsStyles",getTheme());
		bean.setFsVar("fsFirstPage",getFirstpage());
	} 
	/**
	 * Every getter casts the stored member to String, so a member holding any other type throws
	 * ClassCastException on read; the setters here only store Strings.
	 */
	public
		String getActiveflag() {
		return (String)getMember("activeflag");
	}

	public
		String getAdminflag() {
		return (String)getMember("adminflag");
	}

	public
		String getAuthlevel() {
		return (String)getMember("authlevel");
	}

	public
		String getBranch() {
		return (String)getMember("branch");
	}

	public
		String getDeptcode() {
		return (String)getMember("deptcode");
	}

	public
		String getDivcode() {
		return (String)getMember("divcode");
	}

	public
		String getEmail() {
		return (String)getMember("email");
	}

	public
		String getFirstpage() {
		return (String)getMember("firstpage");
	}

	public
		String getGroups() {
		return (String)getMember("groups");
	}

	public
		String getLockflag() {
		return (String)getMember("lockflag");
	}

	public
		String getLoginfailtimes() {
		return (String)getMember("loginfailtimes");
	}

	/**
	 * logondate is declared as Types.DATE in initialize but is read and written here as a String.
	 */
	public
		String getLogondate() {
		return (String)getMember("logondate");
	}

	public
		String getName() {
		return (String)getMember("name");
	}

	public
		String getPassword() {
		return (String)getMember("password");
	}

	public
		String getPasswordexpiredate() {
		return (String)getMember("passwordexpiredate");
	}

	public
		String getPhotoimage() {
		return (String)getMember("photoimage");
	}

	public
		String getProducts() {
		return (String)getMember("products");
	}

	public
		String getProjects() {
		return (String)getMember("projects");
	}

	public
		String getRolename() {
		return (String)getMember("rolename");
	}

	public
		String getStatus() {
		return (String)getMember("status");
	}

	public
		String getSupervisor() {
		return (String)getMember("supervisor");
	}

	public
		String getTheme() {
		return (String)getMember("theme");
	}

	public
		String getUser() {
		return (String)getMember("user");
	}

	/**
	 * super.initialize() runs first so the inherited schema exists before these members are added.
	 * Entries with a third argument carry an extra string. authlevel, adminflag, activeflag and
	 * lockflag are registered without one.
	 */
	protected void initialize() { 
		super.initialize();
		addSchema("user",Types.VARCHAR,"User");
		addSchema("branch",Types.VARCHAR,"Branch");
		addSchema("password",Types.VARCHAR,"Password");
		addSchema("logondate",Types.DATE,"Date");
		addSchema("email",Types.VARCHAR,"Email");
		addSchema("name",Types.VARCHAR,"Name");
		addSchema("groups",Types.VARCHAR,"Groups");
		addSchema("authlevel",Types.VARCHAR);
		addSchema("adminflag",Types.VARCHAR);
		addSchema("activeflag",Types.VARCHAR);
		addSchema("lockflag",Types.VARCHAR);
		addSchema("products",Types.VARCHAR,"Products");
		addSchema("projects",Types.VARCHAR,"Projects");
		addSchema("deptcode",Types.VARCHAR,"Department");
		addSchema("divcode",Types.VARCHAR,"Division");
		addSchema("photoimage",Types.VARCHAR,"Image");
		addSchema("rolename",Types.VARCHAR,"Role");
		addSchema("passwordexpiredate",Types.DATE,"ExpireDate");
		addSchema("supervisor",Types.VARCHAR,"Supervisor");
		addSchema("status",Types.VARCHAR,"Status");
		// The failure count is registered as VARCHAR, so it is held and passed as text rather than
		// as a number.
		addSchema("loginfailtimes",Types.VARCHAR,"FailTimes");
		addSchema("firstpage",Types.VARCHAR,"Page");
		addSchema("theme",Types.VARCHAR,"Theme");
	} 
	/**
	 * Each setter writes under the same key its getter reads, and that key must match a name
	 * registered in initialize.
	 */
	public
		void setActiveflag(String newActiveflag) {
		setMember("activeflag", newActiveflag);
	}

	public
		void setAdminflag(String newAdminflag) {
		setMember("adminflag", newAdminflag);
	}

	public
		void setAuthlevel(String newAuthlevel) {
		setMember("authlevel", newAuthlevel);
	}

	public
		void setBranch(String newBranch) {
		setMember("branch", newBranch);
	}

	public
		void setDeptcode(String newDeptcode) {
		setMember("deptcode", newDeptcode);
	}

	public
		void setDivcode(String newDivcode) {
		setMember("divcode", newDivcode);
	}

	public
		void setEmail(String newEmail) {
		setMember("email", newEmail);
	}

	public
		void setFirstpage(String newFirstpage) {
		setMember("firstpage", newFirstpage);
	}

	public
		void setGroups(String newGroups) {
		setMember("groups", newGroups);
	}

	public
		void setLockflag(String newLockflag) {
		setMember("lockflag", newLockflag);
	}

	public
		void setLoginfailtimes(String newLoginfailtimes) {
		setMember("loginfailtimes", newLoginfailtimes);
	}

	public
		void setLogondate(String newLogondate) {
		setMember("logondate", newLogondate);
	}

	public
		void setName(String newName) {
		setMember("name", newName);
	}

	public
		void setPassword(String newPassword) {
		setMember("password", newPassword);
	}

	public
		void setPasswordexpiredate(String newPasswordexpiredate) {
		setMember("passwordexpiredate", newPasswordexpiredate);
	}

	public
		void setPhotoimage(String newPhotoimage) {
		setMember("photoimage", newPhotoimage);
	}

	public
		void setProducts(String newProducts) {
		setMember("products", newProducts);
	}

	public
		void setProjects(String newProjects) {
		setMember("projects", newProjects);
	}

	public
		void setRolename(String newRolename) {
		setMember("rolename", newRolename);
	}

	public
		void setStatus(String newStatus) {
		setMember("status", newStatus);
	}

	public
		void setSupervisor(String newSupervisor) {
		setMember("supervisor", newSupervisor);
	}

	public
		void setTheme(String newTheme) {
		setMember("theme", newTheme);
	}

	public
		void setUser(String newUser) {
		setMember("user", newUser);
	}
}
