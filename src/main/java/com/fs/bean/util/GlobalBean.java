package com.fs.bean.util;

import com.fs.bean.BeanException;
import com.fs.bean.rmi.BeanRemoteException;
import com.jspsmart.upload.SmartUpload;

import java.io.Serializable;
import java.rmi.ServerException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * <p> English Description [Like a global BLACKBOARD] </p>
 * <p> Chinese Description [象一个全局的公告栏] </p>
 */
public class GlobalBean implements Cloneable, Serializable {

	/**
	 * UNKNOWN ACTION-ID
	 */
	public final static int UNKNOWN_ACTION	=	2550;

	/**
	 * INSERT ACTION-ID
	 */
	public final static int INSERT_ACTION		=	2551;

	/**
	 * UPDATE ACTION-ID
	 */
	public final static int UPDATE_ACTION		=	2552;

	/**
	 * DELETE ACTION-ID
	 */
	public final static int DELETE_ACTION		=	2553;

	/**
	 * RETRIEVE ACTION-ID
	 */
	public final static int RETRIEVE_ACTION	=	2554;

	/**
	 * VIEW ACTION-ID
	 */
	public final static int VIEW_ACTION		=	2555;

	/**
	 * VERIFY ACTION-ID
	 */
	public final static int VERIFY_ACTION		=	2556;

	/**
	 * COLLECT ACTION-ID
	 */
	public final static int COLLECT_ACTION	=	2557;

	/**
	 * QUERY ACTION-ID
	 */
	public final static int QUERY_ACTION		=	2558;

	/**
	 * SHOW ACTION-ID
	 */
	public final static int SHOW_ACTION		=	2559;

	/**
	 * DISPLAY ACTION-ID
	 */
	public final static int DISPLAY_ACTION	=	2560;

	/**
	 * EDIT ACTION-ID
	 */
	public final static int EDIT_ACTION		=	2561;

	/**
	 * ERASE ACTION-ID
	 */
	public final static int ERASE_ACTION		=	2562;

	/**
	 * ADD ACTION-ID
	 */
	public final static int ADD_ACTION		=	2563;

	/**
	 * INQUIRY ACTION-ID
	 */
	public final static int INQUIRY_ACTION	=	2564;

	/**
	 * CHAPTER ACTION-ID
	 */
	public final static int CHAPTER_ACTION	=	2565;

	/**
	 * RESUME ACTION-ID
	 */
	public final static int RESUME_ACTION	=	2566;

	/**
	 * HOME ACTION-ID
	 */
	public final static int HOME_ACTION		=	2567;

	/**
	 * ENTRY ACTION-ID
	 */
	public final static int ENTRY_ACTION		=	2568;

	/**
	 * ENTER ACTION-ID
	 */
	public final static int ENTER_ACTION		=	2569;

	/**
	 * CANCEL ACTION-ID
	 */
	public final static int CANCEL_ACTION		=	2570;

	/**
	 * RETURN ACTION-ID
	 */
	public final static int RETURN_ACTION		=	2571;

	/**
	 * USER DEFINED ACTION-ID
	 */
	public final static int USER_DEFINED_ACTION		=	2572;

	/**
	 * REMOVE ACTION-ID
	 */
	public final static int REMOVE_ACTION		=	2573;

	/**
	 * RESET ACTION-ID
	 */
	public final static int RESET_ACTION		=	2574;

	/**
	 * ENQUIRY ACTION-ID
	 */
	public final static int ENQUIRY_ACTION	= 2575;

	/**
	 * ENTRANCE ACTION-ID
	 */
	public final static int ENTRANCE_ACTION	= 2576;

	/**
	 * INSERT MODE
	 */
	public final static String INSERT_MODE		=	"insert";

	/**
	 * UPDATE MODE
	 */
	public final static String UPDATE_MODE		=	"update";

	/**
	 * DELETE MODE
	 */
	public final static String DELETE_MODE		=	"delete";

	/**
	 * RETRIEVE MODE
	 */
	public final static String RETRIEVE_MODE	=	"retrieve";

