package com.fs.bean.ctrl;

import com.fs.bean.gener.BeanSchemaInterface;
import com.fs.bean.util.GlobalBean;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p> The base of the data beans: the columns of one table with their values, the map pairs that
 * name them in the schema bean, and the rows of a collect. validate and execute run the method of
 * the GlobalBean's action; the subclasses override those methods. </p>
 */
public class BeanData implements BeanDataInterface, Serializable {

	/**
	 * The GlobalBean of the current call, set by init.
	 */
	protected GlobalBean global = null;

	/**
	 * The data bean run before this one in the same call.
	 */
	protected BeanDataInterface previous = null;

	private String table = null;
	/**
	 * Column names in declaration order, each held once.
	 */
	private Vector names = new Vector();
	private Hashtable types = new Hashtable();
	/**
	 * Column name to schema field name; see mapper.
	 */
	private Hashtable maps = new Hashtable();
	/**
	 * Hashtable holds no null, so an unset column is simply absent.
	 */
	private Hashtable values = new Hashtable();
	private Vector rows = new Vector();

	public BeanData() {
		super();
		// Runs before a subclass's field initializers, so anything a subclass's initialize puts in
		// its own fields is overwritten afterwards.
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * A null element is dropped.
	 */
	public void add(BeanData element) {
		if (element != null) rows.addElement(element);
	}

	/**
	 * Declare a column.
	 */
	public void addSchema(String name, int sqlType) {
		if (name == null) return;
		if (!names.contains(name)) names.addElement(name);
		// Declaring a column again keeps its place and replaces its type.
		types.put(name, new Integer(sqlType));
	}

	/**
	 * Subclasses override these; the base methods touch nothing and return 0.
	 */
	public int collect(Connection connection) throws Exception {
		return 0;
	}

	public int delete(Connection connection) throws Exception {
		return 0;
	}

	public Vector elements() {
		return rows;
	}

	/**
	 * Run the method of the action: insert, update, delete, retrieve or collect; any other action
	 * runs nothing.
	 */
	public int execute(Connection connection) throws Exception {
		// Without a GlobalBean the action is parsed from null.
		int action = GlobalBean.parseAction(global == null ? null : global.getFsAction());
		// The first matching test wins, so insert is tried before update, delete, retrieve and
		// collect.
		if (GlobalBean.insertMode(action)) return insert(connection);
		if (isUpdate(action)) return update(connection);
		if (GlobalBean.deleteMode(action)) return delete(connection);
		if (isRetrieve(action)) return retrieve(connection);
		if (action == GlobalBean.COLLECT_ACTION) return collect(connection);
		return 0;
	}

	/**
	 * The base of the subclasses' fetchResult, which read the columns of a row.
	 */
	public void fetchResult(ResultSet rs) throws SQLException {
	}

	public java.sql.Date getDate(String name) {
		Object value = getMember(name);
		// java.sql.Date is also a java.util.Date, so it is checked first and returned as stored.
		// Any other Date, a Timestamp too, is converted with its milliseconds kept.
		if (value instanceof java.sql.Date) return (java.sql.Date) value;
		if (value instanceof java.util.Date) return new java.sql.Date(((java.util.Date) value).getTime());
		// Any other value gives null, even a String that holds a date.
		return null;
	}

	public Object getIdentifier() {
		return getClass().getName();
	}

	private Object getMember(String name) {
		if (name == null) return null;
		return values.get(name);
	}

	public String getString(String name) {
		Object value = getMember(name);
		if (value == null) return null;
		return value.toString();
	}

	public void init(GlobalBean global) {
		this.global = global;
	}

	public int insert(Connection connection) throws Exception {
		return 0;
	}

	/**
	 * Seven action codes all run retrieve; COLLECT_ACTION is tested separately in execute.
	 */
	private static boolean isRetrieve(int action) {
		return action == GlobalBean.RETRIEVE_ACTION || action == GlobalBean.INQUIRY_ACTION || action == GlobalBean.QUERY_ACTION
			|| action == GlobalBean.ENQUIRY_ACTION || action == GlobalBean.VIEW_ACTION || action == GlobalBean.SHOW_ACTION
			|| action == GlobalBean.DISPLAY_ACTION;
	}

	/**
	 * EDIT_ACTION counts as update for both execute and validate.
	 */
	private static boolean isUpdate(int action) {
		return action == GlobalBean.UPDATE_ACTION || action == GlobalBean.EDIT_ACTION;
	}

	/**
	 * Pair a column with the name of its schema field.
	 */
	public void map(String dataName, String schemaName) {
		if (dataName != null && schemaName != null) maps.put(dataName, schemaName);
	}

	/**
	 * The schema name of a column; an unmapped name comes back as it is.
	 */
	public String mapper(String dataName) {
		if (dataName == null) return null;
		String result = (String) maps.get(dataName);
		// With map("groupid", "group"), mapper("groupid") gives "group", and an unmapped "x" gives
		// "x".
		return result == null ? dataName : result;
	}

	public Vector masters() {
		// No master rows, so the schema bean's contain receives null.
		return null;
	}

	public Vector iterator() {
		return null;
	}

	/**
	 * The values by schema name.
	 */
	public Hashtable members() {
		// A new table on each call. Two columns mapped to one schema name keep only the value
		// enumerated last.
		Hashtable result = new Hashtable();
		for (Enumeration els = values.keys(); els.hasMoreElements();) {
			String name = (String) els.nextElement();
			result.put(mapper(name), values.get(name));
		}
		return result;
	}

	public void neighbors(BeanDataInterface previous) {
		this.previous = previous;
	}

	/**
	 * The base of the subclasses' obtain, which copy the schema bean's fields in.
	 */
	public boolean obtain(BeanSchemaInterface bean) throws Exception {
		return true;
	}

	/**
	 * Clears the rows only; the column values stay.
	 */
	public void removeAlls() {
		rows.removeAllElements();
	}

	public int retrieve(Connection connection) throws Exception {
		return 0;
	}

	/**
	 * Set a value; null clears it.
	 */
	public void setMember(String name, Object value) {
		if (name == null) return;
		// Removed first because Hashtable rejects null, so a null value leaves the column unset.
		values.remove(name);
		if (value != null) values.put(name, value);
	}

	public void setTable(String table) {
		this.table = table;
	}

	public int update(Connection connection) throws Exception {
		return 0;
	}

	/**
	 * Validate for the action: insert, update and delete have their own check, any other action
	 * passes.
	 */
	public boolean validate(Connection connection) throws Exception {
		int action = GlobalBean.parseAction(global == null ? null : global.getFsAction());
		if (GlobalBean.insertMode(action)) return validateInsert(connection);
		if (isUpdate(action)) return validateUpdate(connection);
		if (GlobalBean.deleteMode(action)) return validateDelete(connection);
		// Retrieve, collect and any other action pass without a check.
		return true;
	}

	public boolean validateDelete(Connection connection) throws Exception {
		return true;
	}

	public boolean validateInsert(Connection connection) throws Exception {
		return true;
	}

	public boolean validateUpdate(Connection connection) throws Exception {
		return true;
	}
}
