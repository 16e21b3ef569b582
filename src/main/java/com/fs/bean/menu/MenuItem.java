package com.fs.bean.menu;

import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalVariable;

import java.util.Vector;

/**
 * A node in a menu tree that holds its own children, links to its siblings in insertion order, and
 * renders itself either as XML or as nested HTML tables.
 */
public class MenuItem implements MenuItemInterface, Cloneable, java.io.Serializable {
	
	/**
	 * Taken once per class load and used for every line ending in the HTML output. The XML output
	 * always uses "\n".
	 */
	static private String LF = System.getProperty("line.separator");

	private String description = null;
	private String itemname = null;

	/**
	 * permission attributes of this item
	 */
	private boolean canInsert = true; // default true
	private boolean canUpdate = true; // default true
	private boolean canDelete = true; // default true
	private boolean canRetrieve = true; // default true
	private boolean canAlls = true; // default true

	// sub items
	private Vector itemlist = null;
	private MenuItemInterface parentItem = null;
	private String id = null;

	private boolean expand = false;
	/**
	 * next and previous link siblings under the same parent. current is the child most recently
	 * passed to addItem, so the next added child can be chained after it.
	 */
	private MenuItemInterface next, previous, current;

	/**
	 * These three values come from MenuTree when the item is created. Later changes there do not
	 * reach items that already exist.
	 */
	private String collapImage = MenuTree.getCollapImage();
	private String expandImage = MenuTree.getExpandImage();

	private String imagePath = MenuTree.getImagePath();

	private String title = null;
	private String url = null;
	private String project = null ;

	private MenuTree menuTree = null;

	/**
	 * default constructor
	 */
	public MenuItem() {
		this("MenuItem");
	}

	/**
	 * constructor with parent's MenuTree
	 */
	public MenuItem(MenuTree aMenuTree) {
		this(aMenuTree, "MenuItem");
	}

	/**
	 * constructor with parent's MenuTree, description
	 */
	public MenuItem(MenuTree aMenuTree, String aDescription) {
		this(aMenuTree, aDescription, null);
	}

	/**
	 * constructor with parent's MenuTree, description and itemname
	 */
	public MenuItem(MenuTree aMenuTree, String aDescription, String aItemname) {
		menuTree = aMenuTree;
		this.setDescription(aDescription);
		setItemname(aItemname);
		// Every item built without an Element starts with the same id "i0". Callers must set a
		// distinct id if rendered rows need unique ids.
		setId("i0");
	}

	/**
	 * constructor with parent's MenuTree, Element
	 */
	public MenuItem(MenuTree aMenuTree, org.w3c.dom.Element element) {
		menuTree = aMenuTree;
		this.init(element);
	}

	/**
	 * constructor with description
	 */
	public MenuItem(String aDescription) {
		this(aDescription, null);
	}

	/**
	 * constructor with description and itemname
	 */
	public MenuItem(String aDescription, String aItemname) {
		this.setDescription(aDescription);
		setItemname(aItemname);
		setId("i0");
	}

	/**
	 * constructor with Element
	 */
	public MenuItem(org.w3c.dom.Element element) {
		this.init(element);
	}

	/**
	 * write one tab per level
	 * 
	 * @param aWriter java.io.Writer
	 * @param aLevel int
	 */
	private void addblank(java.io.Writer aWriter, int aLevel) throws java.io.IOException {
		// One tab per level. For example, a level of 4 writes four tabs before the line.
		for (int i = 0; i < aLevel; i++)
			aWriter.write("\t");
	}

