/*
 * Holds an accessor's session attributes as strings in one Hashtable and per-program
 * PermissionBean entries in another, with an optional MenuTree as a fallback source of
 * permissions. Every typed getter and setter goes through getFsVar or setFsVar, so all attributes
 * live in the same table. obtain fills a fixed set of attributes from an upload request, and
 * validate checks expiry and user presence. clone copies both tables, while wrap shares another
 * bean's attribute table.
 */
package com.fs.bean.util;

import com.fs.bean.menu.MenuItemInterface;
import com.fs.bean.menu.MenuTree;
import com.jspsmart.upload.SmartUpload;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class AccessorBean implements Cloneable, Serializable {

	protected Hashtable fshat;
	private MenuTree menuTree;
	/**
	 * Maps a program name to its PermissionBean; each program has at most one entry.
	 */
	private Hashtable permits;

	/**
	 * Only request parameters with these exact names are copied by obtain; other attributes must
	 * be set directly.
	 */
	private static String[] fields = { "fsUser", "fsBranch", "fsDate",
			"fsActivity" };

	public AccessorBean() {
		fshat = new Hashtable();
		permits = new Hashtable();

	}

	/**
	 * Any entry for the same program is replaced. Beans that are null or have no program are
	 * ignored.
	 */
	public void addPermission(PermissionBean permit) {
		if (permit == null)
			return;
		if (permit.getProgram() == null)
			return;
		permits.remove(permit.getProgram());
		permits.put(permit.getProgram(), permit);
	}

	/**
	 * A missing key defaults to true. Otherwise Boolean parsing gives true only for "true" in any
	 * case, so "yes" or "1" yields false. The four can* methods below follow the same rule.
	 */
	public boolean canAlls() {
		String val = getFsVar("canAlls");
		Boolean bool = new Boolean(true);
		if (val != null)
			bool = new Boolean(val);
		return bool.booleanValue();
	}

	public boolean canDelete() {
		String val = getFsVar("canDelete");
		Boolean bool = new Boolean(true);
		if (val != null)
			bool = new Boolean(val);
		return bool.booleanValue();
	}

	public boolean canInsert() {
		String val = getFsVar("canInsert");
		Boolean bool = new Boolean(true);
		if (val != null)
			bool = new Boolean(val);
		return bool.booleanValue();
	}

	public boolean canRetrieve() {
		String val = getFsVar("canRetrieve");
		Boolean bool = new Boolean(true);
		if (val != null)
			bool = new Boolean(val);
		return bool.booleanValue();
	}

	public boolean canUpdate() {
		String val = getFsVar("canUpdate");
		Boolean bool = new Boolean(true);
		if (val != null)
			bool = new Boolean(val);
		return bool.booleanValue();
	}

	/**
	 * The tables are duplicated so later puts on one bean do not affect the other. Their entries
	 * and the menuTree are still shared.
	 */
	public Object clone() {
		try {
			AccessorBean aobject = (AccessorBean) super.clone();
			aobject.fshat = (Hashtable) fshat.clone();
			aobject.permits = (Hashtable) permits.clone();
			return aobject;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public String getFsActivity() {
		return getFsVar("fsActivity");
	}

	/**
	 * Missing, blank or non-numeric values give 0. The value is not trimmed before parsing, so "
	 * 5" also gives 0.
	 */
	public int getFsAuthlevel() {
		String value = getFsVar("fsAuthlevel");
		if (value == null)
			return 0;
		if (value.trim().equals(""))
			return 0;
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	public String getFsBranch() {
		return getFsVar("fsBranch");
	}

	public String getFsDate() {
		return getFsVar("fsDate");
	}

	public String getFsPosition() {
		return getFsVar("fsPosition");
	}

	public String getFsRoles() {
		return getFsVar("fsRoles");
	}

	public String getFsUser() {
		return getFsVar("fsUser");
	}

	public String getFsUserName() {
		return getFsVar("fsUserName");
	}

	public String getFsVar(String key) {
		if (key == null)
			return null;
		return (String) fshat.get(key);
	}

	public MenuTree getMenuTree() {
		return menuTree;
	}

	/**
	 * An explicitly added permission wins. If there is none, a bean is built from the menu item's
	 * boolean flags as "true" or "false" strings. It is not stored, so it is rebuilt on each call.
	 * Returns null when neither source knows the program.
	 */
	public PermissionBean getPermission(String program) {
		if (program == null)
			return null;
		PermissionBean result = (PermissionBean) permits.get(program);
		if (result == null && getMenuTree() != null) {
			// fall back to the permissions declared on the menu item
			MenuItemInterface item = getMenuTree().findItem(program);
			if (item != null) {
				result = new PermissionBean();
				result.setAlls(new StringBuffer("").append(item.canAlls())
						.toString());
				result.setInsert(new StringBuffer("").append(item.canInsert())
						.toString());
				result.setUpdate(new StringBuffer("").append(item.canUpdate())
						.toString());
				result.setDelete(new StringBuffer("").append(item.canDelete())
						.toString());
				result.setRetrieve(new StringBuffer("").append(
						item.canRetrieve()).toString());
				result.setProgram(program);
			}
		}

		return result;
	}

	public void obtain(SmartUpload uploader) {
		if (uploader == null)
			return;

		// Each parameter name is checked against fields. On the first match its value is stored
		// and the inner loop stops.
		Enumeration els = uploader.getRequest().getParameterNames();
		for (; els.hasMoreElements();) {
			String name = (String) els.nextElement();
			for (int i = 0; i < fields.length; i++) {
				if (name.equals(fields[i])) {
					setFsVar(name, uploader.getRequest().getParameter(name));
					break;
				}
			}
		}
	}

	public void removePermission(PermissionBean permit) {
		if (permit == null)
			return;
		if (permit.getProgram() == null)
			return;
		permits.remove(permit.getProgram());
	}

	public void setFsActivity(String activity) {
		setFsVar("fsActivity", activity);
	}

	public void setFsBranch(String branch) {
		setFsVar("fsBranch", branch);
	}

	public void setFsDate(String date) {
		setFsVar("fsDate", date);
	}

	public void setFsUser(String user) {
		setFsVar("fsUser", user);
	}

	/**
	 * The old value is removed first, so a null value acts as a delete. The null check before put
	 * is needed because a Hashtable cannot hold null values.
	 */
	public void setFsVar(String key, String value) {
		if (key == null)
			return;
		fshat.remove(key);
		if (value == null)
			return;
		fshat.put(key, value);

	}

	public void setMenuTree(MenuTree menuTree) {
		this.menuTree = menuTree;
	}

	public String toString() {
		return new StringBuffer(super.toString()).append(fshat).toString();
	}

	/**
	 * The expiry check runs before the VALID_ACCESSOR switch, so an expired bean always throws. A
	 * blank fsExpired gives the default message, and any other value becomes the message itself.
	 */
	public void validate() throws Exception {
		String fsExpired = getFsVar("fsExpired");
		if (fsExpired != null) {
			String msg = "Accessor's session was expired";
			if (!fsExpired.trim().equals(""))
				msg = fsExpired;
			throw new Exception(msg);
		}

		// If the global VALID_ACCESSOR is "false" in any case, the user check is skipped.
		String valid = (String) GlobalVariable.getVariable("VALID_ACCESSOR");
		if (valid != null && valid.equalsIgnoreCase("false"))
			return;
		if (this.getFsUser() == null || this.getFsUser().trim().equals(""))
			throw new Exception("Accessor not valid");
	}

	/**
	 * Shares the other bean's table rather than copying it, so later setFsVar calls on either bean
	 * are seen by both. The permits and menuTree fields are left as they are.
	 */
	public void wrap(AccessorBean bean) {
		this.fshat = bean.fshat;
	}

	public String getFsDepartment() {
		return getFsVar("fsDepartment");
	}

	public String getFsDivision() {
		return getFsVar("fsDivision");
	}

	public String getFsEmail() {
		return getFsVar("fsEmail");
	}

	/**
	 * Reads the fsUserGroup key; the products, projects and status getters below also map to
	 * fsUser* keys.
	 */
	public String getFsGroups() {
		return getFsVar("fsUserGroup");
	}

	public String getFsImage() {
		return getFsVar("fsImage");
	}

	public String getFsPassword() {
		return getFsVar("fsPassword");
	}

	public String getFsProducts() {
		return getFsVar("fsUserProduct");
	}

	public String getFsProjects() {
		return getFsVar("fsUserProject");
	}

	public String getFsStatus() {
		return getFsVar("fsUserStatus");
	}

	public String getFsStyles() {
		return getFsVar("fsStyles");
	}

	public String getFsSupervisor() {
		return getFsVar("fsSupervisor");
	}

}
