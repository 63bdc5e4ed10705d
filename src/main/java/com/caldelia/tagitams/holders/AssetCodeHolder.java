package com.caldelia.tagitams.holders;

/**
 * A category or subcategory from MasterStockHolder: its ID (part of the asset code), name, CODE
 * and OID. The OID is kept as text so the "All" entry can carry an empty one.
 */
public class AssetCodeHolder {
    private String ID, Name, CODE, OID;

    public AssetCodeHolder() {
    }

    public AssetCodeHolder(String ID, String OID) {
        this.ID = ID;
        this.OID = OID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getOID() {
        return OID;
    }

    public void setOID(int OID) {
        this.OID = String.valueOf(OID);
    }
}