	/**
	 * function to add item into collection
	 * 
	 * @param aItem com.fs.bean.menu.MenuItemInterface
	 * @return com.fs.bean.menu.MenuItemInterface
	 */
	public MenuItemInterface addItem(MenuItemInterface aItem) {
		// A null item is ignored and null is returned, so callers can chain on the result only for
		// non-null input.
		if (aItem == null)
			return null;

		// Adding an item already present (as judged by equals) returns it unchanged. It is not
		// appended twice and its sibling links are not touched.
		if (getItems().contains(aItem))
			return aItem;

		// Parent is set before the item is listed, so a child in the list always points back to
		// this item.
		aItem.setParent(this);
		getItems().addElement(aItem);

		// Links the new item after the last one added. Only addItem maintains next and previous.
		// insertItemAt, removeItemAt and removeItems leave these links and current as they were.
		if (current != null) {
			current.setNext(aItem);
			aItem.setPrevious(current);
		}
		current = aItem;

		return aItem;
	}

	/**
	 * return if this item has alls permission or not
	 * 
	 * @return boolean
	 */
	public boolean canAlls() {
		return canAlls;
	}

	/**
	 * check if this item can be deleted
	 * 
	 * @return boolean
	 */
	public boolean canDelete() {
		return this.canDelete;
	}

	/**
	 * check if this item can be inserted
	 * 
	 * @return boolean
	 */
	public boolean canInsert() {
		return this.canInsert;
	}

	/**
	 * check if this item can be retrieved
	 * 
	 * @return boolean
	 */
	public boolean canRetrieve() {
		return this.canRetrieve;
	}

	/**
	 * check if this item can be updated
	 * 
	 * @return boolean
	 */
	public boolean canUpdate() {
		return this.canUpdate;
	}