	/**
	 * VERIFY MODE
	 */
	public final static String VERIFY_MODE		=	"verify";

	/**
	 * COLLECT MODE
	 */
	public final static String COLLECT_MODE	=	"collect";

	/**
	 * QUERY MODE
	 */
	public final static String QUERY_MODE		=	"query";

	/**
	 * VIEW MODE
	 */
	public final static String VIEW_MODE		=	"view";

	/**
	 * SHOW MODE
	 */
	public final static String SHOW_MODE		=	"show";

	/**
	 * DISPLAY MODE
	 */
	public final static String DISPLAY_MODE	=	"display";

	/**
	 * EDIT MODE
	 */
	public final static String EDIT_MODE		=	"edit";

	/**
	 * ERASE MODE
	 */
	public final static String ERASE_MODE		=	"erase";

	/**
	 * ADD MODE
	 */
	public final static String ADD_MODE	=	"add";

	/**
	 * INQUIRY MODE
	 */
	public final static String INQUIRY_MODE	=	"inquiry";

	/**
	 * CHAPTER MODE
	 */
	public final static String CHAPTER_MODE	=	"chapter";

	/**
	 * RESUME MODE
	 */
	public final static String RESUME_MODE	=	"resume";

	/**
	 * HOME MODE
	 */
	public final static String HOME_MODE		=	"home";

	/**
	 * ENTRY MODE
	 */
	public final static String ENTRY_MODE		=	"entry";

	/**
	 * ENTER MODE
	 */
	public final static String ENTER_MODE		=	"enter";

	/**
	 * CANCEL MODE
	 */
	public final static String CANCEL_MODE		=	"cancel";

	/**
	 * RETURN MODE
	 */
	public final static String RETURN_MODE	=	"return";

	/**
	 * USER DEFINED MODE
	 */
	public final static String USER_DEFINED_MODE =	"user_defined";

	/**
	 * REMOVE MODE
	 */
	public final static String REMOVE_MODE	=	"remove";

	/**
	 * RESET MODE
	 */
	public final static String RESET_MODE	=	"reset";

	/**
	 * ENQUIRY MODE
	 */
	public final static String ENQUIRY_MODE	=	"enquiry";

	/**
	 * ENTRANCE MODE
	 */
	public final static String ENTRANCE_MODE	=	"entrance";

	/**
	 * The fields in the global blackboard.
	 */
	private static String[] fields = {"fsAction", "fsChapter", "fsLimit", "fsMessage", "fsMode",
												 "fsNumber", "fsPage", "fsProg", "fsTarget", "fsSuccess",
												 "fsException"};

	/**
	 * The hash table for the global blackboard
	 */
	private Hashtable fshat	=	new Hashtable();

	/**
	 * Do I expect the buffer responsed?
	 */
	public boolean bufferMode() {
		// This parses fsAction again on every call. Only the actions listed in bufferMode(int)
		// give true.
		return bufferMode(this.parseAction());
	}

	/**
	 * Do I expect the buffer responsed?
	 * @param action an action
	 */
	public static boolean bufferMode(int action) {
		if(action == GlobalBean.VIEW_ACTION) return true;
		if(action == GlobalBean.SHOW_ACTION) return true;
		if(action == GlobalBean.DISPLAY_ACTION) return true;
		if(action == GlobalBean.ADD_ACTION) return true;
		if(action == GlobalBean.ENTRY_ACTION) return true;
		if(action == GlobalBean.CHAPTER_ACTION) return true;
		if(action == GlobalBean.RESUME_ACTION) return true;
		if(action == GlobalBean.HOME_ACTION) return true;
		if(action == GlobalBean.CANCEL_ACTION) return true;
		if(action == GlobalBean.RETURN_ACTION) return true;
		if(action == GlobalBean.REMOVE_ACTION) return true;

		return false;
	}

	/**
	 * Change mode
	 */
	public boolean changeMode() {
		return this.changeMode(this.parseAction());
	}

	/**
	 * Change mode
	 * @param action an action
	 */
	public static boolean changeMode(int action) {
		if(action == GlobalBean.HOME_ACTION) return true;
		if(action == GlobalBean.CANCEL_ACTION) return true;
		return false;
	}

