package com.caldelia.tagitams.holders;

/**
 * One asset of a transfer: the local transfer lists (Status 1 transferrable, 0 not) and the rows of
 * a transfer request from GetTransferRequestDetails, where IsSent and IsRcvd are 1 once the asset
 * was sent or received. Ischecked marks a row scanned or selected on this device.
 */
public class AMSTransferDetailHolder {
    private String AssetCode;
    private int Quantity;
    private String AssetDescription;
    private String Category;
    private String SubCategory;
    private float Price;
    private String Image;
    private int Status;
    private int IsSent, IsRcvd;
    private boolean Ischecked;

    public String getAssetCode() {
        return AssetCode;
    }

    public void setAssetCode(String assetCode) {
        AssetCode = assetCode;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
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

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getIsSent() {
        return IsSent;
    }

    public int getIsRcvd() {
        return IsRcvd;
    }

    public boolean getIschecked() {
        return Ischecked;
    }

    public void setIschecked(boolean ischecked) {
        Ischecked = ischecked;
    }
}
