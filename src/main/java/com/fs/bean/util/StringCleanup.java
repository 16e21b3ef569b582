package com.fs.bean.util;

import java.io.Serializable;

public class StringCleanup implements Serializable {
	
	/**
	 * Decodes by default.
	 */
	public String Cleanup(String str) {
		return Cleanup(str, true);
	}
	
	/**
	 * Entities are handled one at a time in fixed order. When decoding, &amp; is handled last, so
	 * "&amp;lt;" becomes "&lt;" and is not decoded twice. When encoding, & is handled first, so
	 * later entities are not escaped twice.
	 */
	public String Cleanup(String str, boolean decode) {
		String[] saXMLEquivalent = {"&amp;", "&apos;", "&quot;", "&lt;", "&gt;"};
		String[] saSpecialChars = {"&", "'", "\"", "<", ">"};
		String sFind, sReplace, word;

		int iPos = -1;
		boolean bFound;
		
		for (int i = 0; i < saXMLEquivalent.length; i++) {
			word = "";
			if(decode) {
				// &amp; comes last: the order is &apos;, &quot;, &lt;, &gt;, &amp;
				int j = (i + 1) % saXMLEquivalent.length;
				sFind = saXMLEquivalent[j];
				sReplace = saSpecialChars[j];
			} else {
				sFind = saSpecialChars[i];
				sReplace = saXMLEquivalent[i];
			}
			// Search for loop
			
			do {
				// Resumes one past the last replacement so an inserted "&amp;" is not matched
				// again. iPos is not reset per entity; it carries over as -1 from the previous
				// miss.
				iPos++;
				iPos = str.indexOf(sFind, iPos);
				if (iPos > -1) {
					word = word + str.substring(0, iPos) + sReplace + str.substring(iPos + sFind.length(), str.length());
					str = word;	
					word = "";								
					bFound = true;				
				} else {
					bFound = false;
				}
				
			} while(bFound);
		}
		return(str);
	}

}
