/*
 * Holds a menu as a tree of items under one expanded root, builds it from XML streams or by hand,
 * and writes it back out as XML or as nested HTML markup. Program ids map to projects through two
 * maps that are filled on first use, and compose turns these into page URLs. Once a user is set,
 * furnish gives an item its insert, update, delete, retrieve and all rights by merging per-group
 * permission entries from a table loaded on first use. The maps and the permission table are each
 * filled by a loader: either one set on the tree, or a class named through GlobalMapping and
 * created by reflection.
 */
package com.fs.bean.menu;

import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalMapping;
import com.fs.bean.util.GlobalVariable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * MenuTree.
 * Class MenuTree used for Loading Menu from Xml.
 */
public class MenuTree implements Cloneable, Serializable {	
	/** OS Line Feed . */
	private static String LF = System.getProperty("line.separator");
	
	/** the root MenuItem. */
	private MenuItemInterface menuItem = null;
	
	/** collapImage . */
	private static String collapImage = (String)GlobalVariable.getVariable("MENU_COLLAPIMAGE");
	
	/** expandImage . */
	private static String expandImage = (String)GlobalVariable.getVariable("MENU_EXPANDIMAGE");
	
	/** imagePath . */
	private static String imagePath = (String)GlobalVariable.getVariable("MENU_IMAGEPATH");
	
	/** progMap Programs Map. */
	private Map progMap = null;
	
	/** projMap Projects Map. */
	private Map projMap = null;
	
	/** user . */
	private String user = null;
	
	/** grphat . */
	private Hashtable grphat = null;
	
	/** union . */
	private boolean union = true;
	
	/** loaded : false while the permission table is not loaded in full. */
	private boolean loaded = false;
	
	/** menuInitializer. */
	private MenuInitializerInterface menuInitializer;
	
	/** permitItem. */
	private PermitItemInterface permitItem;	
	
	/**
	 * MenuTree()
	 */
	public MenuTree() {	
		// The root item gets the description "MenuTree" when none is given.
		this("MenuTree");
	}
	
	
	/**
	 * MenuTree(String)
	 * @param description Descriptions
	 */
	public MenuTree(String description) {
		// The root is created here and never reassigned, so getRoot, getDescription and the cast
		// in transform always find a MenuItem; it starts expanded.
		menuItem = new MenuItem(this,description);  
		menuItem.setExpand(true);
	}
	
	/**
	 * addItem(MenuItemInterface)
	 * @param item MenuItem
	 * @return MenuItem
	 */
	public MenuItemInterface addItem(MenuItemInterface item) {
		// Items added here become children of the root, and the root's return value is handed back
		// so callers can chain, as main does to build nested levels.
		return menuItem.addItem(item);
	}
	
