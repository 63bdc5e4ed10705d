/*
 * Holds a description, an ID and a code; getCustID and setCustID read and write Code. toString
 * returns Description, so any view that renders this object by toString shows the description.
 */
package com.caldelia.tagitams.holders;

public class CustodHolder {

    private String Description;
    private String ID;
    private String Code;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCustID() {
        return Code;
    }

    public void setCustID(String custID) {
        Code = custID;
    }

    @Override
    public String toString() {
        return Description;
    }
}
