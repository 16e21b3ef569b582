/*
 * Describes one table cell for import and export: a caption, display size, alignment, visibility
 * and value, plus an ordered list of TbField objects whose names, joined together, form the cell
 * name. Constructors and setField replace the list with a single field and reset the name.
 * addField appends both a field and its name, so setField must come first when building a cell
 * from several fields. Type and format are read from the first field, and the cell's own settings
 * are used only when the list is empty. isChecked combines displayType, checkValue and Value to
 * decide a checkbox state.
 */
package com.fs.dev.exim;

import java.io.Serializable;
import java.util.Vector;

public class TbCell implements Cloneable, Serializable {

    private String Version = "$Revision$";

    private static final String G_THIS = "TbCell";
    /**
     * Alignment codes are stored as given by setAlignment, with no range check.
     */
    public static final int LEFT_ALIGN   =0;
    public static final int CENTER_ALIGN =1;
    public static final int RIGHT_ALIGN  =2;
    /**
     * UNKNOWNTYPE is the CellType default. STRING and CHECKBOX are the values compared against
     * displayType, and only CHECKBOX lets isChecked return true.
     */
    public static int UNKNOWNTYPE = -1;
    public static int STRING      = 0;
    public static int CHECKBOX    = 1;
    private String  Caption   =""     ;   // display caption
    private int     DisplaySize = 0   ;   // cell size
    private int     CellType  =UNKNOWNTYPE; // value type
    private String  Value     =""     ;   // value
    private Vector  fields    = new java.util.Vector();   // container of field list
    private String  Delimiter =""     ;   // delimiter
    private int     Alignment =LEFT_ALIGN ;   //alignment
    /**
     * addField and setField keep this in step with the field list, but setCellName can replace it
     * freely, so it may differ from getFieldName.
     */
    private StringBuffer CellName  =new StringBuffer("");  //table.key1+table.key2
    private boolean Visible   =true ;
    private boolean isNull    =false;
    private int displayType   = STRING;
    /**
     * Stays null until setCheckValue is called; isChecked treats null and empty alike as
     * unchecked.
     */
    private String checkValue = null;

    public TbCell() {
    }
    /**
    * abbreviation of TbCell(field.getFieldName(),field.getFieldName())
    * AddField(TbField)
    * @param String field name
    */
    public TbCell(TbField field) {
        Caption =field.getFieldName();
        // Estimates the width at eight units per caption character, e.g. the caption "AMOUNT"
        // gives 48.
        DisplaySize=Caption.length()*8; // approx
        setField(field);
    }
    /**
    * abbreviation of TbCell(fieldname,fieldname)
    * AddField(TbField(fieldname))
    * @param String field name
    */
    public TbCell(String fieldname) {
        Caption =fieldname;
        DisplaySize=Caption.length()*8; // approx
        setField(fieldname);
    }

    public TbCell(String fieldname,String caption) {
        Caption =caption;
        DisplaySize=Caption.length()*8; // approx
        setField(fieldname);
    }

    /**
     * Appends without checking for duplicates, so adding "A" twice gives the cell name "AA". The
     * name also grows on top of an earlier setField, e.g. setField("A") then addField("B") gives
     * "AB".
     */
    public void addField(TbField field) {
        if (fields==null) fields = new Vector();
        fields.addElement(field);
        CellName.append(field.getFieldName());
    }

    public void addField(String fieldname) {
        addField(new TbField(fieldname));
    }


    public void addField(String fieldname,String format) {
        addField(new TbField(fieldname,format));
    }


    public void addField(String fieldname,String format,int fieldtype) {
        addField(new TbField(fieldname,format,fieldtype));
    }

    public Object clone() {
        try {
            TbCell f = (TbCell)super.clone();
            // The Vector and the name are copied; the TbField objects inside are shared with the
            // original.
            f.fields = (Vector)this.fields.clone();
            f.CellName = new StringBuffer(this.CellName.toString());
            return f;
        }
        catch( CloneNotSupportedException e ) {
            e.printStackTrace();
            return null;
        }
    }

    public String fetchVersion() {
        return getClass().getName() + "=" + Version;
    }

    public int getAlignment() {
        return Alignment;
    }

    public String getCaption() {
        return Caption;
    }

    public String getCellName() {
        return CellName.toString();
    }

