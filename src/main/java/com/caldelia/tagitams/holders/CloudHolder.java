/*
 * Item record like CloudHold with an added scan date string, Serializable for Java object streams,
 * plus a clone method that builds a field-by-field copy. Callers fill it through one of two
 * constructors or the setters. Neither constructor sets scan_date, so it stays null until
 * setScan_date runs. The thirteen-argument constructor also leaves position 0.
 */
package com.caldelia.tagitams.holders;

import java.io.Serializable;

public class CloudHolder implements Serializable {

    /**
     * Builds the copy by calling the no-argument constructor and assigning each of the fifteen
     * fields, not through Object.clone, so it works without the class implementing Cloneable and
     * never throws the declared exception. The String and Float references are shared with the
     * original, but those types are immutable, so later setter calls on either object leave the
     * other unchanged. Any field added to the class must also be copied here, or the copy will
     * carry that field's default.
     */
    public CloudHolder clone() throws CloneNotSupportedException
    {
        CloudHolder copyobj = new CloudHolder();
        copyobj.Item_Code=Item_Code;
        copyobj.Qty=Qty;
        copyobj.Gross_Wt=Gross_Wt;
        copyobj.Net_Wt=Net_Wt;
        copyobj.Dia_Wt=Dia_Wt;
        copyobj.St_Wt=St_Wt;
        copyobj.Gold_Oth_Wt=Gold_Oth_Wt;
        copyobj.Category=Category;
        copyobj.ItemType_Name=ItemType_Name;
        copyobj.Location_Name=Location_Name;
        copyobj.Item_Description=Item_Description;
        copyobj.Tag_Price=Tag_Price;
        copyobj.Img_url=Img_url;
        copyobj.position=position;
        copyobj.scan_date=scan_date;

        return copyobj;
    }

    private String Item_Code;
    private int Qty;
    private float Gross_Wt,Net_Wt,Dia_Wt,St_Wt,Gold_Oth_Wt;


    private String Category;
    private String ItemType_Name;
    private String Location_Name;
    private String  Item_Description;
    /**
     * Boxed Float that may be null; unboxing a null price throws NullPointerException.
     */
    private Float Tag_Price;
    private String Img_url;

    public String getScan_date() {
        return scan_date;
    }

    public void setScan_date(String scan_date) {
        this.scan_date = scan_date;
    }

    /**
     * Kept as a plain string. No constructor sets it, so it is null until setScan_date is called,
     * and clone carries it over.
     */
    private String scan_date;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Set by the fourteen-argument constructor, setPosition or clone; otherwise 0.
     */
    private int position;

    /**
     * Sets every field except scan_date, with img_url just before position at the end.
     */
    public CloudHolder(String item_Code, int qty, float gross_Wt, float net_Wt, float dia_Wt, float st_Wt, float gold_Oth_Wt, String category, String itemType_Name, String location_Name, String item_Description, Float tag_Price, String img_url, int position) {
        Item_Code = item_Code;
        Qty = qty;
        Gross_Wt = gross_Wt;
        Net_Wt = net_Wt;
        Dia_Wt = dia_Wt;
        St_Wt = st_Wt;
        Gold_Oth_Wt = gold_Oth_Wt;
        Category = category;
        ItemType_Name = itemType_Name;
        Location_Name = location_Name;
        Item_Description = item_Description;
        Tag_Price = tag_Price;
        Img_url = img_url;
        this.position = position;
    }

    public CloudHolder(){
        super();

    }



    /**
     * Takes img_url second rather than last and assigns neither position nor scan_date, so they
     * stay 0 and null.
     */
    public CloudHolder(String item_Code, String img_url, int qty, float gross_Wt, float net_Wt, float dia_Wt, float st_Wt, float gold_Oth_Wt, String category, String itemType_Name, String location_Name, String item_Description, Float tag_Price) {
        Item_Code = item_Code;
        Img_url = img_url;
        Qty = qty;
        Gross_Wt = gross_Wt;
        Net_Wt = net_Wt;
        Dia_Wt = dia_Wt;
        St_Wt = st_Wt;
        Gold_Oth_Wt = gold_Oth_Wt;
        Category = category;
        ItemType_Name = itemType_Name;
        Location_Name = location_Name;
        Item_Description = item_Description;
        Tag_Price = tag_Price;
    }

    public String getImg_url() {
        return Img_url;
    }

    public void setImg_url(String img_url) {
        Img_url = img_url;
    }

    public String getItem_Code() {
        return Item_Code;
    }

    public void setItem_Code(String item_Code) {
        Item_Code = item_Code;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public float getGross_Wt() {
        return Gross_Wt;
    }

    public void setGross_Wt(float gross_Wt) {
        Gross_Wt = gross_Wt;
    }

    public float getNet_Wt() {
        return Net_Wt;
    }

    public void setNet_Wt(float net_Wt) {
        Net_Wt = net_Wt;
    }

    public float getDia_Wt() {
        return Dia_Wt;
    }

    public void setDia_Wt(float dia_Wt) {
        Dia_Wt = dia_Wt;
    }

    public float getSt_Wt() {
        return St_Wt;
    }

    public void setSt_Wt(float st_Wt) {
        St_Wt = st_Wt;
    }

    public float getGold_Oth_Wt() {
        return Gold_Oth_Wt;
    }

    public void setGold_Oth_Wt(float gold_Oth_Wt) {
        Gold_Oth_Wt = gold_Oth_Wt;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getItemType_Name() {
        return ItemType_Name;
    }

    public void setItemType_Name(String itemType_Name) {
        ItemType_Name = itemType_Name;
    }

    public String getLocation_Name() {
        return Location_Name;
    }

    public void setLocation_Name(String location_Name) {
        Location_Name = location_Name;
    }

    public String getItem_Description() {
        return Item_Description;
    }

    public void setItem_Description(String item_Description) {
        Item_Description = item_Description;
    }

    public Float getTag_Price() {
        return Tag_Price;
    }

    public void setTag_Price(Float tag_Price) {
        Tag_Price = tag_Price;
    }



}
