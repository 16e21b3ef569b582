/*
 * Holds a group and an xmltext value, both VARCHAR, in the inherited member map, reached through
 * typed getters and setters that cast members to String.
 */
package com.fs.bean;

import com.fs.bean.gener.BeanSchema;

import java.sql.Types;

public class GroupBean extends BeanSchema {

    public String getGroup(){
      return (String)getMember("group");
    }

    public String getXmltext(){
      return (String)getMember("xmltext");
    }

    protected void initialize(){
      super.initialize();
      this.addSchema("group", Types.VARCHAR, "Group");
      this.addSchema("xmltext", Types.VARCHAR, "XML");
    }

    public void setGroup(String newGroup){
      setMember("group", newGroup);
    }

    public void setXmltext(String newXmltext){
      setMember("xmltext", newXmltext);
    }

}