    /**
     * The first field's type wins, and the CellType given to setCellType is returned only when the
     * cell has no fields. A field built without a type reports VARCHAR_FIELD (12).
     */
    public int getCellType() {
        TbField f = getFieldsAt(0);
        if (f!=null)
            return f.getFieldType();
        else return CellType;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public String getDelimiter() {
        return Delimiter;
    }

    public int getDisplaySize() {
        return DisplaySize;
    }

    public int getDisplayType() {
        return displayType;
    }

    public TbField getField() {
        if (fields!=null) {
            if (fields.size()>0)
                return (TbField)fields.elementAt(0);
            else
                return null;
        }
        else return null;
    }

    /**
     * Returns "" for a position past the end. pos must not be negative, because only the upper
     * bound is checked before elementAt.
     */
    public String getFieldAt(int pos) {
        String fname="";
        if (fields!=null) {
            if (fields.size()>pos) {
                TbField f = (TbField)fields.elementAt(pos);
                fname = f.getFieldName();
            }
            return fname;
        }
        return "";
    }

    public int getFieldCount() {
        if (fields!=null)
            return fields.size();
        else return 0;
    }

    /**
     * Builds the name from the current fields on each call, so after setCellName it can differ
     * from getCellName.
     */
    public String getFieldName() {
        StringBuffer fname;
        if (fields!=null) {
            fname = new StringBuffer("");
            for (int i=0 ; i<fields.size() ; i++) {
                TbField f = (TbField)fields.elementAt(i);
                fname.append(f.getFieldName());
            }
            return fname.toString();
        }
        return "";
    }

    /**
     * Returns an empty array for a cell with no fields, and null only when the list itself is
     * null.
     */
    public String[] getFields() {
        if (fields!=null) {
            String fnames[]  = new String[fields.size()];
            for (int i=0 ; i<fields.size() ; i++) {
                TbField f = (TbField)fields.elementAt(i);
                String fname = f.getFieldName();
                fnames[i] = fname;
            }
            return fnames;
        }
        return null;
    }

    public TbField getFieldsAt(int pos) {
        if (fields!=null) {
            if (fields.size()>pos)
                return (TbField)fields.elementAt(pos);
            else
                return null;
        }
        else return null;
    }

    public String getFormat() {
        String format="";
        if (fields!=null) {
            if (fields.size()>0) {
                TbField f = (TbField)fields.elementAt(0);
                format = f.getFormat();
            }
            return format;
        }
        else return "";
    }

    public String getValue() {
        return Value;
    }

    /**
     * True only when displayType is CHECKBOX, checkValue and Value are both non-empty, and Value
     * occurs inside checkValue as a substring. For example, checkValue "Y" with Value "Y" is
     * checked, and so is checkValue "YES" with Value "E".
     */
    public boolean isChecked() {
        if (this.getDisplayType()==CHECKBOX) {
            if (this.getCheckValue()!=null&&!this.getCheckValue().equals("")){
                if (this.Value!=null&&!this.Value.equals("")){
                    if (this.getCheckValue().indexOf(this.Value)>=0) // available
                        return true;
                    else return false;
                }
                else return false;
            }
            else return false;
        }
        else return false;

    }

    public boolean isNull() {
        return isNull;
    }

    public boolean isVisible() {
        return Visible;
    }

    /**
     * Leaves CellName untouched; setField resets the name separately.
     */
    public void removeAllFields() {
        if (fields!=null)
            fields.removeAllElements();
    }

    /**
     * Has the same effect as addField(TbField).
     */
    public void setAddField(TbField field) {
        if (fields==null) fields = new Vector();
        fields.addElement(field);
        CellName.append(field.getFieldName());
    }

    public void setAlignment(int alignment) {
        Alignment = alignment;
    }

    /**
     * Overwrites any size set earlier, so call setDisplaySize after setCaption to keep a custom
     * width.
     */
    public void setCaption(String caption) {
        Caption = caption;
        setDisplaySize(Caption.length()*8);
    }

    public void setCellName(String name) {
        CellName=new StringBuffer(name);
    }

    public void setCellType(int celltype) {
        CellType=celltype;
    }

    public void setCheckValue(String checkvalue) {
        checkValue = checkvalue;
    }

    public void setDelimiter(String delimiter) {
        Delimiter = delimiter;
    }

    public void setDisplaySize(int size) {
        DisplaySize = size;
    }

    public void setDisplayType(int displaytype) {
        displayType=displaytype;
    }

    /**
     * Clearing the list and the name before adding makes this field the only one, with the cell
     * name equal to its field name.
     */
    public void setField(TbField field) {
        removeAllFields();
        setCellName("");
        addField(field);
    }

    public void setField(String fieldname) {
        setField(new TbField(fieldname));
    }

    public void setField(String fieldname,String format ) {
        setField(new TbField(fieldname,format));
    }

    /**
     * Changes the first field object in place, and a clone shares that object, so the clone's
     * format changes as well. Does nothing when there are no fields.
     */
    public void setFormat(String format) {
        if (fields!=null){
            if (fields.size()>0){
                TbField f = (TbField)fields.elementAt(0);
                f.setFormat(format);
            }
        }
    }

    public void setNull(boolean isnull) {
        isNull = isnull;
    }

    public void setValue(String value) {
        Value = value;
    }

    public void setVisible(boolean visible) {
        Visible = visible;
    }

    public String toString() {
        // Creates an empty list if needed so the loop below can run; a null element is printed as
        // "null".
        if (fields==null) fields=new Vector();
        StringBuffer buffer = new StringBuffer(G_THIS);
        buffer.append("={");
        buffer.append("NAME=").append(getCellName());
        buffer.append(" VALUE=").append(getValue());
        buffer.append("\nFIELDS=");
        for (int i=0;i<fields.size();i++){
            Object object = fields.elementAt(i);
            if (object==null) buffer.append("null");
            else buffer.append(object);
            buffer.append(",");
        }
        buffer.append("}");
        return buffer.toString();
    }
}