	/**
	 * copy this item
	 * 
	 * @return java.lang.Object
	 */
	public Object clone() {
		try {
			// This is a shallow copy. The new item gets its own Vector, but it holds the same
			// child objects. parent, next, previous, current and menuTree still point to the
			// original objects.
			MenuItem aClonedItem = (MenuItem) super.clone();
			if (this.itemlist != null)
				aClonedItem.itemlist = (java.util.Vector) this.itemlist.clone();
			return aClonedItem;
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * function to collect all leaf descendants of an item
	 * 
	 * @param aMenuItem com.fs.bean.menu.MenuItem
	 * @param aList Vector
	 */
	protected void fetchChilds(MenuItem aMenuItem,
			java.util.Vector aList) {
		// Walks depth-first in list order. Leaves are added in the order they are met, at any
		// depth. Branch items themselves are never added.
		if (aMenuItem == null)
			return;
		if (aMenuItem.itemlist == null)
			return;

		int isz = aMenuItem.itemlist.size();

		for (int i = 0; i < isz; i++) {
			// Every child is cast to MenuItem. A child that only implements MenuItemInterface
			// makes this throw ClassCastException.
			MenuItem aItem = (MenuItem) aMenuItem.itemlist.elementAt(i);
			if (aItem == null)
				continue;

			if (aItem.isLeap())
				aList.addElement(aItem);
			this.fetchChilds(aItem, aList);
		}
	}

	/**
	 * get all childs vector
	 * 
	 * @return java.util.Vector
	 */
	public java.util.Vector getAllChilds() {
		java.util.Vector result = new java.util.Vector();
		// Returns an empty Vector, never null, when there are no children.
		this.fetchChilds(this, result);
		return result;
	}

	/**
	 * get collapsed image of this item
	 * 
	 * @return java.lang.String
	 */
	public String getCollapImage() {
		return collapImage;
	}

	/**
	 * get direct leaf children of this item
	 * 
	 * @return java.util.Vector
	 */
	public java.util.Vector getChilds() {
		// Only direct children without children of their own are returned. Grandchildren are not
		// included; getAllChilds collects those.
		java.util.Vector result = new java.util.Vector();

		if (this.itemlist == null)
			return result;

		// collect the direct children that are leaf items
		int isz = this.itemlist.size();

		for (int i = 0; i < isz; i++) {
			MenuItem aItem = (MenuItem) this.itemlist.elementAt(i);
			if (aItem == null)
				continue;

			if (aItem.isLeap())
				result.addElement(aItem);
		}

		return result;
	}

	/**
	 * get description of this item
	 * 
	 * @return java.lang.String
	 */
	public String getDescription() {
		// The stored text is passed through BeanUtility.parseXML on every read. toString shows the
		// raw stored value instead.
		return BeanUtility.parseXML(description);
	}

	/**
	 * get expand image of this item
	 * 
	 * @return java.lang.String
	 */
	public String getExpandImage() {
		return expandImage;
	}

	/**
	 * get id of this item
	 * 
	 * @return java.lang.String
	 */
	protected String getId() {
		return this.id;
	}

	/**
	 * get the path of image
	 * 
	 * @return java.lang.String
	 */
	public String getImagePath() {
		return imagePath;
	}

	/**
	 * get the child item at the given index
	 * 
	 * @return com.fs.bean.menu.MenuItem
	 */
	public MenuItem getItemAt(int index) {
		if (itemlist == null)
			return null;

		// Indexes past the end give null. A negative index is not caught and makes the Vector
		// throw.
		if (itemlist.size() > index)
			return (MenuItem) itemlist.elementAt(index);
		return null;
	}

	/**
	 * get the item name
	 * 
	 * @return java.lang.String
	 */
	public String getItemname() {
		return itemname;
	}

	/**
	 * get collector
	 * 
	 * @return java.util.Vector
	 */
	public java.util.Vector getItems() {
		// Creates the list on first use, so calling this turns a null list into an empty one.
		// isLeap treats an empty list and a null list the same way.
		if (itemlist == null)
			itemlist = new java.util.Vector();
		return itemlist;
	}

	/**
	 * get this.MenuTree
	 * 
	 * @return com.fs.bean.menu.MenuTree
	 */
	public MenuTree getMenuTree() {
		return menuTree;
	}

	/**
	 * get next which same the collector and the parent
	 * 
	 * @return com.fs.bean.menu.MenuItemInterface
	 */
	public MenuItemInterface getNext() {
		return this.next;
	}

	/**
	 * get parent of this item
	 * 
	 * @return com.fs.bean.menu.MenuItemInterface
	 */
	public MenuItemInterface getParent() {
		return parentItem;
	}

	/**
	 * getPrevious which same the collector and the parent
	 * 
	 * @return com.fs.bean.menu.MenuItemInterface
	 */
	public MenuItemInterface getPrevious() {
		return this.previous;
	}

	/**
	 * get project
	 * 
	 * @return java.lang.String
	 */
	public String getProject()
	{
		return this.project ;
	}
	
	/**
	 * get title of this item
	 * 
	 * @return java.lang.String
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * get url attribute
	 * 
	 * @return java.lang.String
	 */
	public String getURL() {
		return url;
	}
	
	/**
	 * init this item with Element
	 * 
	 * @return void
	 */
	protected void init(org.w3c.dom.Element aElement) 
	{
		// DOM getAttribute returns "" for an attribute that is absent. So description, itemname
		// and id come back empty, not null, when the attribute is missing.
		this.setDescription(aElement.getAttribute("text"));
		this.setItemname(aElement.getAttribute("itemname"));

		setId(aElement.getAttribute("id"));

		// title defaults to itemname. A non-blank "title" attribute below replaces it. A later
		// userdata element changes itemname but not title.
		this.setTitle(itemname);
		// This applies only when getAttribute returned null. An absent "id" attribute leaves the
		// id empty.
		if (id == null)
			id = "i0";

		String str = aElement.getAttribute("open");
		// Only "1" or "true" (exact case) give true. Any other non-blank value gives false. A
		// blank or missing value keeps the current setting, which is true for the permission flags
		// and false for expand.
		if (str != null && !str.trim().equals(""))
			this.setExpand(("1".equals(str) || "true".equals(str)));

		str = aElement.getAttribute("alls");
		if (str != null && !str.trim().equals(""))
			this.setCanAlls(("1".equals(str) || "true".equals(str)));

		str = aElement.getAttribute("insert");
		if (str != null && !str.trim().equals(""))
			this.setCanInsert(("1".equals(str) || "true".equals(str)));
		str = aElement.getAttribute("update");
		if (str != null && !str.trim().equals(""))
			this.setCanUpdate(("1".equals(str) || "true".equals(str)));
		str = aElement.getAttribute("delete");
		if (str != null && !str.trim().equals(""))
			this.setCanDelete(("1".equals(str) || "true".equals(str)));
		str = aElement.getAttribute("retrieve");
		if (str != null && !str.trim().equals(""))
			this.setCanRetrieve(("1".equals(str) || "true".equals(str)));

		str = aElement.getAttribute("title");
		if (str != null && !str.trim().equals(""))
			this.setTitle(str);

		str = aElement.getAttribute("url");
		if (str != null && !str.trim().equals(""))
		{
			this.setURL(str);
		}
		
		str = aElement.getAttribute("project");
		if (str != null && !str.trim().equals(""))
		{
			this.setProject(str);
		}

		// parse item and userdata
		org.w3c.dom.NodeList childs = aElement.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++) {
			org.w3c.dom.Node child = childs.item(i);
			// Text, comment and other non-element nodes between tags are skipped.
			if (child.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE)
				continue;

			// add item
			if (child.getNodeName().equals("item")) {
				// Children share this item's MenuTree. They are built recursively, and each child
				// is furnished before it is added here.
				MenuItem aItem = new MenuItem(this.getMenuTree(), (org.w3c.dom.Element) child);
				this.addItem(aItem);
			}

			// userdata
			else if (child.getNodeName().equals("userdata")) {
				org.w3c.dom.Element achild = (org.w3c.dom.Element) child;
				// The value of its first child, such as text, replaces itemname; an empty userdata
				// changes nothing. When several userdata elements appear, the last one wins.
				if (achild.getFirstChild() != null)
					this.setItemname(achild.getFirstChild().getNodeValue());
			}
		}

		// use callback mechannism to furnish! (after userdata, which may give the itemname)
		if (this.getMenuTree() != null)
			this.getMenuTree().furnish(this);
	}

	/**
	 * insert item into collector at position (index)
	 * 
	 * @return void
	 */
	public void insertItemAt(MenuItem item, int index) {
		if (item == null)
			return;
		// Does nothing until the list exists. This method does not create the list, does not set
		// the child's parent, and does not link siblings.
		if (itemlist == null)
			return;
		itemlist.insertElementAt(item, index);
	}

	/**
	 * check if item expand or else
	 * 
	 * @return boolean
	 */
	public boolean isExpand() {
		return expand;
	}

	/**
	 * check if leaf item or not
	 * 
	 * @return boolean
	 */
	public boolean isLeap() {
		// An item with no children is a leaf, even if it was meant as a folder. Removing every
		// child turns a folder into a leaf.
		if (itemlist == null || itemlist.size() == 0)
			return true;
		return false;
	}

	/**
	 * remove index child of this item
	 * 
	 * @return void
	 */
	public void removeItemAt(int index) {
		if (itemlist == null)
			return;

		// Indexes past the end are ignored. A negative index is not caught and makes the Vector
		// throw.
		if (itemlist.size() > index)
			itemlist.removeElementAt(index);
	}

	/**
	 * remove all child of this item
	 * 
	 * @return void
	 */
	public void removeItems() {
		if (itemlist == null)
			return;
		itemlist.removeAllElements();
	}

	/**
	 * set alls permission of this item
	 * 
	 * @return void
	 */
	public void setCanAlls(boolean canAlls) {
		this.canAlls = canAlls;
	}

	/**
	 * set delete permission of this item
	 * 
	 * @return void
	 */
	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	/**
	 * set insert permission of this item
	 * 
	 * @return void
	 */
	public void setCanInsert(boolean canInsert) {
		this.canInsert = canInsert;
	}

	/**
	 * set retrieve permission of this item
	 * 
	 * @return void
	 */
	public void setCanRetrieve(boolean canRetrieve) {
		this.canRetrieve = canRetrieve;
	}

	/**
	 * set update permission of this item
	 * 
	 * @return void
	 */
	public void setCanUpdate(boolean canUpdate) {
		this.canUpdate = canUpdate;
	}

	/**
	 * Sets the collapImage.
	 * 
	 * @param collapImage The collapImage to set
	 */
	public void setCollapImage(String collapImage) {
		this.collapImage = collapImage;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description The description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the expand.
	 * 
	 * @param expand The expand to set
	 */
	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	/**
	 * Sets the expandImage.
	 * 
	 * @param expandImage The expandImage to set
	 */
	public void setExpandImage(String expandImage) {
		this.expandImage = expandImage;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id The id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Sets the imagePath.
	 * 
	 * @param imagePath The imagePath to set
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Sets the itemname.
	 * 
	 * @param itemname The itemname to set
	 */
	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	/**
	 * Sets the menuTree.
	 * 
	 * @param menuTree The menuTree to set
	 */
	protected void setMenuTree(MenuTree menuTree) {
		this.menuTree = menuTree;
	}

	/**
	 * set next of this item
	 * 
	 * @return void
	 */
	public void setNext(MenuItemInterface aItem) {
		this.next = aItem;
	}

	/**
	 * set parent of this item
	 * 
	 * @return void
	 */
	public void setParent(MenuItemInterface aParent) {
		this.parentItem = aParent;
	}

	/**
	 * set previous of this item
	 * 
	 * @return void
	 */
	public void setPrevious(MenuItemInterface aItem) {
		this.previous = aItem;
	}

	/**
	 * set project of item
	 * 
	 * @return void
	 */
	public void setProject(String project)
	{
		this.project = project;
	}
	
	/**
	 * set title of this item
	 * 
	 * @return void
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * set url of item
	 * 
	 * @return void
	 */
	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * function toString
	 * 
	 * @return java.lang.String
	 */
	public String toString() {
		return super.toString() + "{id=" + id + ",name=" + itemname + ",desc=" + description + "}";
	}
	
	/**
	 * get XML of item
	 * 
	 * @return java.lang.String
	 */
	public String toXML() {
		// The top item is indented one tab. Each nested level adds one more tab, so a grandchild
		// line starts with three tabs.
		return toXML(1);
	}

	/**
	 * get XML of item
	 * 
	 * @return java.lang.String
	 */
	protected String toXML(int aLevel) {
		StringBuffer aBuf = new StringBuffer();

		for (int i = 0; i < aLevel; i++)
			aBuf.append("\t");

		// Attribute values are escaped, so they read back as they are; getDescription gives the
		// description escaped already.
		aBuf.append("<item text=\"" + getDescription() + "\"");

		if (getId() != null && !getId().trim().equals(""))
			aBuf.append(" id=\"" + BeanUtility.parseXML(getId()) + "\"");
		if (getTitle() != null && !getTitle().trim().equals(""))
			aBuf.append(" title=\"" + BeanUtility.parseXML(getTitle()) + "\"");
		if (isExpand())
			aBuf.append(" open=\"1\"");

		if (getItemname() != null && !getItemname().trim().equals(""))
			aBuf.append(" itemname=\"" + BeanUtility.parseXML(getItemname()) + "\"");
		
		if (getProject() != null && !getProject().trim().equals(""))
			aBuf.append(" project=\"" + BeanUtility.parseXML(getProject()) + "\"");
		
		if (getURL() != null && !getURL().trim().equals(""))
			aBuf.append(" url=\"" + BeanUtility.parseXML(getURL()) + "\"");
		
		// The permission flags are always written, as "true" or "false". An empty expand state is
		// not written.
		aBuf.append(" alls=\"" + canAlls() + "\"");
		aBuf.append(" insert=\"" + canInsert() + "\"");
		aBuf.append(" update=\"" + canUpdate() + "\"");
		aBuf.append(" delete=\"" + canDelete() + "\"");
		aBuf.append(" retrieve=\"" + canRetrieve() + "\"");
		aBuf.append(">\n");

		// search items
		if (itemlist != null) {
			int isz = itemlist.size();

			for (int i = 0; i < isz; i++) {
				MenuItem aItem = (MenuItem) itemlist.elementAt(i);
				if (aItem == null)
					continue;
				aBuf.append(aItem.toXML(aLevel + 1));
			}
		}
		for (int i = 0; i < aLevel; i++)
			aBuf.append("\t");
		aBuf.append("</item>\n");

		return aBuf.toString();
	}

	/**
	 * display this item with HTML
	 * 
	 * @return void
	 */
	public void transform(java.io.Writer aWriter) throws java.io.IOException {
		this.transform(aWriter, 1);
	}

	/**
	 * display this item with HTML
	 * 
	 * @return void
	 */
	protected void transform(java.io.Writer aWriter, int aLevel) throws java.io.IOException {

		// A missing WINDOW_STYLE is treated as "XP". The comparisons below ignore case.
		String aWindowStyle = (String) GlobalVariable.getVariable("WINDOW_STYLE");

		if (aWindowStyle == null)
			aWindowStyle = "XP";

		addblank(aWriter, aLevel);
		aWriter.write("<TABLE style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" cellSpacing=\"0\" cellPadding=\"0\" border=\"0\" class=\"standardTreeTable\">" + LF);

		addblank(aWriter, aLevel);
		aWriter.write("	<TBODY>" + LF);

		addblank(aWriter, aLevel);
		aWriter.write("		<TR id=\"" + getId() + "\" class=\"standardRow\" leaf=\"" + isLeap() + "\"");

		// A blank image path is replaced with "../imgs/" through the setter, so the default stays
		// on the item after the first render.
		if (getImagePath() == null || getImagePath().trim().equals(""))
			this.setImagePath("../imgs/");

		// In XP style every case uses minus.gif and plus.gif. Other styles pick a variant by
		// position: 5 for the root, 2 for the last sibling (no next), and 3 for a sibling that has
		// a following one.
		if (getParent() == null) {
			if (aWindowStyle.equalsIgnoreCase("XP"))
				aWriter.write(" img1=\"" + getImagePath() + "minus.gif\" img2=\"" + getImagePath() + "plus.gif\"");
			else
				aWriter.write(" img1=\"" + getImagePath() + "minus5.gif\" img2=\"" + getImagePath() + "plus5.gif\"");
		}
		else if (getNext() == null) {
			if (aWindowStyle.equalsIgnoreCase("XP"))
				aWriter.write(" img1=\"" + getImagePath() + "minus.gif\" img2=\"" + getImagePath() + "plus.gif\"");
			else
				aWriter.write(" img1=\"" + getImagePath() + "minus2.gif\" img2=\"" + getImagePath() + "plus2.gif\"");
		}
		else {
			if (aWindowStyle.equalsIgnoreCase("XP"))
				aWriter.write(" img1=\"" + getImagePath() + "minus.gif\" img2=\"" + getImagePath() + "plus.gif\"");
			else
				aWriter.write(" img1=\"" + getImagePath() + "minus3.gif\" img2=\"" + getImagePath() + "plus3.gif\"");
		}

		aWriter.write(">" + LF);

		addblank(aWriter, aLevel);
		aWriter.write("			<TD class=\"standartTreeImage\">");

		// Leaves get a connector line in non-XP styles, or blank padding in XP. Folders get a
		// clickable expand or collapse toggle. The toggle shows minus when the item is expanded.
		if (isLeap()) {
			if (getNext() != null) {
				if (!aWindowStyle.equalsIgnoreCase("XP"))
					aWriter.write("<IMG style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "line3.gif\" border=0>");
				else
					aWriter.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			}
			else {
				if (!aWindowStyle.equalsIgnoreCase("XP"))
					aWriter.write("<IMG style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "line2.gif\" border=0>");
				else
					aWriter.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			}
		}
		else {
			if (getParent() == null) {
				if (isExpand()) {
					if (aWindowStyle.equalsIgnoreCase("XP"))
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "minus.gif\" border=0>");
					else
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "minus5.gif\" border=0>");
				}
				else {
					if (aWindowStyle.equalsIgnoreCase("XP"))
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "plus.gif\" border=0>");
					else
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "plus5.gif\" border=0>");
				}
			}
			else if (getNext() == null) {
				if (isExpand()) {
					if (aWindowStyle.equalsIgnoreCase("XP"))
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "minus.gif\" border=0>");
					else
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "minus2.gif\" border=0>");
				}
				else {
					if (aWindowStyle.equalsIgnoreCase("XP"))
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "plus.gif\" border=0>");
					else
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "plus2.gif\" border=0>");
				}
			}
			else {
				if (isExpand()) {
					if (aWindowStyle.equalsIgnoreCase("XP"))
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "minus.gif\" border=0>");
					else
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "minus3.gif\" border=0>");
				}
				else {
					if (aWindowStyle.equalsIgnoreCase("XP"))
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "plus.gif\" border=0>");
					else
						aWriter.write("<IMG onclick=\"folderClick(this)\" style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; PADDING-TOP: 0px\" src=\"" + getImagePath() + "plus3.gif\" border=0>");
				}
			}
		}
		aWriter.write("</TD>" + LF);

		addblank(aWriter, aLevel);
		aWriter.write("			<TD class=\"standartTreeImage\">");

		if (isLeap())
			aWriter.write("<IMG style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; WIDTH: 18px; PADDING-TOP: 0px; HEIGHT: 18px\" src=\"" + getImagePath() + "leaf.gif\" border=0>");
		else if (isExpand()) {
			// Blank folder images fall back to fixed file names. The fallback is stored on the
			// item, just like the image path.
			if (getExpandImage() == null || getExpandImage().trim().equals(""))
				setExpandImage("folderOpen.gif");
			aWriter.write("<IMG style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; WIDTH: 18px; PADDING-TOP: 0px; HEIGHT: 18px\" src=\"" + getImagePath() + getExpandImage() + "\" border=0>");
		}
		else {
			if (getCollapImage() == null || getCollapImage().trim().equals(""))
				setCollapImage("folderClosed.gif");
			aWriter.write("<IMG style=\"PADDING-RIGHT: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; MARGIN: 0px; WIDTH: 18px; PADDING-TOP: 0px; HEIGHT: 18px\" src=\"" + getImagePath() + getCollapImage() + "\" border=0>");
		}
		aWriter.write("</TD>" + LF);

		addblank(aWriter, aLevel);
		aWriter.write("			<TD ");
		if (this.getTitle() != null && !this.getTitle().equals(""))
			aWriter.write(" title=\"" + this.getTitle() + "\" ");
		aWriter.write("ondblclick=\"selectedDoubleClick(this)\" class=\"standartTreeRow\" style=\"FONT-SIZE: 10pt; WIDTH: 100%; CURSOR: pointer\" " + "noWrap>");
		aWriter.write("<SPAN onclick=\"selectedClick(this)\" " + " ondblclick=\"selectedDoubleClick(this)\" " + " class=\"standartTreeRow\" style=\"PADDING-LEFT: 5px; paddinRight: 5px\"");

		if (getItemname() != null && !getItemname().trim().equals(""))
			aWriter.write(" pid=\"" + getItemname() + "\"");

		// An explicit url always wins. Without one, only a leaf asks the MenuTree to compose a url
		// from itemname. A blank result writes no url attribute.
		if (getURL() != null && !getURL().trim().equals("")) {
			aWriter.write(" url=\"" + getURL() + "\"");
		}
		else {
			if (isLeap() && getMenuTree() != null) {
				String aURL = getMenuTree().compose(getItemname());
				if (aURL != null && !aURL.trim().equals(""))
				{
					aWriter.write(" url=\"" + aURL + "\"");
				}
			}
		}
		// Permission attributes go only on leaf rows. Folder rows carry none.
		if (isLeap()) {
			aWriter.write(" insert=\"" + this.canInsert() + "\"");
			aWriter.write(" update=\"" + this.canUpdate() + "\"");
			aWriter.write(" delete=\"" + this.canDelete() + "\"");
			aWriter.write(" retrieve=\"" + this.canRetrieve() + "\"");
			aWriter.write(" alls=\"" + this.canAlls() + "\"");
		}
		aWriter.write(">" + this.getDescription() + "</SPAN>");
		aWriter.write("</TD>" + LF);

		addblank(aWriter, aLevel);
		aWriter.write("		</TR>" + LF);

		if (itemlist != null && itemlist.size() > 0) {
			int isz = itemlist.size();

			for (int i = 0; i < isz; i++) {
				MenuItem aItem = (MenuItem) itemlist.elementAt(i);
				if (aItem == null)
					continue;

				addblank(aWriter, aLevel);
				// Rows under the root start visible. Rows under deeper items start hidden with
				// DISPLAY none, whatever the expand flag says.
				if (this.getParent() == null) // root item
					aWriter.write("		<TR class=\"standardRow\">" + LF);
				else
					// other level
					aWriter.write("		<TR style=\"DISPLAY: none\" class=\"standardRow\">" + LF);

				addblank(aWriter, aLevel);
				if (aItem.isLeap()) {
					// aItem's parent is this item, so this checks whether this item has a
					// following sibling. If it does, and the style is not XP, a vertical line is
					// drawn down the column.
					if (aItem.getParent() != null && aItem.getParent().getNext() != null) {
						if (aWindowStyle.equalsIgnoreCase("XP"))
							aWriter.write("			<TD class=\"standardColumn\">&nbsp;</TD>" + LF);
						else
							aWriter.write("			<TD style=\"BACKGROUND-IMAGE: url(" + getImagePath() + "line1.gif); BACKGROUND-REPEAT: repeat-y\" class=\"standardColumn\"></TD>" + LF);
					}
					else
						aWriter.write("			<TD class=\"standardColumn\">&nbsp;</TD>" + LF);
				}
				else {
					// Direct children of the root never get the vertical line column.
					if (this.getParent() == null)
						aWriter.write("			<TD class=\"standardColumn\">&nbsp;</TD>" + LF);
					else {
						if (aItem.getParent() != null && aItem.getParent().getNext() != null) {
							if (aWindowStyle.equalsIgnoreCase("XP"))
							{
								aWriter.write("			<TD class=\"standardColumn\">&nbsp;</TD>" + LF);
							}
							else
							{
								aWriter.write("			<TD style=\"BACKGROUND-IMAGE: url(" + getImagePath() + "line1.gif); BACKGROUND-REPEAT: repeat-y\" class=\"standardColumn\"></TD>" + LF);
							}
						}
						else
							aWriter.write("			<TD class=\"standardColumn\">&nbsp;</TD>" + LF);
					}
				}

				addblank(aWriter, aLevel);
				aWriter.write("			<TD colSpan=\"3\" class=\"standardColumn\">" + LF);

				// output item
				aItem.transform(aWriter, aLevel + 3);

				addblank(aWriter, aLevel);
				aWriter.write("			</TD>" + LF);

				addblank(aWriter, aLevel);
				aWriter.write("		</TR>" + LF);
			}
		}
		addblank(aWriter, aLevel);
		aWriter.write("	</TBODY>" + LF);

		addblank(aWriter, aLevel);
		aWriter.write("</TABLE>" + LF);
	}
}
