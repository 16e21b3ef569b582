/*
 * Parses XML from a stream or a string into a DOM and, unless the system property disdecrypt is
 * set, runs DecryptTool.decrypt over it. It then flattens the root element into a Vector of
 * Hashtables through readContent. The depth field limits how many element levels become nested
 * tables, and below that limit a child element is reduced to its text under its tag name. Each
 * parse replaces the stored document and the root table, so getElementsByTagName and
 * getRootAttributes describe the most recent loadXML call. Attribute and text values pass through
 * the windows-874 conversion chosen by two flags, with conversion to windows-874 on by default.
 */
package com.fs.dom;

import com.fs.dev.encrypt.DecryptTool;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DOMReader {

    /**
     * Lists the five predefined XML entities; Cleanup keeps an ampersand only when it starts one
     * of these.
     */
    private String[] XMLReserved = {
        "&amp;","&apos;","&quot;","&lt;","&gt;"
    };

    /**
     * Prints warnings and lets parsing continue. Errors and fatal errors are rethrown as
     * SAXException, which ends the parse and reaches the caller of loadXML.
     */
    private static class DOMErrorHandler implements ErrorHandler {
        private PrintWriter out;
        DOMErrorHandler(PrintWriter out) {
            this.out = out;
        }

        private String getParseExceptionInfo(SAXParseException spe) {
            String systemId = spe.getSystemId();
            if (systemId == null) {
                systemId = "null";
            }
            String info = "URI="+systemId+" Line="+spe.getLineNumber()+": " +spe.getMessage();
            return info;
        }

        public void warning(SAXParseException spe) throws SAXException {
            out.println("Warning: "+getParseExceptionInfo(spe));
        }

        public void error(SAXParseException spe) throws SAXException {
            String message = "Error: " + getParseExceptionInfo(spe);
            throw new SAXException(message);
        }

        public void fatalError(SAXParseException spe) throws SAXException {
            String message = "Fatal Error: " + getParseExceptionInfo(spe);
            throw new SAXException(message);
        }
    }

    static final String outputEncoding = "UTF-8";

    private PrintWriter out;
    private int depth=0;
    private Document doc = null;
    /**
     * Filled by the latest extractContent call, which replaces this table rather than clearing it.
     */
    private Hashtable hash = new Hashtable();

    public DOMReader(int depth){
        this.depth = depth;
    }

    public DOMReader(){
    }

    public DOMReader(PrintWriter out) {
        this.out = out;
    }

    /**
    * replace & with &amp; to prevent exception while parse XML
    * @param str string
    * @return clean string
    */
    protected String Cleanup(String str) {
        StringBuffer buf=null;
        String key="&";
        // Input with no ampersand is returned unchanged. Otherwise the tokenizer returns each "&"
        // as a token of its own; e.g. "a&b&lt;c" splits into a, &, b, &, lt;c and becomes
        // "a&amp;b&lt;c".
        int idx=str.indexOf(key);
        if (idx>=0){
            boolean fflag=false;
            StringTokenizer token = new StringTokenizer(str,key,true);
            while (token.hasMoreTokens()){
                String item=token.nextToken();
                if (fflag){
                    fflag=false;
                    boolean reserved=false;
                    idx=item.indexOf(";");
                    // An entity is kept only when its name ends at the first ";" of the token,
                    // e.g. "&lt;b" is kept but "&foo;" becomes "&amp;foo;".
                    if (idx>0){
                        String estr=item.substring(0,idx+1);
                        if (this.isReserved(key+estr)){
                            if (buf == null) buf = new StringBuffer();
                            buf.append(key);
                            reserved=true;
                        }
                    }
                    if (!reserved) {
                        if (buf == null) buf = new StringBuffer();
                        buf.append("&amp;");
                    }
                }
                // Two ampersands in a row give an "&" token while fflag is set, so the first of
                // them is written as "&amp;" and the flag is then set again.
                if (item.equals(key))
                    fflag=true;
                else {
                    if (buf == null) buf = new StringBuffer();
                    buf.append(item);
                }
            }
            // a trailing & has no following token
            if (fflag) {
                if (buf == null) buf = new StringBuffer();
                buf.append("&amp;");
            }
            return buf.toString();
        }
        else return str;
    }
    /**
    * convert unicode to windows-874 :default is true
    * @param true/false
    */
    private boolean ms874Flag=true ;
    /**
     * readContent tests ms874Flag before unicodeFlag, so conversion to Unicode takes effect only
     * after convertToMS874(false).
     */
    public void  convertToMS874(boolean flag){
        ms874Flag=flag;
    }
    /**
    * convert windows-874 to unicode :default is false
    * @param true/false
    */
    private boolean unicodeFlag=false;
    public void  convertToUnicode(boolean flag){
        unicodeFlag=flag;
    }

    /**
     * Resets the root table before reading, so afterwards getRootAttributes holds this node's
     * attributes and text. At depth 1 or more the returned list holds one table per child element.
     * At depth 0 the list stays empty and the child texts go into the root table instead.
     */
    public  Vector extractContent(Node node) {
        if (node == null) return null;
        Vector result = new Vector();
        hash = new Hashtable();
        readContent(node,this.getDepth(),result,hash);
        return result;
    }

    public int getDepth() {
        return depth;
    }

    public  Vector getElementsByTagName(String tagname) {
        return getElementsByTagName(tagname,0);
    }

    /**
     * Finds every element with this tag at any level of the last parsed document, in document
     * order, and returns one table per match. At depth 0 a match's attributes and child texts go
     * straight into its table. Above depth 0 the tables of its child elements are also stored as a
     * list under the match's own tag name. A null or empty tag, or no parsed document, gives an
     * empty Vector.
     */
    public Vector getElementsByTagName(String tagName,int depth) {
        Vector result = new Vector();
        if (tagName!=null&&!tagName.equals("")){
            if (doc!=null){
                NodeList nl = doc.getElementsByTagName(tagName);
                if (nl!=null){
                    int isz = nl.getLength();
                    for (int i=0 ; i<isz ; i++) {
                        Node itemnode = nl.item(i);
                        Hashtable ahat = new Hashtable();
                        if (depth>0) {
                            Vector elem = new Vector();
                            readContent(itemnode,depth,elem,ahat);
                            ahat.put(itemnode.getNodeName(),elem);
                        }
                        else
                            readContent(itemnode,depth,result,ahat);
                        result.addElement(ahat);
                    }
                }
                else return result;
            }
        }
        return result;
    }

    public Hashtable getRootAttributes() {
        return hash;
    }

    protected boolean isReserved(String s) {
        // Compares exactly and case-sensitively against each of the five entity strings.
        int isz = XMLReserved.length;
        for (int i=0 ; i<isz ; i++) {
            if (s.equals(XMLReserved[i])) return true;
        }
        return false;
    }

    public  Vector loadXML(InputStream in) throws Exception {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // disable external entity resolution
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException pce) {
            // feature not supported by this parser
        }
        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            System.err.println(pce);
            System.exit (1);
        }
        OutputStreamWriter errorWriter = new OutputStreamWriter(System.err, outputEncoding);
        db.setErrorHandler(new DOMErrorHandler(new PrintWriter(errorWriter, true)));
        // parse the instance document into a DOM tree
        doc=null;

        System.out.println(db);
        // Replaces the stored document; parse errors reach the caller through the handler set
        // above.
        doc = db.parse (in);
        // Any value of the disdecrypt property, even an empty one, skips decryption. A decryption
        // failure is printed and the document is read as it stands.
        String disable = System.getProperty("disdecrypt");
        if (disable==null){
            try {
                DecryptTool.decrypt(doc);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // The root element is read, whatever comments or processing instructions come before it.
        return extractContent(doc.getDocumentElement());
    }

    public  Vector loadXML(String in) throws Exception {
    	// Null or empty text returns null and leaves the stored document and root table untouched.
    	if (in==null) return null;
    	if (in.equals("")) return null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // disable external entity resolution
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException pce) {
            // feature not supported by this parser
        }
        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            System.err.println(pce);
            System.exit (1);
        }
        OutputStreamWriter errorWriter = new OutputStreamWriter(System.err, outputEncoding);
        db.setErrorHandler(new DOMErrorHandler(new PrintWriter(errorWriter, true)));
        // parse the instance document into a DOM tree
        doc=null;
        System.out.println(db);
        // The text is parsed as characters, so the encoding declared in its prolog does not
        // apply.
        doc = db.parse (new InputSource(new StringReader(in)));
        String disable = System.getProperty("disdecrypt");
        if (disable==null){
            try {
                DecryptTool.decrypt(doc);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return extractContent(doc.getDocumentElement());
    }

    public static void main(String[] args) throws Exception {
        // The arguments are the file, an optional tag name and an optional depth, which defaults
        // to 0.
        if (args.length>0){
            String infile   = args[0];
            String tagname	= null;
            int depth		= 0;
            if (args.length>1)
                tagname = args[1];
            if (args.length>2)
                depth = Integer.parseInt(args[2]);
            try {
                FileInputStream file = new java.io.FileInputStream(infile);
                DOMReader dom = new DOMReader();
                Vector vec = dom.loadXML(file);
                // With a tag name, the root list is replaced by one table per matching element.
                if (tagname!=null) vec = dom.getElementsByTagName(tagname,depth);
                System.out.println(dom.getRootAttributes());
                System.out.println(vec);
                int isz = vec.size();
                for (int i=0 ; i<isz ; i++) {
                    System.out.println(""+i +"."+vec.elementAt(i));
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        else {
            System.out.println("USAGE "+ DOMReader.class+" xml-file tag-name");
            if (args.length>0) {
                OutputStreamWriter errorWriter = new OutputStreamWriter(System.out, "UTF-8");
                DOMReader aread = new DOMReader(new PrintWriter(errorWriter, true));
                StringBuffer xml = null;
                xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?> ");
                xml.append("<messages>");
                xml.append("\t<message code=\"001\" type=\"error\">");
                xml.append("\t\t<body>");
                xml.append("\t\t\t<english>Invalid Input</english>");
                xml.append("\t\t\t<thai>input incorrect</thai>");
                xml.append("\t\t</body>");
                xml.append("\t</message>");
                xml.append("\t<message code=\"002\" type=\"error\">");
                xml.append("\t\t<body>");
                xml.append("\t\t\t<english>Saving Error</english>");
                xml.append("\t\t\t<thai>error save</thai>");
                xml.append("\t\t</body>");
                xml.append("\t</message>");
                xml.append("</messages>");
                aread.setDepth(2);

                xml = new StringBuffer();
                xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            }
        }
    }
    /**
    * Convert win-874 to unicode
    * @param input a string containing win-874 characters
    * @return a string that has been converted to unicode
    */
    public static String MS874ToUnicode(String input)
    {
        // Adds 0xD60 to each char from 0xA1 to 0xFB, moving windows-874 byte values held as chars
        // into U+0E01 to U+0E5B; e.g. 0xA1 becomes U+0E01. Other chars pass through unchanged.
        if (input==null) return null;

        StringBuffer strTemp = new StringBuffer(input);
        for (int i=0; i < input.length(); i++)
        {
            int code = strTemp.charAt(i);
            if ((0xa1 <= code) && (code <= 0xfb))
            {
                strTemp.setCharAt(i, (char)(code+ 0xd60) );
            }
        }
        return strTemp.toString();
    }
    /**
    * Convert unicode to win-874
    * @param input a string containing unicode characters
    * @return a string that has been converted to win-874
    */
    public static String UnicodeToMS874(String input)
    {
        if (input==null) return null;

        StringBuffer strTemp = new StringBuffer(input);
        for (int i=0; i < input.length(); i++)
        {
            // Reverses MS874ToUnicode: chars U+0E01 to U+0E5B drop by 0xD60 into 0xA1 to 0xFB, so
            // the result holds windows-874 byte values as chars.
            int code = strTemp.charAt(i);
            if ((0xe01 <= code) && (code <= 0xe5b))
            {
                strTemp.setCharAt(i, (char)(code- 0xd60) );
            }
        }
        return strTemp.toString();
    }

    public  void readContent(Node node,int lvl,Vector alist,Hashtable ahash) {

        // A null argument or a negative level returns without reading anything.
        if (node==null) return;
        if (lvl<0) return;
        if (alist==null) return;
        if (ahash==null) return;

        if (node.getNodeType() == Node.ELEMENT_NODE) {
            // The node's own attributes go into ahash, trimmed and converted, keyed by attribute
            // name.
            int ksz = node.getAttributes().getLength();
            for (int k=0;k<ksz;k++){
                Node attr = node.getAttributes().item(k);
                String value = attr.getNodeValue();
                if (value ==null) value="";
                if (this.ms874Flag)
                    value=UnicodeToMS874(value);
                else if (this.unicodeFlag) value=MS874ToUnicode(value);
                // Attribute values are trimmed here, but those of a child element read below are
                // stored without trimming.
                ahash.put(attr.getNodeName(),value.trim());
            }
        }

        // Text children are stored under the node's own tag name, so when there are several text
        // pieces the last one wins. Whitespace between child elements trims to "" and can replace
        // earlier text. For example, <a x=" 1 "> hi </a> gives {x="1", a="hi"} at any level.
        int isz = node.getChildNodes().getLength();
        for (int i=0 ; i<isz ; i++) {
            Node itemnode = node.getChildNodes().item(i);
            if (itemnode.getNodeType() == Node.TEXT_NODE) {
                String value = itemnode.getNodeValue();
                if (value ==null) value="";
                if (this.ms874Flag)
                    value=UnicodeToMS874(value)	;
                else if (this.unicodeFlag) value=MS874ToUnicode(value);
                ahash.put(itemnode.getParentNode().getNodeName(),value.trim());
            }
            if (itemnode.getNodeType() == Node.ELEMENT_NODE) {
                // While levels remain, each child element gets its own table and is read
                // recursively one level down.
                if (lvl>=1){
                    Hashtable itemhash = new Hashtable();
                    // Below the top, the parent's table holds a list for each child tag.
                    Object taglist = ahash.get(itemnode.getNodeName());
                    // A Vector is found here only when the caller's pre-pass made one for this
                    // tag; otherwise the table goes to alist, the caller's list.
                    if (taglist instanceof Vector) ((Vector)taglist).addElement(itemhash);
                    else alist.addElement(itemhash);
                    if (itemnode.getNodeType() == Node.ELEMENT_NODE) {
                        int ksz = itemnode.getAttributes().getLength();
                        for (int k=0;k<ksz;k++){
                            Node attr = itemnode.getAttributes().item(k);
                            String value = attr.getNodeValue();
                            if (value ==null) value="";
                            if (this.ms874Flag)
                                value=UnicodeToMS874(value);
                            else if (this.unicodeFlag) value=MS874ToUnicode(value);
                            // The recursive readContent call below stores these attributes into
                            // itemhash again, trimmed, replacing these values.
                            itemhash.put(attr.getNodeName(),value);
                        }
                    }
                    // Each nested element table goes to the list of its own tag; an element without
                    // element children still has its text read.
                    Vector elmlist = new Vector();
                    // Pre-pass: creates one Vector in itemhash for each distinct child element
                    // tag. elmlist, which is passed to the recursive call as its list, ends as the
                    // Vector of the last child tag, or as an empty Vector.
                    int jsz = itemnode.getChildNodes().getLength();
                    for(int j=0;j<jsz;j++){
                        Node elmnode = itemnode.getChildNodes().item(j);
                        if (elmnode.getNodeType() == Node.ELEMENT_NODE) {
                            elmlist = (Vector)itemhash.get(elmnode.getNodeName());
                            if (elmlist==null){
                                elmlist  = new Vector();
                                itemhash.put(elmnode.getNodeName(),elmlist);
                            }
                        }
                    }
                    // For example, at depth 2 <m><msg code="1"><body><en>Hi</en></body></msg></m>
                    // gives a result list holding {code="1", body=[{en="Hi"}]}. At level 0 the en
                    // Vector made by the pre-pass is replaced by its text.
                    readContent(itemnode,lvl-1,elmlist,itemhash);
                }else{
                    // At the last level only the first child node is read, and if that node is not
                    // text its null value is stored as "". A later sibling with the same tag
                    // replaces the earlier value.
                    Node txtnode = itemnode.getFirstChild();
                    if (txtnode!=null){
                        String value = txtnode.getNodeValue();
                        if (value ==null) value="";
                        if (this.ms874Flag)
                            value=UnicodeToMS874(value);	// convert unicode to windows-874
                        else if (this.unicodeFlag) value=MS874ToUnicode(value);
                        ahash.put(itemnode.getNodeName(),value.trim());
                    }
                    else ahash.put(itemnode.getNodeName(),"");
                }
            }
        }
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
