/*
 * Holds one authority entry as three VARCHAR fields (agent, authname and authlevel) kept in the
 * inherited member map. The getters cast the stored member back to String, and getXML and xml
 * expose the same fields as XML.
 */
package com.fs.bean;

import com.fs.bean.gener.BeanSchema;

import java.sql.Types;

public class AuthorityBean extends BeanSchema {

    public String getAgent(){
      return (String)getMember("agent");
    }

    public String getAuthlevel(){
      return (String)getMember("authlevel");
    }

    public String getAuthname(){
      return (String)getMember("authname");
    }

    public String getXML() {
        StringBuffer buf=new StringBuffer();
        // Wraps the field XML in one root element so the result has a single top-level element;
        // xml() returns the unwrapped form for embedding elsewhere.
        buf.append("<root>");
        buf.append(this.xmlData());
        buf.append("</root>");
        return buf.toString();
    }

    public String xml() {
        return this.xmlData();
    }

    protected void initialize(){
      super.initialize();
      this.addSchema("agent", Types.VARCHAR, "Agent");
      this.addSchema("authname", Types.VARCHAR, "authname");
      this.addSchema("authlevel", Types.VARCHAR, "authlevel");
    }

    public void setAgent(String newAgent){
      setMember("agent", newAgent);
    }

    public void setAuthlevel(String newAuthlevel){
      setMember("authlevel", newAuthlevel);
    }

    public void setAuthname(String newAuthname){
      setMember("authname", newAuthname);
    }

}
