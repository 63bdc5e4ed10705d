/*
 * Plain data object for one item: a code, a quantity, five float weights, category, item type,
 * location, description, a tag price and an image URL. The full constructor sets every field from
 * arguments given in declaration order. The empty one leaves the strings and the price null and
 * the quantity and weights 0.
 */
package com.caldelia.tagitams.holders;

public class CloudConsignmentHolder {


    private String Item_Code;
    private int Qty;
    /**
     * Primitive floats, so an unset weight reads as 0.0 rather than null, unlike Tag_Price.
     */
    private float Gross_Wt,Net_Wt,Dia_Wt,St_Wt,Gold_Oth_Wt;

    private String Category;
    private String ItemType_Name;
    private String Location_Name;
    private String  Item_Description;
    /**
     * Boxed Float, so it can be null; a caller that unboxes it, for example into a float variable,
     * throws NullPointerException when it is null.
     */
    private Float Tag_Price;
    private String Img_url;


    /**
     * Leaves the string fields and Tag_Price null and Qty and all weights 0 until setters run.
     */
    public CloudConsignmentHolder(){
        super();

    }

    /**
     * Arguments come in field order with img_url last; every field is assigned as given, with no
     * checks on the values.
     */
    public CloudConsignmentHolder(String item_Code, int qty, float gross_Wt, float net_Wt, float dia_Wt, float st_Wt, float gold_Oth_Wt, String category, String itemType_Name, String location_Name, String item_Description, Float tag_Price, String img_url) {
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

    public String getImg_url() {
        return Img_url;
    }

    public void setImg_url(String img_url) {
        Img_url = img_url;
    }
}
