/*
 * Carries an ID, an OID, a name and a code, all as strings. toString returns only the name, so
 * list widgets or string joins that call toString show the name, and toString returns null when no
 * name was set.
 */
package com.caldelia.tagitams.holders;

public class ValueHolder {

    private String ID,OID;
    private String Name;
    private String Code;

    public ValueHolder(){}

    public ValueHolder(String name){
        this.Name = name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    @Override
    public String toString() {
        return Name;
    }

}
