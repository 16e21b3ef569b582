/*
 * Node of a tree that can be rendered as XML. Each item links to its parent and to its next and
 * previous siblings, exposes its children and other items as Vectors, and accepts new items
 * through addItem. It reports insert, delete, update, retrieve and all-access permissions, and
 * writes itself to a Writer through transform.
 */
package com.fs.bean.menu;

import com.fs.bean.xml.XMLBeanInterface;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

public interface MenuItemInterface extends XMLBeanInterface{
	public String getDescription();
	public Vector getChilds();
	public MenuItemInterface getParent();
	public MenuItemInterface getNext();
	public MenuItemInterface getPrevious();
	public Vector getItems();
	public Vector getAllChilds();
	public MenuItemInterface addItem(MenuItemInterface ni);

	public boolean canInsert();
	public boolean canDelete();
	public boolean canUpdate();
	public boolean canRetrieve();
	public boolean canAlls();
	public boolean isLeap();

	public void setNext(MenuItemInterface y);
	public void setPrevious(MenuItemInterface y);
	public void setParent(MenuItemInterface y);
	public void setDescription(String desc);
	public void setId(String nm);

	public void setExpand(boolean y);
	public void transform(Writer out) throws IOException;
	public String getItemname();
}
