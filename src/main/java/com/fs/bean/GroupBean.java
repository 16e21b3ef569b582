package com.fs.bean;

import com.fs.bean.gener.BeanSchema;

public class GroupBean extends BeanSchema {

    public String getGroup(){
      return (String)getMember("group");
    }

    public String getXmltext(){
      return (String)getMember("xmltext");
    }

    protected void initialize(){
      super.initialize();
      this.addSchema("group", 12, "Group");
      this.addSchema("xmltext", 12, "XML");
    }

    public void setGroup(String newGroup){
      setMember("group", newGroup);
    }

    public void setXmltext(String newXmltext){
      setMember("xmltext", newXmltext);
    }

}
