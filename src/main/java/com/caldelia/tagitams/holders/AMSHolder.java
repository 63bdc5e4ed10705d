/*
 * Plain data record for one stock asset, with a getter and setter for each field. Its identity is
 * the asset code alone: equals and hashCode ignore every other field, so holders that differ only
 * in price, location or flags count as the same asset in a set or as a map key. Unset text fields
 * are null and numeric fields are 0.
 */
package com.caldelia.tagitams.holders;

/**
 * One asset of the stock file as stored in the local tables (stock, found, missing, mismatch,
 * extra). Two holders with the same asset code are equal, so a set keeps each asset once.
 */
public class AMSHolder {
    /**
     * Numeric row id; 0 until set. It takes no part in equality.
     */
    private int AssetId;
    /**
     * The only field used by equals and hashCode; it must not change while the holder sits in a
     * hash-based set or map, or the holder can no longer be found there.
     */
    private String AssetCode;
    private String SerialNo;
    private String AssetDescription;
    private String Category;
    private String SubCategory;
    /**
     * Stored as a float, so large or fractional prices may round.
     */
    private float Price;
    /**
     * Dates are kept as plain strings; no parsing or format check happens here.
     */
    private String DeliveryDate;
    private String AssignDate;
    private String Status;
    private String Floor;
    private String Building;
    private String Location;
    private String Room;
    private String Department;
    private String Custodian;
    private String SupplierName;
    private String Image;
    private String Active;
    private String Date;
    /**
     * Count held for this asset; 0 if never set.
     */
    private int Quantity;
    /**
     * Defaults to false until set.
     */
    private boolean MovedToSearch;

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

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public String getAssetDescription() {
        return AssetDescription;
    }

    public void setAssetDescription(String assetDescription) {
        AssetDescription = assetDescription;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String room) {
        Room = room;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getCustodian() {
        return Custodian;
    }

    public void setCustodian(String custodian) {
        Custodian = custodian;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public boolean isMovedToSearch() {
        return MovedToSearch;
    }

    public void setMovedToSearch(boolean movedToSearch) {
        MovedToSearch = movedToSearch;
    }

    /**
     * Uses instanceof, so a subclass instance with the same code also counts as equal, and null is
     * never equal. Two holders with a null code are equal to each other. For example, holders with
     * code "A1" and prices 5 and 9 are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AMSHolder)) {
            return false;
        }
        return AssetCode == null ? ((AMSHolder) o).AssetCode == null : AssetCode.equals(((AMSHolder) o).AssetCode);
    }

    /**
     * Consistent with equals: the hash of the code, or 0 for a null code, so equal holders always
     * land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return AssetCode == null ? 0 : AssetCode.hashCode();
    }
}