	/**
	 * clone()
	 * @return Object
	 */
	public Object clone() {
		try {
			// The class implements Cloneable, so Object.clone does not throw here; the copy is
			// shallow and shares the root item, both maps and the permission table with the
			// original.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * compose(String)
	 * @param itemName program id
	 * @return String
	 */
	public String compose(String itemName) {
		return compose(itemName,null);
	}
	
	/**
	 * compose(String[,String])
	 * @param itemName program id
	 * @param extension html,jsp,htm,... (default html)
	 * @return String
	 */
	public String compose(String itemName,String extension) {
		// Returns null when AUTO_COMPOSE is not "true" in any case, but returns itemName unchanged
		// when the name is blank or when the program, its project or either map is missing.
		String autocompose = (String)GlobalVariable.getVariable("AUTO_COMPOSE");
		if(autocompose == null || !autocompose.equalsIgnoreCase("true")) return null;
		String maincompose = (String)GlobalVariable.getVariable("COMPOSE_MAIN");
		boolean mainflag = (maincompose!=null && maincompose.equalsIgnoreCase("true"));
		if(itemName == null || itemName.trim().equals("")) return itemName;
		if(extension==null) extension = "html";
		// Both getters run initialize on first use. Example: progMap maps "prg001" to "sales", and
		// projMap maps "sales" to an OptionItem with value "app" and flag "1"; the result is
		// "app/PRG001/prg001.html", or "app/PRG001/prg001_main.jsp" when COMPOSE_MAIN is true.
		Map gmap = getPrograms();
		Map jmap = getProjects();
		if(gmap==null) return itemName;
		String product = (String)gmap.get(itemName);
		if(product==null || jmap==null) return itemName;
		OptionItem project = (OptionItem)jmap.get(product);
		if(project==null) return itemName;
		String url = project.getValue();
		// An empty project value falls back to "../"; any other value gets a trailing slash if it
		// lacks one, so "app" and "app/" give the same prefix.
		if(url==null || url.length()<=0) url = "../";
		else {
			char ch = url.charAt(url.length()-1);
			if(ch!='/') url += "/";
		}	
		
		// A flag of "1" or "Y" upper-cases only the folder name; the file name keeps itemName as
		// given.
		boolean capital = (project.getFlag()!=null && (project.getFlag().equals("1") || project.getFlag().equals("Y")));	
		return url + (capital?itemName.toUpperCase():itemName) + "/" + (mainflag?(itemName+"_main.jsp"):(itemName+"."+extension));
	}
	
	
	/**
	 * createMenuItem()
	 * @return MenuItem
	 */
	public MenuItem createMenuItem() {
		return new MenuItem(this);
	}
	
	
	/**
	 * createMenuItem(String)
	 * @param description Description
	 * @return MenuItem
	 */
	public MenuItem createMenuItem(String description) {
		return new MenuItem(this,description);
	}
	
	/**
	 * createMenuItem(String,String)
	 * @param descr Description
	 * @param itemName Item Name
	 * @return MenuItem
	 */
	public MenuItem createMenuItem(String descr,String itemName) {
		return new MenuItem(this,descr,itemName);
	}
	
	/**
	 * findItem(String)
	 * @param itemName Item Name
	 * @return MenuItem
	 */
	public MenuItemInterface findItem(String itemName) {
		// Matching ignores case and returns the first hit in the order of the root's getAllChilds
		// vector, skipping null entries; a blank name, a null vector or no match gives null.
		if(itemName == null || itemName.trim().equals("")) return null;
		Vector vector = menuItem.getAllChilds();
		if(vector != null) {
			int isz = vector.size();
			for(int i=0;i<isz;i++) {
				MenuItemInterface item = (MenuItemInterface)vector.elementAt(i);
				if(item==null) continue;
				if(itemName.equalsIgnoreCase(item.getItemname())) return item;
			}
			return null;
		}
		return null;
	}
	
	/**
	 * furnish(MenuItem)
	 * @param item permit structure
	 */
	protected void furnish(MenuItem item) {
		// Without a user, the item's rights are left exactly as they were. The permission table is
		// loaded only when grphat is null, so later calls reuse it even after setUser changes the
		// user.
		if(getUser() == null || getUser().trim().equals("")) return;
		if(grphat == null) 
			loadItem();		
		// Union mode starts every right at false and ORs each group in, so one granting group is
		// enough; intersect mode starts at true and ANDs, so one denying group removes the right.
		// A permission table that failed to load starts every right at false in both modes.
		boolean start = !isUnion() && loaded;
		item.setCanInsert(start);
		item.setCanUpdate(start);
		item.setCanDelete(start);
		item.setCanRetrieve(start);
		item.setCanAlls(start);
		// A group contributes only when it has an entry for this item's program id; an item
		// without a program id keeps the start values. PermitItem treats any flag other than "0",
		// null included, as granted. Example: group A with insert "1" and group B with insert "0"
		// give insert true in union mode and false in intersect mode, while in intersect mode a
		// program that no group lists keeps every right true.
		Enumeration enu = grphat.keys();
		while(enu.hasMoreElements()) {
			String groupid = (String)enu.nextElement();
			Hashtable phat = (Hashtable)grphat.get(groupid);
			if(phat == null) continue;
			String pid = item.getItemname();
			if(pid == null) continue;
			PermitItem perm = (PermitItem)phat.get(pid);
			if(perm == null) continue;
			if(this.isUnion()) {				
				item.setCanInsert(item.canInsert() || perm.isInsert());
				item.setCanUpdate(item.canUpdate() || perm.isUpdate());
				item.setCanDelete(item.canDelete() || perm.isDelete());
				item.setCanRetrieve(item.canRetrieve() || perm.isRetrieve());
				item.setCanAlls(item.canAlls() || perm.isAlls());
			} else {
				item.setCanInsert(item.canInsert() && perm.isInsert());
				item.setCanUpdate(item.canUpdate() && perm.isUpdate());
				item.setCanDelete(item.canDelete() && perm.isDelete());
				item.setCanRetrieve(item.canRetrieve() && perm.isRetrieve());
				item.setCanAlls(item.canAlls() && perm.isAlls());
			}
		} 
	}
	
	/**
	 * getCollapImage()
	 * @return String
	 */
	public static String getCollapImage() {
		return collapImage;
	}
	
	/**
	 * getDescription()
	 * @return String
	 */
	public String getDescription() {	
		return menuItem.getDescription();
	}
	
	/**
	 * getExpandImage()
	 * @return String
	 */
	public static String getExpandImage() {
		return expandImage;
	}
	
	/**
	 * getImagePath()
	 * @return String
	 */
	public static String getImagePath() {
		return imagePath;
	}
	
	
	
	/**
	 * getMenuInitializerInterface()
	 * @return MenuInitializerInterface
	 */
	public MenuInitializerInterface getMenuInitializerInterface() {
		return menuInitializer;
	}
	
	
	/**
	 * getPermitItemInterface()
	 * @return PermitItemInterface
	 */
	public PermitItemInterface getPermitItemInterface() {
		return permitItem;
	}
	
	
	/**
	 * getPrograms()
	 * @return Map
	 */
	public Map getPrograms() {
		// initialize replaces both maps, so a projects map set earlier through setProjects is
		// replaced as well when progMap is null.
		if(progMap == null) initialize();
		return progMap;
	}
	
	/**
	 * getProjects()
	 * @return Map
	 */
	public Map getProjects() {
		if(projMap == null) initialize();
		return projMap;
	}
	
	/**
	 * getRoot()
	 * @return MenuItem
	 */
	public MenuItemInterface getRoot() {
	    return menuItem;
	}
	
	
	/**
	 * getUser()
	 * @return String
	 */
	public String getUser() {
	    return user;
	}
	
	/**
	 * initialize()
	 */
	protected void initialize() {
		try {
			// Both maps are recreated before filling, so a failure part way leaves them empty or
			// partly filled, and the exception is only printed. No return value is used, so a
			// loader delivers data only by filling the two maps passed to it.
			progMap = new TreeMap();
			projMap = new TreeMap();
			if(getMenuInitializerInterface()!=null) {
				Trace.debug("menu initializer " + getMenuInitializerInterface());
				getMenuInitializerInterface().initialize(progMap, projMap);	
			}
			else {
				// Without an initializer set on the tree, a new instance is built by reflection on
				// every call, from the class name GlobalMapping.getProperty returns when given the
				// MenuInitialLoader class name as both arguments; an object that does not
				// implement MenuInitializerInterface leaves both maps empty.
				String name = GlobalMapping.getProperty(MenuInitialLoader.class.getName(),MenuInitialLoader.class.getName());
				Trace.debug("instantiate menu initializer : " + name);
				Class cls = Class.forName(name);
				Object object = cls.newInstance();
				if(object instanceof MenuInitializerInterface) {
					MenuInitializerInterface instance = (MenuInitializerInterface) object;
					instance.initialize(progMap, projMap);	
				}
			}	
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * initItem(Element)
	 * @param root the root Element
	 */
	protected void initItem(Element root) {
		// Only direct children named "item" become tree items, added under the root in document
		// order; text, comments and other elements are skipped.
		NodeList children = root.getChildNodes();
		for(int i=0;i<children.getLength();i++) {
			Node child = children.item(i);
			if(child.getNodeType()!=Node.ELEMENT_NODE) continue;
			if(!child.getNodeName().equals("item")) continue;
			addItem(new MenuItem(this,(Element)child));			
		}
	}
	
	/**
	 * isUnion()
	 * @return boolean
	 */
	public boolean isUnion() {
	    return union;
	}
	
	
	/**
	 * load(InputStream[])
	 * @param is input stream array
	 * @exception Exception Exception
	 */
	public void load(InputStream[] is) throws Exception {
		load(is,null);
	}

	/**
	 * load(InputStream[],String)
	 * @param is input stream array
	 * @param title the title (root description)
	 * @exception Exception Exception
	 */
	public void load(InputStream[] is,String title) throws Exception {
		// A null or empty array does nothing. The streams are joined under a wrapping item element
		// with id "0", whose text is the title passed through BeanUtility.parseXML ("Programs"
		// when blank). The result goes through loadXML and load, so the title becomes the root
		// description and the item children land under the root.
		if(is==null) return;
		if(is!=null && is.length>0) {
			if(title==null || title.trim().equals("")) title = "Programs";
			StringBuffer buf = new StringBuffer();
			buf.append("<?xml version=\"1.0\" encoding=\""+GlobalVariable.getEncoding()+"\"?>");
			buf.append("<item id=\"0\" text=\"" + BeanUtility.parseXML(title) + "\">\n");
			// Each stream loses its first line, so a stream that starts with its own XML
			// declaration adds no second declaration, which a parser rejects inside the combined
			// document. The remaining lines must be item elements for initItem to pick them up.
			for(int i=0;i<is.length;i++) {				
				// Streams are read in GlobalVariable's encoding, which the header declares.
				BufferedReader br = new BufferedReader(new InputStreamReader(is[i],GlobalVariable.getEncoding()));				
				// ignoring the first line 
				br.readLine();
				String line = null;
				while((line=br.readLine())!=null) {
					buf.append(line + "\n");
				}	
			}
			buf.append("</item>");
			loadXML(buf.toString());
		}
	}
	/**
	 * load(InputStream)
	 * @param is input stream
	 * @exception Exception Exception
	 */
	public void load(InputStream is) throws Exception {
		if(is==null) return;
		
		// Namespace awareness is on and external general and parameter entities are switched off;
		// a factory that rejects these features keeps its defaults and parsing goes on.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();        
        dbf.setNamespaceAware(true);
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch( ParserConfigurationException e ) {
            // parser without these features keeps its defaults
        }
        DocumentBuilder db;
        try {
            db = dbf.newDocumentBuilder();
        } catch( ParserConfigurationException e ) {
            // A builder that cannot be created is reported as a SAXException carrying the cause.
            throw new SAXException( "Error creating document builder", e );
        }
        
        Document doc = db.parse( is );        
        Element root = doc.getDocumentElement();
        // DOM returns an empty string for a missing attribute, so the root description changes
        // only when the text attribute has non-blank content.
        String text = root.getAttribute("text");
        
        if(text != null && !text.trim().equals("")) menuItem.setDescription(text);
        
        // Only the direct item children of the XML root are added, so the XML root itself does not
        // become an item. They are appended after any items the tree already holds.
        initItem(root);	
	}
	
	/**
	 * load(InputStream,String)
	 * @param is input stream
	 * @param user user id
	 * @exception Exception Exception
	 */
	public void load(InputStream is,String user) throws Exception {
		if(is==null) return;
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();        
        dbf.setNamespaceAware(true);
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch( ParserConfigurationException e ) {
            // parser without these features keeps its defaults
        }
        DocumentBuilder db;
        try {
            db = dbf.newDocumentBuilder();
        } catch( ParserConfigurationException e ) {
            throw new SAXException( "Error creating document builder", e );
        }
        
        Document doc = db.parse( is );        
        Element root = doc.getDocumentElement();
        String text = root.getAttribute("text");
        
        if(text != null && !text.trim().equals("")) menuItem.setDescription(text);
        // Unlike load(InputStream), this overload stores the user and turns the whole XML root
        // into one child of the tree root, instead of adding its item children one by one. The
        // user is set before that item is built.
        this.setUser(user);
        MenuItem submit = new MenuItem(this,root);
        addItem(submit);
	}
	
	/**
	 * loadItem()
	 */
	protected void loadItem() {
		// Without a user, this returns before grphat is created, leaving it null; furnish returns
		// early on the same condition, so it never reaches the null table.
		if(getUser() == null || getUser().trim().equals("")) return;
		try {
			// The table is replaced before loading, so a failed load leaves an empty table, marked
			// as not loaded, and furnish does not call loadItem again.
			grphat = new Hashtable();	
			loaded = false;
			if(getPermitItemInterface()!=null) {
				Trace.debug("permit item interface " + getPermitItemInterface());
				getPermitItemInterface().load(getUser(), grphat);	
			}
			else {
				// An explicitly set PermitItemInterface takes priority; otherwise a new instance
				// of the class that GlobalMapping names for PermitItemLoader is created by
				// reflection. If that object does not implement the interface, the table stays
				// empty but is still marked as loaded.
				String name = GlobalMapping.getProperty(PermitItemLoader.class.getName(),PermitItemLoader.class.getName());
				Trace.debug("instantiate permit loader : " + name);
				Class cls = Class.forName(name);
				Object object = cls.newInstance();
				if(object instanceof PermitItemInterface) {
					PermitItemInterface instance = (PermitItemInterface) object;
					instance.load(getUser(), grphat);	
				}
			}
			// This is reached only when the loader returns without an exception; furnish reads the
			// flag to choose the start value in intersect mode.
			loaded = true;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * loadXML(String)
	 * @param xml xml string
	 * @exception Exception Exception
	 */
	public void loadXML(String xml) throws Exception {
		// Null input is ignored. The string is parsed by load(InputStream), so its item children
		// are added to any items already in the tree.
		if(xml==null) return;
		// The string is encoded in GlobalVariable's encoding, which its header declares.
		load(new ByteArrayInputStream(xml.getBytes(GlobalVariable.getEncoding())));
	}
	
	/** 
	 * main(String[])
	 * @param args Arguments
	 */
	public static void main(String[] args) {
		try {
			String htmlfile = null;
			String outfile = null;
			String xmlfile = null;
			// Each of -xml, -html and -s takes the next argument as its value and is matched
			// without regard to case. A flag given twice keeps the last value, a flag at the end
			// with no value is ignored, and other arguments are skipped.
			if(args.length>0) {
				int isz = args.length;
				for(int i=0;i<isz;i++) {
					String para = args[i];
					if(para.equalsIgnoreCase("-xml")) {
						if(args.length>i+1) 
							xmlfile = args[i+1];
					} else if(para.equalsIgnoreCase("-html")) {
						if(args.length>i+1) 
							htmlfile = args[i+1];
					} else if(para.equalsIgnoreCase("-s")) {
						if(args.length>i+1) 
							outfile = args[i+1];
					}
				}
			} else {
				System.out.println("USAGE : " + MenuTree.class);
				System.out.println("\t-xml xml menu file");
				System.out.println("\t-html out put to html file");
				System.out.println("\t-s save xml tree to file");
				return;
			}
			MenuTree menu = new MenuTree();
			// With no -xml file, a fixed sample tree is built: AAAA with items nested three levels
			// below it, plus the leaf items BBBB and CCCC directly under the root.
			if(xmlfile!=null) {
				FileInputStream fin = new FileInputStream(xmlfile);
				menu.load(fin);	
			} else {			
				MenuItemInterface it1,it2,it3;	
				it1 = menu.addItem(menu.createMenuItem("AAAA"));
				it1.addItem(menu.createMenuItem("MMM","prg001"));
				it1.addItem(menu.createMenuItem("OOO","prg005"));
				it2 = it1.addItem(menu.createMenuItem("NNN"));
				it3 = it2.addItem(menu.createMenuItem("PPP","prg002"));
				it3.addItem(menu.createMenuItem("QQQ","prg006"));
				menu.addItem(menu.createMenuItem("BBBB","prg003"));
				menu.addItem(menu.createMenuItem("CCCC","prg004"));
			}	
			if(outfile!=null) menu.save(outfile);
			// The inline script reads the img1, img2 and leaf attributes of the rows that
			// transform writes. Clicking a folder row shows or hides the other rows in the same
			// table body and swaps the folder images.
			if(htmlfile!=null) {
				FileOutputStream fout = new FileOutputStream(htmlfile);
				PrintWriter out =  new PrintWriter(fout);			
				out.println("<html>");
				out.println("<head>");
				out.println("<title>Menu Tree</title>");
				out.println("<link rel=\"STYLESHEET\" type=\"text/css\" href=\"../CSS/fstree.css\">");
				out.println("<script>");
				out.println("var openImage = \"../imgs/folderOpen.gif\";");
				out.println("var closeImage = \"../imgs/folderClosed.gif\";");
				out.println("var lastSelected;");
				out.println("function itemDoubleClick(src) {");
				out.println("}");				
				out.println("function selectedClick(src) {");
				out.println("\tif(lastSelected && (src==lastSelected)) return;");
				out.println("\tif(src.className==\"standartTreeRow\") {");
				out.println("\t\tsrc.className = \"selectedTreeRow\";");
				out.println("\t}");
				out.println("\tif(lastSelected) lastSelected.className = \"standartTreeRow\";");
				out.println("\tlastSelected = src;");
				out.println("}");
				out.println("function folderClick(src) {");
				out.println("\tvar rowNode = src.parentNode.parentNode;");
				out.println("\tvar tbodyNode = src.parentNode.parentNode.parentNode;");
				out.println("\tvar aNodes=tbodyNode.childNodes;");
				out.println("\tfor(var i=0;i<aNodes.length;i++) {");
				out.println("\t\tif(aNodes[i]!=rowNode) {");
				out.println("\t\t\tif(aNodes[i].style.display==\"none\") {");
				out.println("\t\t\t\taNodes[i].style.display = \"\";");
				out.println("\t\t\t\tsrc.src = rowNode.getAttribute(\"img1\");");
				out.println("\t\t\t\tvar imgNode = rowNode.childNodes[1].childNodes[0];");
				out.println("\t\t\t\timgNode.src = openImage;");
				out.println("\t\t\t} else {");							
				out.println("\t\t\t\taNodes[i].style.display = \"none\";");
				out.println("\t\t\t\tsrc.src = rowNode.getAttribute(\"img2\");");
				out.println("\t\t\t\tvar imgNode = rowNode.childNodes[1].childNodes[0];");
				out.println("\t\t\t\timgNode.src = closeImage;");
				out.println("\t\t\t}");
				out.println("\t\t}");
				out.println("\t}");		
				out.println("}");
				out.println("function selectedDoubleClick(src) {");
				out.println("\tif(src.tagName==\"TD\") src.childNodes[0].className = \"standartTreeRow\";");				
				out.println("\tvar rowNode = src.parentNode.parentNode;");
				out.println("\tif(rowNode.getAttribute(\"leaf\")==\"false\") {");
				out.println("\t\tfolderClick(rowNode.childNodes[0].childNodes[0]);");
				out.println("\t} else itemDoubleClick(src);");
				out.println("}");
				out.println("</script>");
				out.println("</head>");
				out.println("<body style=\"background-color: #E7EFFF;\">");							
				out.println("<div id=\"treeboxbox_tree\" style=\"width:100%;height:100%;background-color: #E7EFFF;border :1px solid Silver; overflow:auto;\">");
				menu.transform(out);								
				out.println("</div>");
				out.println("</body>");
				out.println("</html>");
				out.close();
				fout.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * save(OutputStream)
	 * @param os OutputStream
	 * @exception IOException the IOException
	 */
	public void save(OutputStream os) throws IOException {		
		// The declaration names the same encoding the writer uses, and toXML follows it. Closing
		// the BufferedWriter flushes it and also closes the given stream.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os,GlobalVariable.getEncoding()));
		writer.write("<?xml version=\"1.0\" encoding=\""+GlobalVariable.getEncoding()+"\"?>\n");
		writer.write(toXML());
		writer.close();
	}
	
	/**
	 * save(String)
	 * @param filename the output file name
	 * @exception IOException the IOException
	 */
	public void save(String filename) throws IOException {		
		// FileOutputStream creates the file or truncates an existing one before save writes to it.
		System.out.println("saving as " + filename);
		FileOutputStream fos = new FileOutputStream(filename);
		save(fos);
		fos.close();
	}
	
	/**
	 * setCollapImage(String)
	 * @param image image
	 */
	public void setCollapImage(String image) {
		// This setter changes a static field, so every MenuTree in the JVM sees the new image; the
		// starting value is read from GlobalVariable when the class loads.
		collapImage = image;
	}
	
	/**
	 * setDescription(String)
	 * @param description Description
	 */
	public void setDescription(String description) {
		menuItem.setDescription(description);
	}
	
	
	/**
	 * setExpandImage(String)
	 * @param image image
	 */
	public void setExpandImage(String image) {
		// This setter changes a static field shared by all trees, like the collapse image.
		expandImage = image;
	}
	
	/**
	 * setImagePath(String)
	 * @param path image path
	 */
	public void setImagePath(String path) {
		// This setter changes a static field shared by all trees, like the collapse image.
		imagePath = path;
	}
	
	/**
	 * setMenuInitializerInterface(MenuInitializerInterface)
	 * @param initializer MenuInitializerInterface
	 */
	public void setMenuInitializerInterface(MenuInitializerInterface initializer) {
		this.menuInitializer = initializer;
	}
	
	/**
	 * setPermitItemInterface(PermitItemInterface)
	 * @param permiter PermitItemInterface
	 */
	public void setPermitItemInterface(PermitItemInterface permiter) {
		this.permitItem = permiter;
	}	
	
	/**
	 * setPrograms(Map)
	 * @param programs Map
	 */
	public void setPrograms(Map programs) {
	    // A null map makes the next getPrograms call run initialize again, which also replaces the
	    // projects map.
	    this.progMap = programs;
	}
	
	/**
	 * setProjects(Map)
	 * @param projects Map
	 */
	public void setProjects(Map projects) {
		this.projMap = projects;
	}
	
	/**
	 * setUnion(boolean)
	 * @param union Union
	 */
	public void setUnion(boolean union) {
		// This changes only how later furnish calls merge group rights; rights already set on
		// items are not recomputed.
		this.union = union;
	}
	/**
	 * setUser(String)
	 * @param user User id
	 */
	public void setUser(String user) {
	    this.user = user;
	}
	
	/**
	 * toXML()
	 * @return String
	 */
	public String toXML() {
		StringBuffer buf = new StringBuffer();		   
		// The root item's XML is wrapped in a tree element with id "0"; save puts the XML
		// declaration in front of it.
		buf.append("<tree id=\"0\">\n");
		buf.append(menuItem.toXML());					   
		buf.append("</tree>\n");
		return buf.toString();
	}
	
	/**
	 * transform(Writer)
	 * @param out Writer
	 * @exception IOException the IOException
	 */
	public void transform(Writer out) throws IOException {
		// A null writer writes nothing. The root's markup goes inside a full-size container div,
		// and each line ends with the platform line separator.
		if(out==null) return;
		MenuItem item = (MenuItem)menuItem;		
		out.write("<DIV class=" + "containerTableStyle" + " style=\"WIDTH: 100%; HEIGHT: 100%\">"+LF);
		item.transform(out);						
		out.write("</DIV>"+LF);
	}
}
