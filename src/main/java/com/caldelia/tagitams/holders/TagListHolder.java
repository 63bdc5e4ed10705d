/*
 * Mutable record of one asset's listing details: place fields, category, custodian, purchase data,
 * a tagged flag, an image string and two raw byte arrays. Equals and hashCode look only at
 * AssetCode, so an object made by the one-argument constructor works as a probe that matches any
 * full record with that code. For example, list.contains(new TagListHolder(code)) or a HashSet
 * lookup finds the stored asset whatever its other fields hold. Dates stay as text, and price and
 * quantity as int; nothing here parses or checks them.
 */
package com.caldelia.tagitams.holders;

public class TagListHolder {

    private int AssetId;
    private String AssetCode;
    private String Building;
    private String Category;
    private String Custodian;
    private String Location;
    private String Floor;
    private String SubCategory;
    private String Description;
    private String SerialNo;
    /**
     * Whole-number price, so any fractional amount must be rounded or scaled before it is set.
     */
    private int Price;
    private int Quantity;
    private String SupplierName;
    /**
     * Both dates are kept in whatever text format the caller supplies.
     */
    private String DeliveryDate;
    private String AssignDate;
    /**
     * A boolean here, whereas TagHolder keeps its tagged flag as an int, so values moved between
     * the two need converting.
     */
    private boolean IsTagged;
    private String Image;
    /**
     * The setters store the given arrays by reference and the getters return the same arrays, so
     * changes made to an array after setting show through its getter.
     */
    private byte[] tagimg, assetimg;
    public TagListHolder() { }


    public TagListHolder(String assetCode) {
        AssetCode = assetCode;
    }

    public int getAssetId() {
        return AssetId;
    }

    public void setAssetId(int assetId) {
        AssetId = assetId;
    }

    public String getAssetCode() {
        return AssetCode;
    }

    public void setAssetCode(String assetCode) {
        AssetCode = assetCode;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getCustodian() {
        return Custodian;
    }

    public void setCustodian(String custodian) {
        Custodian = custodian;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getAssignDate() {
        return AssignDate;
    }

    public void setAssignDate(String assignDate) {
        AssignDate = assignDate;
    }

    public boolean getIsTagged() {
        return IsTagged;
    }

    public void setIsTagged(boolean tagged) {
        IsTagged = tagged;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof TagListHolder))
            return false;
        TagListHolder other = (TagListHolder)obj;
        // Only AssetCode decides equality, so records that differ in every other field are still
        // equal.
        return (AssetCode == null ? other.AssetCode == null : AssetCode.equals(other.AssetCode));
    }

    /**
     * The accessors are named Img, while the field they read and write is Image.
     */
    public String getImg() {
        return Image;
    }

    public void setImg(String img) {
        Image = img;
    }

    public byte[] getAssetimg() {return assetimg;}

    public void setAssetimg(byte[] assetimg) {this.assetimg = assetimg;}

    public byte[] getTagimg() {return tagimg;}

    public void setTagimg(byte[] tagimg) {this.tagimg = tagimg;}

    @Override
    public int hashCode() {
        // Kept in step with equals: a null code hashes to 0 and any other code to its string hash,
        // so equal records land in the same bucket.
        return AssetCode == null ? 0 : AssetCode.hashCode();
    }


}