	/**
	 * deep clone the data structure
	 */
	public Object clone() {
		try {
			GlobalBean clone = (GlobalBean)super.clone();
			// Cloning the table gives the copy its own key set, so puts and removes on one bean do
			// not reach the other. The stored values are still shared, but they are Strings and
			// Booleans.
			clone.fshat = (Hashtable)fshat.clone();
			return clone;
		} catch(CloneNotSupportedException e) {
			// GlobalBean implements Cloneable, so this branch is not reached through this class.
			return null;
		}
	}

	/**
	 * Delete mode
	 */
	public boolean deleteMode() {
		return this.deleteMode(this.parseAction());
	}

	/**
	 * Delete mode
	 * @param action an action
	 */
	public static boolean deleteMode(int action) {
		if(action == GlobalBean.DELETE_ACTION) return true;
		if(action == GlobalBean.ERASE_ACTION) return true;
		if(action == GlobalBean.REMOVE_ACTION) return true;
		return false;
	}

	/**
	 * Get the work action value via it's field <code>fsAction</code>, usually came from upper layer.
	 */
	public String getFsAction() {
		return this.getFsVar("fsAction");
	}

	/**
	 * Get the user's authority level.
	 * @return int number, 0 if unspecified or not a number.
	 */
	public int getFsAuthlevel() {
		String fsAuthlevel = this.getFsVar("fsAuthlevel");
		// Blank or non-numeric text falls back to 0, and so does a number outside the int range.
		if(fsAuthlevel != null && !fsAuthlevel.trim().equals("")) {
			try {
				return Integer.parseInt(fsAuthlevel);
			} catch(Exception e) {}
		}
		return 0;
	}

	/**
	 * Get the user's branch code.
	 * @return The branch code
	 */
	public String getFsBranch() {
		return this.getFsVar("fsBranch");
	}

	/**
	 * Get the chapter id[i.e. a value of chapter which sequently displayed as page], usually came from upper layer.
	 */
	public int getFsChapter() {
		String fsChapter = this.getFsVar("fsChapter");
		if(fsChapter != null) {
			// There is no blank check here, but parseInt rejects "", so an empty value also gives
			// 0.
			try { return Integer.parseInt(fsChapter); } catch(Exception e) {}
		}
		return 0;
	}

	/**
	 * Get the data entry date.
	 */
	public String getFsDate() {
		return this.getFsVar("fsDate");
	}

	/**
	 * Get information from the global blackboard
	 */
	public String getFsInformation() {
		String fsInfo = this.getFsVar("fsInfo");
		if(fsInfo == null) fsInfo = "";
		// A missing value becomes "" before the conversion, so this never returns null.
		return BeanUtility.nativeToUnicode(fsInfo);
	}

	/**
	 * Get the maximum count number of displaying lines().
	 * @return int number, 0 if unspecified or not a number.
	 */
	public int getFsLimit() {
		String fsLimit = this.getFsVar("fsLimit");
		if(fsLimit != null && !fsLimit.trim().equals("")) {
			try {
				return Integer.parseInt(fsLimit);
			} catch(Exception e) {}
		}
		return 0;
	}

	/**
	 * Get message from the global blackboard
	 */
	public String getFsMessage() {
		String fsMessage = this.getFsVar("fsMessage");
		if(fsMessage == null) fsMessage = "";
		return BeanUtility.nativeToUnicode(fsMessage);
	}

	/**
	 * Obtain the work action mode name, same as <code>getFsAction()</code>, seldom came from upper layer.
	 */
	public String getFsMode() {
		if(this.getFsVar("fsMode") == null) return "";
		// Null becomes "" so callers can call trim() safely. reviseMode relies on that.
		return this.getFsVar("fsMode");
	}

	/**
	 * Get the effect number.
	 * @return The number, -1 if unspecified or not a number.
	 */
	public int getFsNumber() {
		String fsNumber = this.getFsVar("fsNumber");
		if(fsNumber != null && !fsNumber.trim().equals("")) {
			try {
				return Integer.parseInt(fsNumber);
			} catch(Exception e) {}
		}
		// The fallback here is -1, unlike 0 for the other numeric fields, so that an unset value
		// can be told apart from a real 0.
		return -1;
	}

