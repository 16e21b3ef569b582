package com.fs.bean.gener;

import com.fs.bean.ctrl.BeanDataInterface;
import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p> A schema bean: the fields that a web page fills, in the order they are declared, with their
 * values held as text. It travels over RMI to the bean service, which hands the results of the
 * data beans back into it. </p>
 */
public class BeanSchema implements BeanHandlerInterface, Serializable {

	/**
	 * The field names in the order they are declared.
	 */
	private Vector names = new Vector();

	/**
	 * The SQL type of each field, by name.
	 */
	private Hashtable types = new Hashtable();

	/**
	 * The values that are set, by field name.
	 */
	private Hashtable values = new Hashtable();

	/**
	 * The collected rows, each a Hashtable of values by field name.
	 */
	private Vector rows = new Vector();

	private Vector masters = null;
	private Vector iterator = null;
	private Object identifier = null;
	private int transactions = 0;

	public BeanSchema() {
		super();
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Declare a field.
	 */
	public void addSchema(String name, int sqlType) {
		// The label defaults to the name.
		addSchema(name, sqlType, name);
	}

	/**
	 * Declare a field with its label, which is for the pages only.
	 */
	public void addSchema(String name, int sqlType, String label) {
		if (name == null) return;
		// Declaring again keeps the field's place and replaces its type. The label is not stored.
		if (!names.contains(name)) names.addElement(name);
		types.put(name, new Integer(sqlType));
	}

	public void affectTransactions(int count) {
		// Adds up over all data beans; nothing here resets it.
		transactions += count;
	}

	public void collect(Vector elements, boolean reset) {
		// Cleared even when elements is null, so the first data bean of a call always empties the
		// rows.
		if (reset) rows.removeAllElements();
		if (elements == null) return;
		for (int i = 0, isz = elements.size(); i < isz; i++) {
			Object element = elements.elementAt(i);
			// Other objects are skipped, and each row keeps only declared fields.
			if (element instanceof BeanDataInterface) {
				Hashtable row = new Hashtable();
				fill(row, ((BeanDataInterface) element).members());
				rows.addElement(row);
			}
		}
	}

	public void contain(Vector masters, boolean reset) {
		// The last call wins, and reset is not read here or in iterate.
		this.masters = masters;
	}

	/**
	 * The values that are set, by field name.
	 */
	public Hashtable datas() {
		// Returns the live table, not a copy, so changes show in xmlData.
		return values;
	}

	public BeanField getFieldByName(String name) {
		// Never null. An undeclared field is typed VARCHAR, and an unset value is null.
		if (name == null) return new BeanField(name, java.sql.Types.VARCHAR, null);
		Integer type = (Integer) types.get(name);
		return new BeanField(name, type == null ? java.sql.Types.VARCHAR : type.intValue(), (String) values.get(name));
	}

	public Object getMember(String name) {
		if (name == null) return null;
		return values.get(name);
	}

	public void identify(Object identifier) {
		this.identifier = identifier;
	}

	public void iterate(Vector iterator, boolean reset) {
		this.iterator = iterator;
	}

	public void retain(Hashtable members, boolean reset) {
		// The first data bean of a call replaces all values. Later ones overwrite only the names
		// they bring.
		if (reset) values.clear();
		fill(values, members);
	}

	public void setMember(String name, String value) {
		if (name == null) return;
		values.remove(name);
		if (value != null) values.put(name, value);
	}

	/**
	 * Each field as &lt;name&gt;value&lt;/name&gt;, then each collected row in &lt;row&gt;.
	 */
	public String xmlData() {
		StringBuffer buf = new StringBuffer();
		xmlData(buf, values);
		for (int i = 0, isz = rows.size(); i < isz; i++) {
			buf.append("<row>");
			xmlData(buf, (Hashtable) rows.elementAt(i));
			buf.append("</row>");
		}
		return buf.toString();
	}

	private void xmlData(StringBuffer buf, Hashtable hat) {
		// Fields come in declared order, and an unset field gives an empty element. Values pass
		// through parseXML, names do not.
		for (int i = 0, isz = names.size(); i < isz; i++) {
			String name = (String) names.elementAt(i);
			String value = BeanUtility.parseXML((String) hat.get(name));
			buf.append("<").append(name).append(">").append(value == null ? "" : value).append("</").append(name).append(">");
		}
	}

	/**
	 * Put the members of the declared fields into hat as text; a date is written as dd/MM/yyyy.
	 */
	private void fill(Hashtable hat, Hashtable members) {
		if (members == null) return;
		BeanFormat format = new BeanFormat();
		for (Enumeration els = members.keys(); els.hasMoreElements();) {
			String name = (String) els.nextElement();
			// Members whose name is not declared are dropped.
			if (!names.contains(name)) continue;
			Object value = members.get(name);
			// java.sql.Date and Timestamp are java.util.Date too, so they are written with
			// DMYPICTURE like any date.
			if (value instanceof java.util.Date) {
				hat.put(name, format.formatDate((java.util.Date) value, BeanFormat.DMYPICTURE));
			} else {
				// A Hashtable value is never null here.
				hat.put(name, value.toString());
			}
		}
	}
}
