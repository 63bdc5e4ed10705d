/*
 * A holder of ten text fields: setters store each value as given and getters return it, with no
 * checking, trimming or conversion in between.
 */
package com.caldelia.tagitams.holders;

/**
 * Local details of a missing asset, read from Missing_Holder: asset code, serial number,
 * description, category, subcategory, location, building, floor, room and price (as text).
 */
public class MissingComparisonDetails {
    /**
     * All start null, so a getter returns null for any field whose setter was never called.
     */
    private String ac, sno, desc, cat, subcat, loc, build, floor, room, price;

    public String getAc() {
        return ac;
    }

    /**
     * The asset code is stored as given; nothing here makes it unique or non-null.
     */
    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getSubcat() {
        return subcat;
    }

    public void setSubcat(String subcat) {
        this.subcat = subcat;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    /**
     * The price stays text here, so any parsing into a number, and any handling of null or
     * non-numeric text, is left to the code that reads it.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