	/**
	 * Get the page number[i.e. the order id of the pages].
	 */
	public int getFsPage() {
		String fsPage = this.getFsVar("fsPage");
		if(fsPage != null && !fsPage.trim().equals("")) {
			try {
				return Integer.parseInt(fsPage);
			} catch(Exception e) {}
		}
		return 0;
	}

	/**
	 * Get the program's code
	 */
	public String getFsProg() {
		return this.getFsVar("fsProg");
	}

	/**
	 * Get the target page address[like "XYZ.jsp"], usually came from upper layer.
	 */
	public String getFsTarget() {
		if(this.getFsVar("fsTarget") == null) return "";
		return this.getFsVar("fsTarget");
	}

	/**
	 * Get the present logined user name.
	 * @return The user log-id
	 */
	public String getFsUser() {
		return this.getFsVar("fsUser");
	}

	/**
	 * Get the value by name[it's like getting the field's value by its name].
	 */
	public String getFsVar(String name) {
		if(name == null) return null;
		return(String)fshat.get(name);
	}

	/**
	 * Refer if global blackboard has target property.
	 */
	public boolean hasTarget() {
		String fsTarget = this.getFsVar("fsTarget");
		if(fsTarget != null && !fsTarget.trim().equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Insert mode
	 */
	public boolean insertMode() {
		return this.insertMode(this.parseAction());
	}

	/**
	 * Insert mode
	 * @param action an action
	 */
	public static boolean insertMode(int action) {
		if(action == GlobalBean.INSERT_ACTION) return true;
		if(action == GlobalBean.ADD_ACTION) return true;
		if(action == GlobalBean.ENTRY_ACTION) return true;
		if(action == GlobalBean.ENTER_ACTION) return true;
		if(action == GlobalBean.ENTRANCE_ACTION) return true;
		return false;
	}

	/**
	 * Check the permission of the given bean for the current action.
	 * @return If the action is allowable.
	 */
	public boolean isAllowable(AccessorBean bean) throws Exception {
		// A null bean means no permission check, and the action is allowed.
		if(bean == null) return true;

		int action = this.parseAction();

		// Each case throws BeanException when the right is missing instead of returning false, so
		// any return inside a case is always true. Callers must catch the exception to detect a
		// refusal.
		switch(action) {
			// UNKNOWN_ACTION, meaning no fsAction was given, needs insert permission.
			case UNKNOWN_ACTION:
			case INSERT_ACTION:
			case ADD_ACTION:
			case ENTRY_ACTION:
			case ENTER_ACTION:
			case ENTRANCE_ACTION:
				// A program-level permission, when one is found for fsProg, decides on its own,
				// and the bean-level right is then not consulted.
				if(this.getFsProg() != null) {
					PermissionBean permit = bean.getPermission(this.getFsProg());
					if(permit != null) {
						if(!permit.canInsert()) throw new BeanException("Insert permisssion is not allow", -9001);
						return permit.canInsert();
					}
				}
				if(!bean.canInsert()) throw new BeanException("Insert permisssion is not allow", -9001);
				return bean.canInsert();
			case UPDATE_ACTION:
			case EDIT_ACTION:
			// VIEW_ACTION is checked against the update right here, not the retrieve right.
			case VIEW_ACTION:
				if(this.getFsProg() != null) {
					PermissionBean permit = bean.getPermission(this.getFsProg());
					if(permit != null) {
						if(!permit.canUpdate()) throw new BeanException("Update permission is not allow", -9002);
						return permit.canUpdate();
					}
				}
				if(!bean.canUpdate()) throw new BeanException("Update permission is not allow", -9002);
				return bean.canUpdate();
			case DELETE_ACTION:
			case ERASE_ACTION:
			// SHOW_ACTION is checked against the delete right here.
			case SHOW_ACTION:
				if(this.getFsProg() != null) {
					PermissionBean permit = bean.getPermission(this.getFsProg());
					if(permit != null) {
						if(!permit.canDelete()) throw new BeanException("Delete permission is not allow", -9003);
						return permit.canDelete();
					}
				}
				if(!bean.canDelete()) throw new BeanException("Delete permission is not allow", -9003);
				return bean.canDelete();
			case RETRIEVE_ACTION:
			case INQUIRY_ACTION:
			case QUERY_ACTION:
			case COLLECT_ACTION:
			case ENQUIRY_ACTION:
				if(this.getFsProg() != null) {
					PermissionBean permit = bean.getPermission(this.getFsProg());
					if(permit != null) {
						if(!permit.canRetrieve()) throw new BeanException("Retrieve permission is not allow", -9004);
						return permit.canRetrieve();
					}
				}
				if(!bean.canRetrieve()) throw new BeanException("Retrieve permission is not allow", -9004);
				return bean.canRetrieve();
		}
		// Actions not listed above, such as CHAPTER, HOME, CANCEL, RESET or user-defined ones, are
		// allowed without any check.
		return true;
	}

	/**
	 * Refer if the exception meet.
	 * @return true - Exception met. false - No exception met, it's normal.
  	 */
	public boolean isException() {
		// This reads the table directly because the entry is a Boolean. A missing entry counts as
		// no exception.
		Boolean fsException = (Boolean)this.fshat.get("fsException");
		if(fsException != null) {
			return fsException.booleanValue();
		}
		return false;
	}

	/**
	 * To refer if the current operation is success
	 * @return boolean value. Is the current operation success?
	 */
	public boolean isSuccess() {
		String fsSuccess = this.getFsVar("fsSuccess");
		if(fsSuccess != null && !fsSuccess.trim().equals("")) {
			try {
				// Only "true", in any case, gives true. Any other text, such as "yes" or "1",
				// gives false.
				return Boolean.valueOf(fsSuccess).booleanValue();
			} catch(Exception e) {}
		}
		return false;
	}

	/**
	 * Key mode
	 */
	public boolean keyMode() {
		return this.keyMode(this.parseAction());
	}

	/**
	 * Key mode
	 * @param action an action
	 */
	public static boolean keyMode(int action) {
		if(action == GlobalBean.UNKNOWN_ACTION) return true;
		if(action == GlobalBean.INSERT_ACTION) return true;
		if(action == GlobalBean.RETRIEVE_ACTION) return true;
		if(action == GlobalBean.QUERY_ACTION) return true;
		if(action == GlobalBean.ADD_ACTION) return true;
		if(action == GlobalBean.ENTRY_ACTION) return true;
		if(action == GlobalBean.ENTER_ACTION) return true;
		if(action == GlobalBean.INQUIRY_ACTION) return true;
		if(action == GlobalBean.DISPLAY_ACTION) return true;
		return false;
	}

	/**
	 * Obtain another accessor bean
	 * @param bean The given accessor bean as source.
	 */
	public void obtain(AccessorBean bean) {
		// Every entry of the source, including the Boolean fsException, is copied over. Keys
		// already here are overwritten, and keys the source lacks are kept.
		Enumeration els = bean.fshat.keys();
		while(els.hasMoreElements()) {
			String key = (String)els.nextElement();
			Object value = bean.fshat.get(key);
			this.fshat.put(key, value);
		}
	}

	/**
	 * Obtain the feature field from the request of SmartUpload
	 */
	public void obtain(SmartUpload uploader) {
		// Only request parameters whose names appear in fields are copied. Any other parameter is
		// ignored.
		if(uploader == null) return;

		Enumeration els = uploader.getRequest().getParameterNames();
		while(els.hasMoreElements()) {
			String field = (String)els.nextElement();
			for(int i = 0; i < fields.length; i++) {
				if(field.equals(fields[i])) {
					// A parameter that is present but has no value comes back as null, and
					// setFsVar then removes the existing entry.
					this.setFsVar(field, uploader.getRequest().getParameter(field));
					break;
				}
			}//end for
		}//end while
	}

	/**
	 * Parse the String to the ACTION-Code[int number].
	 */
	public int parseAction() {
		// An absent or blank fsAction becomes UNKNOWN_ACTION, and isAllowable treats that like an
		// insert.
		return GlobalBean.parseAction(this.getFsAction());
	}

	/**
	 * Parse the String to the ACTION-Code[int number].
	 */
	public static int parseAction(String fsAction) {
		// Null and blank input map to UNKNOWN_ACTION. Other text is matched with its spaces
		// intact, so " insert" matches no name and falls through to the number parse, and then to
		// USER_DEFINED_ACTION.
		if(fsAction == null || fsAction.trim().equals("")) {
			return GlobalBean.UNKNOWN_ACTION;
		}

		// Names are matched ignoring case, so "Insert" and "INSERT" both give INSERT_ACTION.
		if(fsAction.equalsIgnoreCase(GlobalBean.INSERT_MODE)) {
			return GlobalBean.INSERT_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.UPDATE_MODE)) {
			return GlobalBean.UPDATE_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.DELETE_MODE)) {
			return GlobalBean.DELETE_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.RETRIEVE_MODE)) {
			return GlobalBean.RETRIEVE_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.VERIFY_MODE)) {
			return GlobalBean.VERIFY_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.COLLECT_MODE)) {
			return GlobalBean.COLLECT_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.QUERY_MODE)) {
			return GlobalBean.QUERY_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.VIEW_MODE)) {
			return GlobalBean.VIEW_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.SHOW_MODE)) {
			return GlobalBean.SHOW_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.EDIT_MODE)) {
			return GlobalBean.EDIT_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.ERASE_MODE)) {
			return GlobalBean.ERASE_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.ADD_MODE)) {
			return GlobalBean.ADD_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.INQUIRY_MODE)) {
			return GlobalBean.INQUIRY_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.DISPLAY_MODE)) {
			return GlobalBean.DISPLAY_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.CHAPTER_MODE)) {
			return GlobalBean.CHAPTER_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.RESUME_MODE)) {
			return GlobalBean.RESUME_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.HOME_MODE)) {
			return GlobalBean.HOME_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.ENTRY_MODE)) {
			return GlobalBean.ENTRY_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.ENTER_MODE)) {
			return GlobalBean.ENTER_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.CANCEL_MODE)) {
			return GlobalBean.CANCEL_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.RETURN_MODE)) {
			return GlobalBean.RETURN_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.USER_DEFINED_MODE)) {
			return GlobalBean.USER_DEFINED_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.REMOVE_MODE)) {
			return GlobalBean.REMOVE_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.RESET_MODE)) {
			return GlobalBean.RESET_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.ENQUIRY_MODE)) {
			return GlobalBean.ENQUIRY_ACTION;
		}else
		if(fsAction.equalsIgnoreCase(GlobalBean.ENTRANCE_MODE)) {
			return GlobalBean.ENTRANCE_ACTION;
		}

		// A numeric string is returned as it stands. "2552" gives UPDATE_ACTION, while "42" gives
		// 42, which matches no constant, so every mode test returns false and isAllowable returns
		// true for it.
		try {
			return Integer.parseInt(fsAction);
		} catch(Exception e) {}

		// Any other non-empty text counts as a user-defined action.
		return GlobalBean.USER_DEFINED_ACTION;
	}

	/**
	 * Trim the carriage character "\n" if contains.
	 * @return The trimmed message.
	 */
	protected String parseMessage(String message) {
		if(message == null) return message;

		// StringTokenizer drops the newlines and joins the pieces with no separator, so "a\nb"
		// becomes "ab", and "a\n\nb" also becomes "ab".
		if(message.indexOf("\n") >= 0) {
			StringBuffer buf = new StringBuffer();
			StringTokenizer token = new StringTokenizer(message, "\n");
			while(token.hasMoreTokens()) {
				buf.append(token.nextToken());
			}
			return buf.toString();
		}
		return message;
	}

	/**
	 * Refresh mode may need to refresh datas.
	 */
	public boolean refreshMode() {
		return this.refreshMode(this.parseAction());
	}

	/**
	 * Refresh mode may need to refresh datas.
	 * @param action an action
	 */
	public static boolean refreshMode(int action) {
		if(action == GlobalBean.INSERT_ACTION) return true;
		if(action == GlobalBean.UPDATE_ACTION) return true;
		if(action == GlobalBean.DELETE_ACTION) return true;
		if(action == GlobalBean.EDIT_ACTION) return true;
		if(action == GlobalBean.ERASE_ACTION) return true;
		if(action == GlobalBean.RESUME_ACTION) return true;
		return false;
	}

	/**
	 * Resume Mode
	 */
	public boolean resumeMode() {
		return this.resumeMode(this.parseAction());
	}

	/**
	 * Resume Mode
	 * @param action an action
	 */
	public static boolean resumeMode(int action) {
		if(action == GlobalBean.RESUME_ACTION) return true;
		if(action == GlobalBean.HOME_ACTION) return true;
		return false;
	}

	/**
	 * revise working mode by to fsMode property
	 */
	public void reviseMode() {
		// fsMode overrides fsAction only when it is non-blank. Otherwise fsAction is kept
		// unchanged.
		if(this.getFsMode() != null && !this.getFsMode().trim().equals("")) {
			this.setFsAction(this.getFsMode());
		}
		return;
	}

	/**
	 * set the work action value via it's field <code>fsAction</code>, usually came from upper layer.
	 */
	public void setFsAction(String fsAction) {
		this.setFsVar("fsAction", fsAction);
	}

	/**
	 * Set the chapter id[i.e. a value of chapter which sequently displayed as page], usually came from upper layer.
	 */
	public void setFsChapter(int value) {
		// Numbers are stored as decimal text so that the getters can parse them back, for example
		// 3 is stored as "3".
		this.setFsVar("fsChapter", ""+value);
	}

	/**
	 * Set information to the global blackboard
	 */
	public void setFsInformation(String info) {
		this.setFsVar("fsInfo", info);
	}

	/**
	 * Set the maximum count number of displaying lines().
	 */
	public void setFsLimit(int limit) {
		this.setFsVar("fsLimit", limit + "");
	}

	/**
	 * Set message to the global blackboard
	 */
	public void setFsMessage(String message) {
		this.setFsVar("fsMessage", message);
	}

	/**
	 * Set the work action mode name, same as <code>getFsAction()</code>, seldom came from upper layer.
	 */
	public void setFsMode(String fsMode) {
		this.setFsVar("fsMode", fsMode);
	}

	/**
	 * Set the effect number.
	 */
	public void setFsNumber(int value) {
		this.setFsVar("fsNumber", ""+value);
	}

	/**
	 * Set the page number[i.e. the order id of the pages].
	 */
	public void setFsPage(int value) {
		this.setFsVar("fsPage", ""+value);
	}

	/**
	 * Set the program's code
	 */
	public void setFsProg(String fsProg) {
		this.setFsVar("fsProg", fsProg);
	}

	/**
	 * Set the target page address[like "XYZ.jsp"], usually came from upper layer.
	 */
	public void setFsTarget(String fsTarget) {
		this.setFsVar("fsTarget", fsTarget);
	}

	/**
	 * set the value by name[it's like setting the field's value by it's name].
	 */
	public void setFsVar(String name, String value) {
		// A null name is ignored without storing anything.
		if(name == null) return;
		// Removing first means a null value clears the key. Hashtable rejects null values, so
		// putting null would throw instead.
		this.fshat.remove(name);
		if(value == null) return;
		this.fshat.put(name, value);
	}

	/**
	 * Set success property boolean indicates. Usually called by action well done.
	 */
	public void setSuccess(boolean ok) {
		this.setFsVar("fsSuccess", ok + "");
	}

	/**
	 * To check the throwable exception, to set information and ready to responsed.
	 */
	public void setThrowable(Throwable thrower) {
		// A null argument changes nothing, and the exception flag is left as it was.
		if(thrower != null) {
			//Set the exception status.
			this.setThrowable(true);

			//Use the error code to get the error message from the error configuration
			if(thrower instanceof SQLException) {
				SQLException ex = (SQLException)thrower;
				// The lookup key is the vendor error code as text, for example error code 1 gives
				// "1". A null result falls through to the generic message below rather than
				// returning.
				String errmsg = ErrorConfig.getError(ex.getErrorCode() + "", ex.getMessage());
				if(errmsg != null) {
					this.setFsMessage(errmsg);
					return;
				}
			}else
			if(thrower instanceof BeanRemoteException) {
				BeanRemoteException bex = (BeanRemoteException)thrower;
				String errmsg = ErrorConfig.getError(bex.getCode() + "", bex.getMessage());
				if(errmsg != null) {
					this.setFsMessage(errmsg);
				}else{
					this.setFsMessage(this.parseMessage(bex.getMessage()));
				}
				// A BeanRemoteException always returns here, using either the configured text or
				// its own message with newlines removed.
				return;
			}else
			if(thrower instanceof ServerException) {
				ServerException ex = (ServerException)thrower;
				// Only a ServerException that wraps a BeanRemoteException is unwrapped. Any other
				// detail falls through and uses the ServerException's own message.
				if(ex.detail instanceof BeanRemoteException) {
					BeanRemoteException bex = (BeanRemoteException)ex.detail;
					String errmsg = ErrorConfig.getError(bex.getCode() + "", bex.getMessage());
					if(errmsg != null) {
						this.setFsMessage(errmsg);
					}else{
						this.setFsMessage(this.parseMessage(bex.getMessage()));
					}
					return;
				}
			}

			if(thrower.getMessage() != null && !thrower.getMessage().trim().equals("")) {
				this.setFsMessage(this.parseMessage(thrower.getMessage()));
			}else{
				// The class name stands in when the exception has no message, so fsMessage is
				// never left blank on an error.
				this.setFsMessage(thrower.getClass().getName());
			}
		}//end if
	}

	/**
	 * Set the Throwable state property. Usually when there's an exception meet, set it with true.
	 * Or else may janitor to have to reset the field. like as below pattern usually used.
	 * <pre>
	 * <code>
	 * try {
	 * 	//...
	 * 	bean.setThrowable(false);
	 * 	//...
	 * } catch(Throwable thrower) {
	 * 	//...
	 * 	bean.setThrowable(thrower);
	 * 	//...
	 * }
	 * </code>
 	 * </pre>
	 */
	public void setThrowable(boolean state) {
		// fsException is the one entry held as a Boolean rather than a String, so it is read
		// straight from the table and not through getFsVar.
		this.fshat.put("fsException", new Boolean(state));
	}

	/**
	 * To view all fields of this bean.
	 */
	public String toString() {
		// fsException appears in the output as a Boolean among the String entries.
		return super.toString() + this.fshat;
	}

	/**
	 * Update mode
	 */
	public boolean updateMode() {
		return this.updateMode(this.parseAction());
	}

	/**
	 * Update mode
	 * @param action an action
	 */
	public static boolean updateMode(int action) {
		if(action == GlobalBean.VIEW_ACTION) return true;
		if(action == GlobalBean.SHOW_ACTION) return true;
		if(action == GlobalBean.DISPLAY_ACTION) return true;
		if(action == GlobalBean.ADD_ACTION) return true;
		if(action == GlobalBean.ENTRY_ACTION) return true;
		if(action == GlobalBean.RETRIEVE_ACTION) return true;
		if(action == GlobalBean.QUERY_ACTION) return true;
		if(action == GlobalBean.INQUIRY_ACTION) return true;
		return false;
	}

	/**
	 * Wrap each other
	 * @param bean The given other bean to be wrapped
	 */
	public void wrap(GlobalBean bean) {
		// This shares the other bean's table rather than copying it, so later sets or removes on
		// either bean show up in both.
		this.fshat = bean.fshat;
	}

    /**
	* Get the section code.
	* @return The section code.
	*/
	public String getFsSection() {
		return this.getFsVar("fsSection");
	}

	/**
	* Set the section code.
	*/
	public void setFsSection(String section) {
		this.setFsVar("fsSection", section);
	}


}
