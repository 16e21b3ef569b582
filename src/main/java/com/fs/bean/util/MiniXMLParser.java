/*
 * Pulls the text of a named element out of an XML string by plain case-insensitive substring
 * search, with no DOM. When no such element exists, it returns the value of a name=value attribute
 * instead. parseNextTag resumes from a cursor left after the previous match, so repeated calls on
 * the same string walk through successive elements. parseTag resets the cursor to the start first.
 */
package com.fs.bean.util;

public class MiniXMLParser {
	private int miMode = 0;
	/**
	 * Index just past the end of the last match; it is 0 after a miss, so the next parseNextTag
	 * begins at the start.
	 */
	private int miStart = 0;	

	public static void main(String args[]) {
		StringBuffer xml = new StringBuffer();
		xml.append("<root name=\"demo\">");
		xml.append("	<body>demo testing</body>");
		xml.append("	<value>sample</value>");
		xml.append("</root>");
		String tag = "value";
		MiniXMLParser p = new MiniXMLParser();
		String str = p.parseTag(xml.toString(), tag);
		System.out.println(tag + "=" + str);
		tag = "name";
		str = p.parseTag(xml.toString(), tag);
		System.out.println(tag + "=" + str);
	}
	
	public String parseNextTag(String XML, String tag) {
		return parseNextTag(XML, tag, false);
	}
	public String parseNextTag(String XML, String tag, boolean includeTags) {
		String sParseTag = null;
		String sLowerCaseXML = XML.toLowerCase();

		// A cursor outside the string, left over from a longer earlier input, restarts at 0.
		if ((miStart < 0) || (miStart > sLowerCaseXML.length())){ miStart = 0; }
		if (sLowerCaseXML.length() == 0) { return(null); }

		int iFromIndex = miStart;
		miStart = 0;
		tag = tag.toLowerCase();
		
		// A self-closing form after the cursor wins when no other start tag comes before it, and
		// yields an empty body.
		int iEmpty = sLowerCaseXML.indexOf(new StringBuffer("<").append(tag).append("/>").toString(), iFromIndex);
		int iOpen = sLowerCaseXML.indexOf(new StringBuffer("<").append(tag).append(">").toString(), iFromIndex);
		int iAttr = sLowerCaseXML.indexOf(new StringBuffer("<").append(tag).append(" ").toString(), iFromIndex);
		if (iEmpty != -1 && (iOpen == -1 || iEmpty < iOpen) && (iAttr == -1 || iEmpty < iAttr)) {
			return(includeTags?new StringBuffer("<").append(tag).append("/>").toString():"");
		}

		int iStart = iOpen;
		if (iStart == -1) {
			iStart = iAttr;
			if (iStart != -1) {
				int iEnd = sLowerCaseXML.indexOf(">", iStart + 1);
				if (iEnd != -1) {
					// A "/" just before ">" marks a self-closing element with attributes, as in
					// <tag a="1"/>, whose body is empty.
					if (sLowerCaseXML.charAt(iEnd - 1) == '/') {
						miStart = iEnd + 1;
						try {
							return(includeTags ? XML.substring(iStart, iEnd + 1) : "");
						} catch (StringIndexOutOfBoundsException e) { return(null); }
					} else {
						if (!includeTags) { iStart = iEnd + 1; }
					}
				}
			}
		} else {
			// Skips "<", the name and ">": for "value" that is 5 + 2 characters, so the body
			// starts right after "<value>".
			if (!includeTags) { iStart += tag.length() + 2; }
		}

		if (iStart != -1) {
			String sEndTag = new StringBuffer("</").append(tag).append(">").toString();
			// The end tag is searched from the opening tag found, so a closing tag of the same name
			// before it is not matched.
			int iEnd = sLowerCaseXML.indexOf(sEndTag, iStart);
			if (iEnd != -1) {
				try {
					if(includeTags) {
						sParseTag = XML.substring(iStart, iEnd + sEndTag.length());
					} else {
						sParseTag = XML.substring(iStart,iEnd);
					}
				} catch(StringIndexOutOfBoundsException e) { sParseTag = null; }
				miStart = iEnd + 1;
			} else {
				// With no end tag the cursor stays at 0; when tags are included, the text runs up
				// to the next "/>".
				try {
					if(includeTags) {
						sParseTag = XML.substring(iStart, XML.indexOf("/>",iStart + 1) + 2);
					} else {
						sParseTag = "";
					}
				} catch(StringIndexOutOfBoundsException e) { sParseTag = null; }
			}
		} else {
			// Fallback when no element starts with the name. In the demo, "name" finds
			// name="demo"; the character after "=" is the quote, and the text up to the next
			// matching quote, demo, is returned.
			iStart = sLowerCaseXML.indexOf(new StringBuffer(tag).append("=").toString(), iFromIndex);
			if (iStart != -1) {
				iStart += tag.length() + 1;
				String sSurroundingChar = sLowerCaseXML.substring(iStart, iStart + 1);
				int iEnd = sLowerCaseXML.indexOf(sSurroundingChar, iStart + 1);
				if (iEnd != -1) {
					iStart++;
					try {
						sParseTag = XML.substring(iStart,iEnd);
					} catch(StringIndexOutOfBoundsException e) { sParseTag = null; }
					miStart = iEnd + 1;
				}
			}
		}
		return(sParseTag);
	}
	
	public String parseTag(String XML, String tag) {
		miStart = 0;
		return parseNextTag(XML, tag, false);
	}
	public String parseTag(String XML, String tag, boolean includeTags) {
		miStart = 0;
		return parseNextTag(XML, tag, includeTags);
	}

}
